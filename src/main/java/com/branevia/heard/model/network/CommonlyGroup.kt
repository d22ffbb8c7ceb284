/*
 * Plain model of a group holding an id, a name and a poster string.
 */
package com.branevia.heard.model.network

class CommonlyGroup(
    var id: Long,
    var name: String,
    var poster: String,
)
