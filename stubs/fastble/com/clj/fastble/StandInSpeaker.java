// Stand-in for the BLE speaker behind FastBle (com.clj.fastble), a device not rebuilt: answers the "$,CALL,..." line commands with "$,RET,..." lines from an in-memory state.
package com.clj.fastble;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A command is "$,CALL,NAME,count,args...\r\n" and its reply "$,RET,NAME,count,fields...\r\n".
 * SSIDs travel as hex of their bytes. The speaker sees three Wi-Fi networks; a secured one takes
 * the password given here.
 */
final class StandInSpeaker {

    static final String NAME = "BLE-Speaker";
    static final String MAC = "02:00:00:5A:E1:01";
    static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    static final String WRITE_CHARACTERISTIC = "0000ffe1-0000-1000-8000-00805f9b34fb";
    static final String NOTIFY_CHARACTERISTIC = "0000ffe2-0000-1000-8000-00805f9b34fb";

    private static final String[][] NETWORKS = {
            // ssid, signal, password format, password
            {"Office-WiFi", "-45", "WPA2", "12345678"},
            {"Classroom-2", "-62", "WPA2", "87654321"},
            {"Guest", "-71", "NONE", null},
    };

    private boolean ap;
    private boolean eth = true;
    private boolean wlan = true;
    private boolean lte;
    private String audio = "LOCAL";
    private String[] ethConfig = {"DHCP"};
    private boolean scanned;
    private String joinedSsid;
    private byte[] lastWritten = new byte[0];
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();

    /** Takes written bytes and returns the replies to every command they complete. */
    synchronized List<String> receive(byte[] data) {
        lastWritten = data.clone();
        input.write(data, 0, data.length);
        List<String> replies = new ArrayList<>();
        String buffered = new String(input.toByteArray(), StandardCharsets.UTF_8);
        int end;
        while ((end = buffered.indexOf("\r\n")) >= 0) {
            replies.add(answer(buffered.substring(0, end)));
            buffered = buffered.substring(end + 2);
        }
        input.reset();
        byte[] rest = buffered.getBytes(StandardCharsets.UTF_8);
        input.write(rest, 0, rest.length);
        return replies;
    }

    synchronized byte[] read() {
        return lastWritten.clone();
    }

    private String answer(String line) {
        String[] parts = line.split(",", -1);
        if (parts.length < 4 || !"$".equals(parts[0]) || !"CALL".equals(parts[1])) {
            return ret("UNKNOWN", "FALSE");
        }
        String name = parts[2];
        String[] args = Arrays.copyOfRange(parts, 4, parts.length);
        switch (name) {
            case "GET_STATUS":
                return ret(name, "SPK-1", "1.0", "SN20260001", MAC.replace(":", ""), "1.0.0",
                        flag(ap), flag(eth), flag(wlan), flag(lte), audioCode(),
                        flag(eth), flag(wlan && !ap && joinedSsid != null), flag(lte));
            case "ENABLE_AP_MODE":
                ap = true;
                return ret(name, "TRUE");
            case "DISABLE_AP_MODE":
                ap = false;
                return ret(name, "TRUE");
            case "SET_SWITCH_STATE":
                return setSwitch(name, args);
            case "SET_AUDIO_SELECT":
                if (args.length == 1 && Arrays.asList("LOCAL", "JACK", "BT").contains(args[0])) {
                    audio = args[0];
                    return ret(name, args[0], "TRUE");
                }
                return ret(name, args.length > 0 ? args[0] : "", "FALSE");
            case "GET_ETH_CONFIG":
                return ret(name, ethConfig);
            case "SET_ETH_CONFIG":
                if ((args.length == 1 && "DHCP".equals(args[0])) || (args.length == 5 && "STATIC".equals(args[0]))) {
                    ethConfig = args;
                    return ret(name, "TRUE");
                }
                return ret(name, "FALSE");
            case "WIFI_SCAN":
                scanned = wlan && !ap;
                return ret(name, flag2(scanned));
            case "GET_WIFI_LIST":
                return wifiList(name);
            case "GET_WIFI_INFO":
                String which = args.length > 0 ? args[0] : "";
                if (!wlan || ap || joinedSsid == null) {
                    return ret(name, which, "FALSE");
                }
                return ret(name, which, "TRUE", hex(joinedSsid));
            case "ADD_WIFI":
                return addWifi(name, args);
            default:
                return ret(name, "FALSE");
        }
    }

    private String setSwitch(String name, String[] args) {
        if (args.length != 2 || !("ENABLE".equals(args[1]) || "DISABLE".equals(args[1]))) {
            return ret(name, args.length > 0 ? args[0] : "", "FALSE");
        }
        boolean enable = "ENABLE".equals(args[1]);
        switch (args[0]) {
            case "ETH":
                eth = enable;
                break;
            case "WLAN":
                wlan = enable;
                break;
            case "LTE":
                lte = enable;
                break;
            default:
                return ret(name, args[0], "FALSE");
        }
        return ret(name, args[0], "TRUE");
    }

    private String wifiList(String name) {
        if (!scanned) {
            return ret(name, "FALSE");
        }
        List<String> fields = new ArrayList<>();
        for (String[] network : NETWORKS) {
            fields.add(hex(network[0]));
            fields.add(network[1]);
            fields.add(network[2]);
        }
        return ret(name, fields.toArray(new String[0]));
    }

    /** "ADD_WIFI,3,<hex ssid>,ENC,<password>" or "ADD_WIFI,2,<ssid>,NONE". */
    private String addWifi(String name, String[] args) {
        String ssid = null;
        String password = null;
        if (args.length == 3 && "ENC".equals(args[1])) {
            ssid = unhex(args[0]);
            password = args[2];
        } else if (args.length == 2 && "NONE".equals(args[1])) {
            ssid = args[0];
        }
        for (String[] network : NETWORKS) {
            boolean open = "NONE".equals(network[2]);
            if (network[0].equals(ssid) && (open ? password == null : network[3].equals(password))) {
                joinedSsid = ssid;
                return ret(name, "TRUE");
            }
        }
        return ret(name, "FALSE");
    }

    private String audioCode() {
        switch (audio) {
            case "LOCAL":
                return "0";
            case "BT":
                return "1";
            default:
                return "2";
        }
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static String flag2(boolean ok) {
        return ok ? "TRUE" : "FALSE";
    }

    private static String ret(String name, String... fields) {
        return "$,RET," + name + "," + fields.length + "," + String.join(",", fields) + "\r\n";
    }

    private static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    private static String unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
