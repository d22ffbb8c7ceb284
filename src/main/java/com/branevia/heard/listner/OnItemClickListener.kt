package com.branevia.heard.listner

/**
 * 点击接口
 * @param <T> 数据类型，可以是任意类型
 */
interface OnItemClickListener<T> {

    /**
     * item被点击时响应
     *
     * @param position item位置
     * @param data     item对应的数据
     */
    fun onItemClick(position: Int, data: T)
}
