/*
 * Saves and reads the MQTT connection settings (broker, ak, client id, password) and the last
 * chosen device id as string entries through SP. Each reader returns an empty string when nothing
 * is saved, and the client id is the only entry with a clear method.
 */
package com.branevia.heard.utils.shared;

import android.support.annotation.NonNull;

import com.branevia.heard.utils.rxjava.util.SP;

public class MqttShared {
    public static final String AK = "mqttAk";
    public static final String MQTT_BROKER = "mqttBroker";
    public static final String CLIENT_ID = "mqttClientId";
    public static final String MQTT_PW = "mqttPW";
    public static final String LAST_CHOOSE_AUDIO = "last_choose_audio";

    public static void editBroker(@NonNull String broker) {
        SP.putStringWait(MQTT_BROKER , broker);
    }
    @NonNull
    public static String broker() {
        return SP.getString(MQTT_BROKER, "");
    }
    public static void editAk(@NonNull String ak) {
        SP.putStringWait(AK, ak);
    }
    @NonNull
    public static String ak() {
        return SP.getString(AK, "");
    }

    public static void editClientId(@NonNull String id) {
        SP.putStringWait(CLIENT_ID, id);
    }
    @NonNull
    public static String clientId() {
        return SP.getString(CLIENT_ID, "");
    }
    public static void clearClientId() {
        SP.remove(CLIENT_ID);
    }
    public static void editPassword(@NonNull String pw) {
        SP.putStringWait(MQTT_PW, pw);
    }
    @NonNull
    public static String password() {
        return SP.getString(MQTT_PW, "");
    }

    public static void editLastDevice(@NonNull String iotId) {
        SP.putString(LAST_CHOOSE_AUDIO, iotId);
    }

    /**
     * The result is always a String. A saved string comes back as is, or "" when the key is
     * absent. A long saved under the same key takes the catch path and becomes its decimal text,
     * for example 42 becomes "42".
     */
    public static String lastPushedDevice() {
        try {
            return SP.getString(LAST_CHOOSE_AUDIO, "");
        } catch (ClassCastException exception) {
            // older versions stored this value as a long
            exception.printStackTrace();
            return String.valueOf(SP.getLong(LAST_CHOOSE_AUDIO, 0L));
        }
    }
}
