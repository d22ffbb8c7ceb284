/*
 * Adds a nullable channel page payload to the shared HttpResponse fields.
 */
package com.branevia.heard.model.network

class ChannelResResponse(
    var data: ChannelResData?
) : HttpResponse()
