/*
 * Hands each observed payload to a new MessageHandler, run asynchronously on Speaker.
 */
package com.branevia.heard.model.mqtt

import android.arch.lifecycle.Observer
import org.jetbrains.anko.doAsync
import org.json.JSONObject

object MessageObserver : Observer<JSONObject> {

    override fun onChanged(payload: JSONObject?) {

        Speaker.doAsync(task = MessageHandler(payload))
    }


}
