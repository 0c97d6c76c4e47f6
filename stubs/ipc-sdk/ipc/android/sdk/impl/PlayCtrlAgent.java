/*
 * Stand-in for the vendor's camera SDK player. It hands out decoder port 0 and accepts every
 * stream and packet; it decodes nothing, so it never calls the registered callbacks.
 */
package ipc.android.sdk.impl;

public class PlayCtrlAgent {

    public interface IPlayCtrlAgentCB {
        int decDataCB(int nPort, byte[] fData, int nSize, int w, int h, int nStamp, int stride, int nType, int frameType, byte[] ps);

        int eventCallBack(int nPort, int nEventtype, String szEventInfo, int nLen);

        int logCallBack(int level, String info);
    }

    private static final PlayCtrlAgent instance = new PlayCtrlAgent();

    public static PlayCtrlAgent getInstance() {
        return instance;
    }

    public void SetLogCallBack() {
    }

    public void setIPlayCtrlAgentCB(IPlayCtrlAgentCB cb) {
    }

    public int GetProtAgent() {
        return 0;
    }

    public int OpenStreamAgent(int port, byte[] param, int len, int type, int n) {
        return 0;
    }

    public int PlayAgent(int port, int x) {
        return 0;
    }

    public int StopAgent(int port) {
        return 0;
    }

    public int FreeProtAgent(int port) {
        return 0;
    }

    public int InputVideoDataAgent(int port, byte[] data, int size, int seq, int fps) {
        return 0;
    }

    public int InputAudioDataAgent(int port, byte[] data, int len, int fps) {
        return 0;
    }
}
