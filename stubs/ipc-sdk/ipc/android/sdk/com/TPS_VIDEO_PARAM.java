/*
 * Stand-in for the vendor's camera SDK: video stream parameters, 344 bytes: encoder name byte[8],
 * then width, height, framerate, bitrate and config_len as ints, then config byte[316] of which
 * config_len bytes are used.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TPS_VIDEO_PARAM {

    static final int SIZE = 344;
    private static final int CONFIG_SIZE = 316;

    private byte[] video_encoder = new byte[8];
    private int width;
    private int height;
    private int framerate;
    private int bitrate;
    private int config_len;
    private byte[] config = new byte[0];

    private TPS_VIDEO_PARAM() {
    }

    public TPS_VIDEO_PARAM(String encoder, int width, int height, int framerate, int bitrate) {
        this.video_encoder = Arrays.copyOf(encoder.getBytes(), 8);
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.bitrate = bitrate;
    }

    static TPS_VIDEO_PARAM read(ByteBuffer bb) {
        TPS_VIDEO_PARAM p = new TPS_VIDEO_PARAM();
        bb.get(p.video_encoder);
        p.width = bb.getInt();
        p.height = bb.getInt();
        p.framerate = bb.getInt();
        p.bitrate = bb.getInt();
        p.config_len = bb.getInt();
        byte[] config = new byte[CONFIG_SIZE];
        bb.get(config);
        p.config = Arrays.copyOf(config, p.config_len);
        return p;
    }

    void write(ByteBuffer bb) {
        bb.put(video_encoder);
        bb.putInt(width).putInt(height).putInt(framerate).putInt(bitrate).putInt(config_len);
        bb.put(Arrays.copyOf(config, CONFIG_SIZE));
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer bb = ByteBuffer.allocate(SIZE).order(order);
        write(bb);
        return bb;
    }

    public byte[] getVideo_encoder() {
        return video_encoder;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFramerate() {
        return framerate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getConfig_len() {
        return config_len;
    }

    public byte[] getConfig() {
        return config;
    }
}
