// Stand-in for FastBle's BleManager (com.clj.fastble), not served by any registry: its scan finds one in-memory speaker, and connect, notify, write and read go to that speaker.
package com.clj.fastble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every callback runs on the main thread, after the call that caused it has returned. Writes are
 * sent in packets of 20 bytes, and the speaker's replies come back through the notify callback in
 * packets of 20 bytes too.
 */
public class BleManager {

    private static final int PACKET = 20;
    private static final long FOUND_AFTER_MS = 500;
    private static final long SCAN_MS = 1500;
    private static final long CONNECT_MS = 300;

    private static final BleManager INSTANCE = new BleManager();

    private static final StandInSpeaker SPEAKER = new StandInSpeaker();

    private Handler handler;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean scanning;
    private final Map<String, Connection> connections = new HashMap<>();

    private static final class Connection {
        final BleDevice device;
        final BleGattCallback callback;
        final BluetoothGatt gatt;
        int state = BluetoothProfile.STATE_CONNECTING;
        BleNotifyCallback notify;

        Connection(BleDevice device, BleGattCallback callback, BluetoothGatt gatt) {
            this.device = device;
            this.callback = callback;
            this.gatt = gatt;
        }
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    private synchronized Handler main() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public synchronized void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /** Reports the speaker as found, and ends after 1.5 s or the rule's timeout if shorter. */
    public synchronized void scan(final BleScanCallback callback) {
        if (scanning) {
            main().post(() -> callback.onScanStarted(false));
            return;
        }
        scanning = true;
        // The only device this scan can report is this fixed speaker, made without the radio,
        // unlike FastBle, whose scan reports what it hears over BLE.
        final BleDevice speaker = new BleDevice(StandInSpeaker.NAME, StandInSpeaker.MAC, -50);
        // Scans stop after at most 1.5 s, where FastBle keeps scanning for the rule's whole
        // timeout.
        long end = Math.min(SCAN_MS, scanRule.getScanTimeOut());
        // Nothing is found when the timeout is under 500 ms or when there is no Bluetooth adapter.
        final boolean found = end >= FOUND_AFTER_MS && speaker.getDevice() != null;
        main().post(() -> callback.onScanStarted(true));
        if (found) {
            main().postDelayed(() -> callback.onScanning(speaker), FOUND_AFTER_MS);
        }
        main().postDelayed(() -> {
            synchronized (this) {
                scanning = false;
            }
            callback.onScanFinished(found ? Collections.singletonList(speaker) : new ArrayList<>());
        }, end);
    }

    public synchronized void connect(final BleDevice device, final BleGattCallback callback) {
        main().post(callback::onStartConnect);
        // Only the speaker's address connects, and any other address fails after 300 ms without a
        // radio attempt.
        if (!StandInSpeaker.MAC.equals(device.getMac())) {
            main().postDelayed(() -> callback.onConnectFail(device,
                    new BleException(BleException.ERROR_CODE_NOT_FOUND, "device not found")), CONNECT_MS);
            return;
        }
        // The gatt handed to callbacks had no constructor run and is bound to no connection,
        // unlike the gatt FastBle passes.
        final Connection connection = new Connection(device, callback, newGatt());
        connections.put(device.getMac(), connection);
        main().postDelayed(() -> {
            synchronized (this) {
                if (connections.get(device.getMac()) != connection) {
                    return;
                }
                connection.state = BluetoothProfile.STATE_CONNECTED;
            }
            callback.onConnectSuccess(device, connection.gatt, BluetoothGatt.GATT_SUCCESS);
        }, CONNECT_MS);
    }

    public synchronized int getConnectState(BleDevice device) {
        Connection connection = device == null ? null : connections.get(device.getMac());
        return connection == null ? BluetoothProfile.STATE_DISCONNECTED : connection.state;
    }

    public synchronized void disconnect(BleDevice device) {
        if (device == null) {
            return;
        }
        final Connection connection = connections.remove(device.getMac());
        if (connection != null) {
            connection.state = BluetoothProfile.STATE_DISCONNECTED;
            main().post(() -> connection.callback.onDisConnected(true, connection.device, connection.gatt,
                    BluetoothGatt.GATT_SUCCESS));
        }
    }

