/*
 * Stand-in for the vendor's camera SDK: a device of a device list (8195). The stand-in sends no
 * device list, so fromXML reads nothing and returns an empty list.
 */
package ipc.android.sdk.com;

import java.util.ArrayList;

public class Device {

    private String devId;
    private int devType;

    public Object fromXML(byte[] data, String rootTag) {
        return new ArrayList<Device>();
    }

    public String getDevId() {
        return devId;
    }

    public int getDevType() {
        return devType;
    }
}
