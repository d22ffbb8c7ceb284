/*
 * Generic collection helpers: a locked filter-and-mutate pass, a last-element lookup, and a copy
 * into a new ArrayList.
 */
package com.branevia.heard.extension

import java.util.ArrayList

/**
 * 集合的扩展文件
 */

/**
 * 对列表同步更新
 * @param predicate 对列表的元素做一个过滤
 * @param change 更新列表的元素
 */
inline fun <T> Collection<T>.update(
    predicate: (T) -> Boolean = { true },
    change: (T) -> Unit
) {
    // The lock is the collection itself, so it only excludes code that synchronizes on the same
    // instance. filter collects all matches before any change runs.
    synchronized(this) {
        this.filter {
            predicate(it)
        }.forEach {
            change(it)
        }
    }
}

/**
 * 获取List中的最后一个元素
 *
 * @return 最后一个元素
 */
public fun <T> List<T>.last(): T {
    if (this.isEmpty()) {
        throw IllegalStateException("列表没有元素")
    } else {
        return this[this.size - 1]
    }
}

fun <T> Collection<T>.arrayList(): ArrayList<T> {
    val list = ArrayList<T>()
    list.addAll(this)
    return list
}