    public synchronized void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            disconnect(connection.device);
        }
    }

    /** Disconnects everything and drops the callbacks still waiting to run. */
    public synchronized void destroy() {
        disconnectAllDevice();
        main().removeCallbacksAndMessages(null);
        scanning = false;
    }

    public synchronized void notify(BleDevice device, String uuidService, String uuidNotify,
                                    final BleNotifyCallback callback) {
        final BleException error = check(device, uuidService, uuidNotify, StandInSpeaker.NOTIFY_CHARACTERISTIC);
        if (error != null) {
            main().post(() -> callback.onNotifyFailure(error));
            return;
        }
        // This only records the callback, where FastBle also enables notification on the device.
        connections.get(device.getMac()).notify = callback;
        main().post(callback::onNotifySuccess);
    }

    public synchronized void write(BleDevice device, String uuidService, String uuidWrite, byte[] data,
                                   final BleWriteCallback callback) {
        final BleException error = check(device, uuidService, uuidWrite, StandInSpeaker.WRITE_CHARACTERISTIC);
        if (error != null) {
            main().post(() -> callback.onWriteFailure(error));
            return;
        }
        final List<byte[]> packets = split(data);
        for (int i = 0; i < packets.size(); i++) {
            final int current = i + 1;
            final byte[] packet = packets.get(i);
            // Packets are reported as written without any transfer, and the replies below come
            // from the in-memory speaker rather than a device.
            main().post(() -> callback.onWriteSuccess(current, packets.size(), packet));
        }
        final Connection connection = connections.get(device.getMac());
        for (String reply : SPEAKER.receive(data)) {
            for (final byte[] packet : split(reply.getBytes(StandardCharsets.UTF_8))) {
                main().post(() -> {
                    BleNotifyCallback notify;
                    synchronized (this) {
                        notify = connection.state == BluetoothProfile.STATE_CONNECTED ? connection.notify : null;
                    }
                    if (notify != null) {
                        notify.onCharacteristicChanged(packet);
                    }
                });
            }
        }
    }

    public synchronized void read(BleDevice device, String uuidService, String uuidRead,
                                  final BleReadCallback callback) {
        final BleException error = check(device, uuidService, uuidRead, StandInSpeaker.WRITE_CHARACTERISTIC);
        if (error != null) {
            main().post(() -> callback.onReadFailure(error));
            return;
        }
        // This returns a copy of the last bytes written instead of a value read from a device, and
        // it is checked against the write characteristic.
        final byte[] value = SPEAKER.read();
        main().post(() -> callback.onReadSuccess(value));
    }

    private BleException check(BleDevice device, String service, String characteristic, String expected) {
        Connection connection = device == null ? null : connections.get(device.getMac());
        if (connection == null || connection.state != BluetoothProfile.STATE_CONNECTED) {
            return new BleException(BleException.ERROR_CODE_NOT_CONNECTED, "device not connected");
        }
        // Only the speaker's fixed service and characteristic UUIDs pass, compared without case,
        // where FastBle accepts what the connected device exposes.
        if (!StandInSpeaker.SERVICE.equalsIgnoreCase(service) || !expected.equalsIgnoreCase(characteristic)) {
            return new BleException(BleException.ERROR_CODE_NO_CHARACTERISTIC, "characteristic not supported");
        }
        return null;
    }

    private static List<byte[]> split(byte[] data) {
        List<byte[]> packets = new ArrayList<>();
        for (int start = 0; start < data.length; start += PACKET) {
            packets.add(Arrays.copyOfRange(data, start, Math.min(data.length, start + PACKET)));
        }
        return packets;
    }

    /**
     * The callbacks hand over a BluetoothGatt, which apps cannot construct and which nothing here
     * uses: an empty instance is made without running a constructor.
     */
    private static BluetoothGatt newGatt() {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Object unsafe = field.get(null);
            return (BluetoothGatt) unsafeClass.getMethod("allocateInstance", Class.class)
                    .invoke(unsafe, BluetoothGatt.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make a BluetoothGatt", e);
        }
    }
}
