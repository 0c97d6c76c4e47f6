/*
 * Stand-in for the vendor's camera SDK: the add-watch reply (message 8196), 444 bytes:
 * szDevId byte[64], nResult int (0 = success), bHasAudio int, the audio parameters (28 bytes)
 * and the video parameters (344 bytes).
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TPS_AddWachtRsp {

    private static final int SIZE = 444;

    private byte[] szDevId = new byte[64];
    private int nResult;
    private int bHasAudio;
    private TPS_AUDIO_PARAM audioParam;
    private TPS_VIDEO_PARAM videoParam;

    private TPS_AddWachtRsp() {
    }

    /** A successful reply for devId with the given video and no audio. */
    public TPS_AddWachtRsp(String devId, TPS_VIDEO_PARAM videoParam) {
        this.szDevId = Arrays.copyOf(devId.getBytes(), 64);
        this.audioParam = new TPS_AUDIO_PARAM();
        this.videoParam = videoParam;
    }

    public static Object createObjectByByteBuffer(ByteBuffer bb) {
        TPS_AddWachtRsp rsp = new TPS_AddWachtRsp();
        bb.get(rsp.szDevId);
        rsp.nResult = bb.getInt();
        rsp.bHasAudio = bb.getInt();
        rsp.audioParam = TPS_AUDIO_PARAM.read(bb);
        rsp.videoParam = TPS_VIDEO_PARAM.read(bb);
        return rsp;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer bb = ByteBuffer.allocate(SIZE).order(order);
        bb.put(szDevId).putInt(nResult).putInt(bHasAudio);
        audioParam.write(bb);
        videoParam.write(bb);
        return bb;
    }

    public int getnResult() {
        return nResult;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public boolean hasAudio() {
        return bHasAudio != 0;
    }

    public TPS_AUDIO_PARAM getAudioParam() {
        return audioParam;
    }

    public TPS_VIDEO_PARAM getVideoParam() {
        return videoParam;
    }
}
