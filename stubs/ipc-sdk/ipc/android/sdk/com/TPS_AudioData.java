/*
 * Stand-in for the vendor's camera SDK: one chunk of talk audio sent to a device: nDataType int,
 * length int, then length bytes of data.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AudioData {

    private int length;
    private byte[] data;
    private int nDataType;

    public TPS_AudioData(int length, byte[] data, int nDataType) {
        this.length = length;
        this.data = data;
        this.nDataType = nDataType;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer bb = ByteBuffer.allocate(8 + length).order(order);
        bb.putInt(nDataType).putInt(length).put(data, 0, length);
        return bb;
    }
}
