/*
 * Supplier that always returns the one shared MessageObserver.
 */
package com.branevia.heard.model.mqtt

import android.arch.lifecycle.Observer
import org.json.JSONObject

object ObserverProvider : () -> Observer<JSONObject> {
    override fun invoke(): Observer<JSONObject> {
        return MessageObserver
    }
}
