/*
 * Stand-in for the vendor's camera SDK: audio stream parameters, 28 bytes: encoder name byte[8],
 * then samplerate, samplebitswitdh, channels, framerate and bitrate as ints.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AUDIO_PARAM {

    static final int SIZE = 28;

    private byte[] audio_encoder = new byte[8];
    private int samplerate;
    private int samplebitswitdh;
    private int channels;
    private int framerate;
    private int bitrate;

    static TPS_AUDIO_PARAM read(ByteBuffer bb) {
        TPS_AUDIO_PARAM p = new TPS_AUDIO_PARAM();
        bb.get(p.audio_encoder);
        p.samplerate = bb.getInt();
        p.samplebitswitdh = bb.getInt();
        p.channels = bb.getInt();
        p.framerate = bb.getInt();
        p.bitrate = bb.getInt();
        return p;
    }

    void write(ByteBuffer bb) {
        bb.put(audio_encoder);
        bb.putInt(samplerate).putInt(samplebitswitdh).putInt(channels).putInt(framerate).putInt(bitrate);
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer bb = ByteBuffer.allocate(SIZE).order(order);
        write(bb);
        return bb;
    }

    public byte[] getAudio_encoder() {
        return audio_encoder;
    }

    public int getSamplerate() {
        return samplerate;
    }

    public int getSamplebitswitdh() {
        return samplebitswitdh;
    }

    public int getChannels() {
        return channels;
    }

    public int getFramerate() {
        return framerate;
    }

    public int getBitrate() {
        return bitrate;
    }
}
