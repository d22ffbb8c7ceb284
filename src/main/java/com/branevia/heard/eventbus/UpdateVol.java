package com.branevia.heard.eventbus;

/**
 * A speaker reported its volume (/status/vol): mac of the reporting speaker (the intercom server
 * for network speakers), zone the endpoints it is for (empty otherwise), and the MAC the message
 * came from.
 */
public class UpdateVol {
    public final int volume;
    public final String mac;
    public final String zone;
    public final String devMac;

    public UpdateVol(int volume, String mac, String zone, String devMac) {
        this.volume = volume;
        this.mac = mac;
        this.zone = zone;
        this.devMac = devMac;
    }
}
