/*
 * Maps a client string to the player-state request JSON: the client id, plus the zone only when
 * isItc was true at construction.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class GetSpeakerStateClientAction(private val isItc: Boolean, private val zone: String) : (String) -> String {
    override fun invoke(client: String): String {
        val msg = JSONObject()
        msg.put("client_id", client)
        if (isItc) {
            msg.put("zone", zone)
        }
        return msg.toString()
    }
}
