/*
 * Stand-in for the vendor's camera SDK: the talk-open reply (message 8199), 112 bytes:
 * szDevId byte[64], nResult int (0 = success), the audio parameters (28 bytes), 16 bytes unused.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

public class TPS_TALKRsp {

    private byte[] szDevId = new byte[64];
    private int nResult;
    private TPS_AUDIO_PARAM audioParam;

    public static Object createObjectByByteBuffer(ByteBuffer bb) {
        TPS_TALKRsp rsp = new TPS_TALKRsp();
        bb.get(rsp.szDevId);
        rsp.nResult = bb.getInt();
        rsp.audioParam = TPS_AUDIO_PARAM.read(bb);
        return rsp;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public int getnResult() {
        return nResult;
    }

    public TPS_AUDIO_PARAM getAudioParam() {
        return audioParam;
    }
}
