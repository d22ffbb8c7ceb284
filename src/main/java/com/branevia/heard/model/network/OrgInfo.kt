/*
 * Institution entry from JSON, holding its id, name and a device list that defaults to empty.
 */
package com.branevia.heard.model.network

import com.google.gson.annotations.SerializedName

class OrgInfo(
    @SerializedName("org_id") var id: String,
    @SerializedName("org_name") var name: String,
    @SerializedName("device") var devs: List<DevInfo> = ArrayList()
)
