package com.branevia.heard.activity

import io.reactivex.functions.Consumer

// 将负责处理的函数桥接为Rxjava的消费函数
private fun <T> ((T) -> Unit).consumer() = Consumer<T> { this.invoke(it) }
