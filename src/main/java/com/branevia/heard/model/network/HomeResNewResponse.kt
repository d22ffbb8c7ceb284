/*
 * Home response carrying a HomeDataBean plus an optional special_param block, on top of
 * HttpResponse.
 */
package com.branevia.heard.model.network

import com.google.gson.annotations.SerializedName

class HomeResNewResponse(
    @SerializedName("special_param") var specialParam: SpecialParam?,
    var data: HomeDataBean
) : HttpResponse()
