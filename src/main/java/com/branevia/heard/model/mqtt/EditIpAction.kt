/*
 * Sends network settings built from the five given strings to one device and returns an empty
 * string; the zone arguments are ignored.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class EditIpAction(
    private val ip: String,
    private val mask: String,
    private val gate: String,
    private val dns: String,
    private val cache: String
) : (Boolean, String, String) -> String {
    override fun invoke(p1: Boolean, p2: String, deviceId: String): String {
        // Each empty field is left out rather than sent blank, so setting only ip and dns sends
        // just those two keys, and all-empty input sends {}; note that cache is sent under the key
        // cache_server_ip.
        val mObj = JSONObject()
        if (ip.isNotEmpty()) {
            mObj.put("ip", ip)
        }
        if (mask.isNotEmpty()) {
            mObj.put("mask", mask)
        }
        if (gate.isNotEmpty()) {
            mObj.put("gate", gate)
        }
        if (dns.isNotEmpty()) {
            mObj.put("dns", dns)
        }
        if (cache.isNotEmpty()) {
            mObj.put("cache_server_ip", cache)
        }
        MqttConnector.sendMessage(deviceId, "/control/network/set", mObj.toString())
        return ""
    }
}
