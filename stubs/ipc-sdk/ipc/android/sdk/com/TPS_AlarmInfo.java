/*
 * Stand-in for the vendor's camera SDK: an alarm message (8202): szDevId byte[64], then szDesc,
 * the rest of the payload.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

public class TPS_AlarmInfo {

    private byte[] szDevId = new byte[64];
    private byte[] szDesc;

    public static Object createObjectByByteBuffer(ByteBuffer bb) {
        TPS_AlarmInfo info = new TPS_AlarmInfo();
        bb.get(info.szDevId);
        info.szDesc = new byte[bb.remaining()];
        bb.get(info.szDesc);
        return info;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public byte[] getSzDesc() {
        return szDesc;
    }
}
