/*
 * Stand-in for the vendor's camera SDK: the audio and video description of a stream.
 */
package ipc.android.sdk.com;

public class NetSDK_STREAM_AV_PARAM {

    private NetSDK_VIDEO_PARAM videoParam;
    private short bHaveVideo;
    private String protocolName;
    private String szUrlInfo;
    private NetSDK_AUDIO_PARAM audioParam;

    public void setVideoParam(NetSDK_VIDEO_PARAM videoParam) {
        this.videoParam = videoParam;
    }

    public void setbHaveVideo(short bHaveVideo) {
        this.bHaveVideo = bHaveVideo;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setSzUrlInfo(String szUrlInfo) {
        this.szUrlInfo = szUrlInfo;
    }

    public void setAudioParam(NetSDK_AUDIO_PARAM audioParam) {
        this.audioParam = audioParam;
    }
}
