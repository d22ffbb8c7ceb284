/*
 * Supplies the bus returned by LiveDataBus.get() on each invocation.
 */
package com.branevia.heard.model.mqtt

import com.branevia.heard.utils.LiveDataBus

internal val LiveDataBusProvider: () -> LiveDataBus = {
    LiveDataBus.get()
}
