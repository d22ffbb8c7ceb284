/*
 * Home response whose data field holds a HomeDataRes payload, extending HttpResponse.
 */
package com.branevia.heard.model.network

class HomeResResp(
    var data: HomeDataRes
) : HttpResponse()
