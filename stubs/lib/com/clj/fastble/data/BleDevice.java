/* Stand-in for the FastBle library (no registry here serves it), written from its callers. */
package com.clj.fastble.data;

public class BleDevice {
    private final String name, mac;

    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() { return name; }
    public String getMac() { return mac; }
    public String getKey() { return name + mac; }

    @Override
    public String toString() { return "BleDevice{" + name + ", " + mac + "}"; }
}
