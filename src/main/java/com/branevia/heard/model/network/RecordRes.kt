/*
 * Pairs one recording channel with its list of resource items.
 */
package com.branevia.heard.model.network

class RecordRes(
    val channel: RecordTopic,

    val items: ArrayList<ResBean.ItemsBean>
)
