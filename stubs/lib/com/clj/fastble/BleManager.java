/*
 * Stand-in for the FastBle library (no registry here serves it), written from its callers. It
 * talks to the peripherals a run or test registers: a scan finds them, a write hands the bytes to
 * the connected one, and what it sends back arrives as notifications. With none registered a
 * scan finds nothing. Callbacks arrive on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {

    /** A Bluetooth LE device in range: it takes what is written and may notify back. */
    public interface Peripheral {
        String getName();

        String getMac();

        void onWrite(byte[] data, Notifier notifier);
    }

    public interface Notifier {
        void notify(byte[] data);
    }

    private static final BleManager INSTANCE = new BleManager();
    private static final List<Peripheral> peripherals = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BleGattCallback> connected = new ConcurrentHashMap<>();
    private final Map<String, BleNotifyCallback> notifying = new ConcurrentHashMap<>();
    private BleScanRuleConfig rule = new BleScanRuleConfig.Builder().build();
    private int splitWriteNum = 20;
    private boolean scanning;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void register(Peripheral p) {
        peripherals.add(p);
    }

    public static synchronized void unregister(Peripheral p) {
        peripherals.remove(p);
    }

    private static synchronized Peripheral find(BleDevice device) {
        for (Peripheral p : peripherals)
            if (p.getMac().equals(device.getMac())) return p;
        return null;
    }

    /**
     * This does nothing here; FastBle's init keeps the application context and looks up the
     * Bluetooth adapter.
     */
    public void init(Application app) {
    }

    public void initScanRule(BleScanRuleConfig config) {
        rule = config;
    }

    public BleManager enableLog(boolean enable) { return this; }
    public BleManager setSplitWriteNum(int num) { splitWriteNum = num; return this; }
    /**
     * The reconnect count, connect time-out and operate time-out are ignored here, whereas FastBle
     * stores them and applies them to its connections and operations.
     */
    public BleManager setReConnectCount(int count, long interval) { return this; }
    public BleManager setConnectOverTime(long time) { return this; }
    public BleManager setOperateTimeout(int time) { return this; }

    /** Finds the registered peripherals; the scan ends when the rule's time-out has passed. */
    public void scan(final BleScanCallback callback) {
        scanning = true;
        final List<BleDevice> found = new ArrayList<>();
        main.post(() -> {
            callback.onScanStarted(true);
            synchronized (BleManager.class) {
                for (Peripheral p : peripherals) {
                    BleDevice d = new BleDevice(p.getName(), p.getMac());
                    found.add(d);
                    callback.onLeScan(d);
                    callback.onScanning(d);
                }
            }
        });
        main.postDelayed(() -> {
            if (!scanning) return;
            scanning = false;
            callback.onScanFinished(found);
        }, rule.getScanTimeOut());
    }

    public void cancelScan() {
        scanning = false;
    }

    public void connect(final BleDevice device, final BleGattCallback callback) {
        main.post(() -> {
            callback.onStartConnect();
            if (find(device) == null) {
                callback.onConnectFail(device, new BleException(100, "device not found"));
                return;
            }
            connected.put(device.getMac(), callback);
            // The gatt passed here is null, whereas FastBle passes the live BluetoothGatt.
            callback.onConnectSuccess(device, null, 0);
        });
    }

    public boolean isConnected(BleDevice device) {
        return device != null && connected.containsKey(device.getMac());
    }

    public void notify(final BleDevice device, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        main.post(() -> {
            if (!isConnected(device)) {
                callback.onNotifyFailure(new BleException(101, "not connected"));
                return;
            }
            notifying.put(device.getMac(), callback);
            callback.onNotifySuccess();
        });
    }

    public void setMtu(final BleDevice device, final int mtu, final BleMtuChangedCallback callback) {
        main.post(() -> {
            // The requested MTU is reported back unchanged here, whereas FastBle reports the value
            // the peripheral negotiated, which can be smaller.
            if (isConnected(device)) callback.onMtuChanged(mtu);
            else callback.onSetMTUFailure(new BleException(101, "not connected"));
        });
    }

    /**
     * Only reports whether the device is connected, whereas FastBle asks the device's gatt for the
     * requested priority.
     */
    public boolean requestConnectionPriority(BleDevice device, int priority) {
        return isConnected(device);
    }

    /** Writes in packets of the split size; each packet is reported written, then delivered. */
    public void write(final BleDevice device, String uuidService, String uuidWrite, final byte[] data, final BleWriteCallback callback) {
        final Peripheral p = device == null ? null : find(device);
        main.post(() -> {
            if (p == null || !isConnected(device)) {
                callback.onWriteFailure(new BleException(101, "not connected"));
                return;
            }
            int total = (data.length + splitWriteNum - 1) / splitWriteNum;
            for (int i = 0; i < total; i++) {
                byte[] part = Arrays.copyOfRange(data, i * splitWriteNum, Math.min(data.length, (i + 1) * splitWriteNum));
                callback.onWriteSuccess(i + 1, total, part);
            }
            p.onWrite(data, bytes -> main.post(() -> {
                BleNotifyCallback n = notifying.get(device.getMac());
                if (n != null) n.onCharacteristicChanged(bytes);
            }));
        });
    }

    public void disconnectAllDevice() {
        for (Map.Entry<String, BleGattCallback> e : connected.entrySet()) {
            BleGattCallback cb = e.getValue();
            BleDevice d = new BleDevice(null, e.getKey());
            main.post(() -> cb.onDisConnected(true, d, null, 0));
        }
        connected.clear();
        notifying.clear();
    }

    public void destroy() {
        disconnectAllDevice();
    }
}
