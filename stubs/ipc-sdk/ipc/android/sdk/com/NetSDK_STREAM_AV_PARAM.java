/*
 * Stand-in for the vendor's camera SDK: the audio and video description of a stream.
 */
package ipc.android.sdk.com;

public class NetSDK_STREAM_AV_PARAM {

    public void setVideoParam(NetSDK_VIDEO_PARAM videoParam) {
    }

    public void setbHaveVideo(short bHaveVideo) {
    }

    public void setProtocolName(String protocolName) {
    }

    public void setSzUrlInfo(String szUrlInfo) {
    }

    public void setAudioParam(NetSDK_AUDIO_PARAM audioParam) {
    }
}
