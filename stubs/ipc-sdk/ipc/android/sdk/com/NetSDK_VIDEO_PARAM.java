/*
 * Stand-in for the vendor's camera SDK: video parameters of a stream description.
 */
package ipc.android.sdk.com;

public class NetSDK_VIDEO_PARAM {

    private int bitrate;
    private String codec;
    private int framerate;
    private int height;
    private int width;
    private int vol_length;
    private String vol_data;

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setVol_length(int vol_length) {
        this.vol_length = vol_length;
    }

    public void setVol_data(String vol_data) {
        this.vol_data = vol_data;
    }
}
