// Stand-in for FastBle's BleDevice (com.clj.fastble), not served by any registry: one device found by a scan, known by its address.
package com.clj.fastble.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    private final String name;
    private final String mac;
    private final int rssi;

    /**
     * It is built from a name and an address string, unlike FastBle, whose BleDevice wraps a
     * BluetoothDevice.
     */
    public BleDevice(String name, String mac, int rssi) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
    }

    protected BleDevice(Parcel in) {
        name = in.readString();
        mac = in.readString();
        rssi = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    /** The system's handle for this address, or null without a Bluetooth adapter. */
    public BluetoothDevice getDevice() {
        // The device is looked up from the adapter on each call, whereas FastBle returns the
        // BluetoothDevice it was built around.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getRemoteDevice(mac);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BleDevice && mac.equals(((BleDevice) o).mac);
    }

    @Override
    public int hashCode() {
        return mac.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeInt(rssi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
