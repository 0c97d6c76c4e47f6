/*
 * Stand-in for the vendor's camera SDK: video parameters of a stream description.
 */
package ipc.android.sdk.com;

public class NetSDK_VIDEO_PARAM {

    public void setBitrate(int bitrate) {
    }

    public void setCodec(String codec) {
    }

    public void setFramerate(int framerate) {
    }

    public void setHeight(int height) {
    }

    public void setWidth(int width) {
    }

    public void setVol_length(int vol_length) {
    }

    public void setVol_data(String vol_data) {
    }
}
