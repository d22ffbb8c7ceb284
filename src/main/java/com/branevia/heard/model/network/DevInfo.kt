/*
 * Gson model of a device that maps snake_case JSON keys; state defaults to 1 when the key is
 * missing.
 */
package com.branevia.heard.model.network

import com.google.gson.annotations.SerializedName

class DevInfo(
    @SerializedName("id") var id: String = "",
    @SerializedName("device_name") var name: String = "",
    @SerializedName("device_state") var state: Int = 1,
)
