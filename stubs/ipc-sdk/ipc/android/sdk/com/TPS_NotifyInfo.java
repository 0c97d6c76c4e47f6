/*
 * Stand-in for the vendor's camera SDK: a notification reply: szDevId byte[64], nResult int
 * (0 = success), then szInfo, the rest of the payload (1412 bytes in a 1480-byte reply).
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

public class TPS_NotifyInfo {

    private byte[] szDevId = new byte[64];
    private int nResult;
    private byte[] szInfo;

    public static Object createObjectByByteBuffer(ByteBuffer bb) {
        TPS_NotifyInfo info = new TPS_NotifyInfo();
        bb.get(info.szDevId);
        info.nResult = bb.getInt();
        info.szInfo = new byte[bb.remaining()];
        bb.get(info.szInfo);
        return info;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public int getnResult() {
        return nResult;
    }

    public byte[] getSzInfo() {
        return szInfo;
    }
}
