/*
 * Stand-in for the vendor's camera SDK: audio parameters of a stream description.
 */
package ipc.android.sdk.com;

public class NetSDK_AUDIO_PARAM {

    public void setFramerate(int framerate) {
    }

    public void setCodec(String codec) {
    }

    public void setBitrate(int bitrate) {
    }

    public void setBitspersample(int bitspersample) {
    }

    public void setChannels(int channels) {
    }

    public void setSamplerate(int samplerate) {
    }
}
