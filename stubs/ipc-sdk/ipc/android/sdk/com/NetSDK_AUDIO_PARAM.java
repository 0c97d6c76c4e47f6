/*
 * Stand-in for the vendor's camera SDK: audio parameters of a stream description.
 */
package ipc.android.sdk.com;

public class NetSDK_AUDIO_PARAM {

    private int framerate;
    private String codec;
    private int bitrate;
    private int bitspersample;
    private int channels;
    private int samplerate;

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setBitspersample(int bitspersample) {
        this.bitspersample = bitspersample;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSamplerate(int samplerate) {
        this.samplerate = samplerate;
    }
}
