/*
 * Holds the string key that names the event for a received MQTT message.
 */
package com.branevia.heard.model;

public class Event {
    public static final class MQTT {
        public static final String MESSAGE_RECEIVED = "mqttMessageReceived";
    }
}
