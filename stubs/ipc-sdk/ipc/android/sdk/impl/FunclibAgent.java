/*
 * Stand-in for the vendor's camera SDK network agent. Login to a camera with an id succeeds, and
 * a watch request is answered with the add-watch reply (8196) on the agent's own thread, as the
 * SDK answers from its threads; no frames follow. Other requests return 0 and send no reply.
 */
package ipc.android.sdk.impl;

import java.nio.ByteOrder;

import ipc.android.sdk.com.TPS_AddWachtRsp;
import ipc.android.sdk.com.TPS_VIDEO_PARAM;

public class FunclibAgent {

    public interface IFunclibAgentCB {
        int msgRspCB(int msgCmd, byte[] pData, int length);

        int mediaRecvCB(byte[] szDevId, int type, byte[] data, int datalen, int seq, double fps);

        int cmdRspCB(int msgCmd, String xmlHead, String szCmd);

        int fcLogCallBack(int level, String info);
    }

    private static final FunclibAgent instance = new FunclibAgent();

    private volatile IFunclibAgentCB cb;

    public static FunclibAgent getInstance() {
        return instance;
    }

    public void setIFunclibAgentCB(IFunclibAgentCB cb) {
        this.cb = cb;
    }

    public int SetFcLogCallBackEx(int level) {
        return 0;
    }

    public int initExAgent(int initType) {
        return 0;
    }

    public int LoginAgent(String user, String pwd, String devId, short port) {
        return devId == null ? -1 : 0;
    }

    public int SetAutoRecvAlm(String devId, int on) {
        return 0;
    }

    public int GetDeviceNetworkQSInfo(String devId) {
        return 0;
    }

    public int AddWatchAgent(String devId, int stream, int x) {
        final byte[] rsp = new TPS_AddWachtRsp(devId, new TPS_VIDEO_PARAM("H264", 1280, 720, 25, 1024))
                .objectToByteBuffer(ByteOrder.nativeOrder()).array();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IFunclibAgentCB c = cb;
                if (c != null)
                    c.msgRspCB(8196, rsp, rsp.length);
            }
        }).start();
        return 0;
    }

    public int StopTalkAgent(String devId) {
        return 0;
    }

    public int StopWatchAgent(String devId) {
        return 0;
    }

    public int InputAudioDataAgent(String devId, byte[] data) {
        return 0;
    }

    public int ModifyDevPassword(String devId, String user, String pwd) {
        return 0;
    }

    public int GetP2PDevConfig(String devId, int cmd, String xml) {
        return 0;
    }

    public int SetP2PDevConfig(String devId, int cmd, String xml) {
        return 0;
    }

    public int P2PDevSystemControl(String devId, int cmd, String xml) {
        return 0;
    }
}
