/*
 * Logs into one network camera device, requests its live stream, and plays it. Decoded video goes
 * to an OpenGL view and audio goes to an AudioPlayer. Start-up order matters: initGLView creates
 * the PlayerDevice stored under key 0, initSDK registers every SDK callback and starts the
 * library, and logIn uses both to log in and request the stream. The add-watch reply arriving in
 * msgRspCB allocates a decoder port and records it in the id/port maps. mediaRecvCB then pushes
 * network data into that port, and decDataCB receives the decoded frames back. Configuration
 * replies from cmdRspCB travel through mhHandler to the UI thread, where the onGet/onSet handlers
 * post result messages.
 */
package com.talretix.alarm.app;

import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.audio.AudioBuffer;
import com.android.audio.AudioPlayer;
import com.android.opengles.FrameBuffer;
import com.android.opengles.OpenglesRender;
import com.android.opengles.OpenglesView;
import com.talretix.alarm.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import ipc.android.sdk.com.Device;
import ipc.android.sdk.com.NetSDK_AUDIO_PARAM;
import ipc.android.sdk.com.NetSDK_Alarm_Config;
import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_STREAM_AV_PARAM;
import ipc.android.sdk.com.NetSDK_TimeConfig;
import ipc.android.sdk.com.NetSDK_TimeZone_DST_Config;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.com.NetSDK_VIDEO_PARAM;
import ipc.android.sdk.com.TPS_AUDIO_PARAM;
import ipc.android.sdk.com.TPS_AddWachtRsp;
import ipc.android.sdk.com.TPS_AlarmInfo;
import ipc.android.sdk.com.TPS_AudioData;
import ipc.android.sdk.com.TPS_NotifyInfo;
import ipc.android.sdk.com.TPS_RecordFileResponse;
import ipc.android.sdk.com.TPS_TALKRsp;
import ipc.android.sdk.com.UserRight;
import ipc.android.sdk.impl.DeviceInfo;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.PlayCtrlAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds one playing device plus its lookup maps. Those maps are filled from SDK callback threads
 * and read from the UI thread, so any change to a map must keep every lookup chain consistent.
 */
public class VideoActivity extends BaseActivity {

    private String TAG = "VideoActivity";

    private TitleBar titleBar;
    private ProgressBar progressBar;
    private String name;
    private String pwd;
    private OpenglesView glView;
    /**
     * A one-element array: index 0 holds the device id from the intent and is the key used by
     * logIn, the video parameter requests and the firmware request.
     */
    public String[] devID = {""};

    /**
     * pc (decoding/playback) and fb (login, stream and config) stay null until initSDK assigns
     * them; destroy and closeOneVideo check them before use.
     */
    PlayCtrlAgent pc;
    FunclibAgent fb;

    /**
     * Copied from the device id in onInitVariable, and sent later as the ChannelId attribute of
     * the firmware request built in onRspUpdateFwInfo.
     */
    private String m_channel_id = "";

    final int MaxBranch = 4;
    int MAX_PLAY_NUMS = 1;

    /**
     * Per-view state for one device stream. The fields below use -1 to mean "not yet assigned",
     * and m_exit is the stop flag polled by the quality-monitor thread.
     */
    class PlayerDevice {
        public String m_devId;
        public int m_viewId = -1;
        /**
         * Decoder port from GetProtAgent. It stays -1 until an add-watch reply succeeds and
         * returns to -1 in closeOneVideo; the 8196 handler checks it to free any earlier port
         * first.
         */
        public int m_port = -1;
        /**
         * Stream index passed to AddWatchAgent. logIn sets it to 1 before requesting the stream.
         */
        public int m_stream = 1;
        public AudioPlayer m_audio;
        public OpenglesRender m_render;
        /**
         * Return value of LoginAgent, where 0 means success. destroy resets it to -1.
         */
        public int m_loginResult = -1;
        public boolean m_exit = false;
        public TextView m_tv_qs_info;
        /**
         * Latest network-quality text, set by on_network_qs_info, and the latest
         * decoder-statistics text, set by on_event_player_video_avg_info. update_qs_info combines
         * the two.
         */
        public String m_qs_info;
        public String m_dec_info;

        /**
         * Starts a new background thread on every call. The thread asks fb for network quality
         * info about this device every two seconds until m_exit is true. The answers arrive
         * asynchronously as message 8260 in msgRspCB and are parsed by on_network_qs_info.
         * closeOneVideo sets m_exit, which ends the loop after the current sleep.
         */
        public void start_qs_monitor() {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!m_exit) {
                        try {
                            fb.GetDeviceNetworkQSInfo(m_devId);
                            // An interrupt during the sleep is only printed, and the loop keeps
                            // running. Only m_exit ends the thread.
                            Thread.sleep(2000L, 0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();
        }

        /**
         * Builds the combined statistics text from network info first and decoder info second,
         * separated by CRLF, and returns early when both are empty.
         */
        public void update_qs_info() {
            String qs_info = "";
            if (!TextUtils.isEmpty(m_qs_info)) {
                // Example: m_qs_info "A" and m_dec_info "B" give "A\r\nB". With only m_dec_info
                // "B" set, the result is "B" with no leading line break.
                qs_info += m_qs_info + "\r\n";
            }
            if (!TextUtils.isEmpty(m_dec_info)) {
                qs_info += m_dec_info;
            }

            if (TextUtils.isEmpty(qs_info)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Set to 0 in initSDK once the callbacks are registered.
     */
    int m_current_dev = -1;
    /**
     * Only key 0 is filled, by initGLView. Every callback reaches the device by resolving an index
     * and then calling m_devMap.get.
     */
    Map<Integer, PlayerDevice> m_devMap = new HashMap<Integer, PlayerDevice>(); // key-view id
    /**
     * Device id to view index, filled by logIn. It links a device id in a network message to its
     * PlayerDevice.
     */
    Map<String, Integer> m_devIdOrIndexMap = new HashMap<String, Integer>();
    /**
     * These two maps are kept as a mirrored pair. Both are written together in the 8196 handler
     * and removed together in closeOneVideo. mediaRecvCB uses devId→port to feed data, and the
     * decoder callbacks use port→devId to find the device again.
     */
    Map<String, Integer> m_devIdOrPortMap = new HashMap<String, Integer>();
    Map<Integer, String> m_portOrDevIdMap = new HashMap<Integer, String>();

    /**
     * SystemConfigString from a 1020 reply, stored by onParseCapacitySet. It may become null when
     * that attribute is absent.
     */
    private String m_capacity_set = "";

    /**
     * Reads the login name, password and device id from the launching intent. The channel id is
     * the same string as the device id.
     */
    @Override
    protected void onInitVariable() {
        name = getIntent().getStringExtra("Name");
        pwd = getIntent().getStringExtra("Pwd");
        devID[0] = getIntent().getStringExtra("devID");
        m_channel_id = devID[0];
    }

    /**
     * The last three calls must stay in this order. logIn reads m_devMap.get(0), which only
     * initGLView creates, and it calls fb, which only initSDK assigns.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_video);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("视频");
        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        glView = (OpenglesView) findViewById(R.id.glVideo);
        initGLView();
        initSDK();
        logIn();
    }

    /**
     * Binds device 0 to its id, starts its renderer, and logs in on port 80. A non-zero login
     * result posts the error code and stops. On success it resets the statistics, starts the
     * quality monitor, and asks for the stream. Playback itself starts later, when the 8196
     * add-watch reply reaches msgRspCB.
     */
    private void logIn() {
        PlayerDevice pDev = m_devMap.get(0);
        pDev.m_devId = devID[0];
        m_devIdOrIndexMap.put(devID[0], 0);
        // The renderer is started before the login result is known, so it is already running even
        // when login fails and the method returns early.
        pDev.m_render.start();
        pDev.m_loginResult = fb.LoginAgent(name, pwd, pDev.m_devId, (short) 80);
        if (pDev.m_loginResult != 0) {
            String msg = "登录失败，错误代码：" + pDev.m_loginResult;
            sendMyToast(msg);
            return;
        } else {
            pDev.m_stream = 1;
            fb.SetAutoRecvAlm(pDev.m_devId, 1);
            // Must be false before start_qs_monitor, or the new thread's loop would exit at once.
            pDev.m_exit = false;
            pDev.m_qs_info = "";
            pDev.m_dec_info = "";
            // do update empty string
            pDev.update_qs_info();
            // start threads
            pDev.start_qs_monitor();
            /* Begin to request video stream*/
            sendMyToast("登录成功开始请求视频");
            // A return value only means the request was sent. The stream parameters come back
            // later in the 8196 reply.
            int nRet = fb.AddWatchAgent(devID[0], m_devMap.get(0).m_stream, 0);
            // Both 0 and -110 are accepted without a message. Any other code posts the device id
            // together with that code.
            if (nRet != 0 && nRet != -110) {
                String msg = devID[0] + ":请求视频流失败，ret=" + nRet;
                sendMyToast(msg);
            }
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    /**
     * Tears down the stream and SDK callbacks through destroy, then destroys view 0's renderer,
     * and finally blocks the calling thread for 20 ms.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy();
        PlayerDevice playerDevice = m_devMap.get(0);
        playerDevice.m_render.destory();
        SystemClock.sleep(20);
    }

    /**
     * Stops playback, then stops talk and audio output. It then detaches both SDK callbacks so
     * later SDK events no longer reach this activity's maps, clears the port maps, and marks the
     * device as logged out.
     */
    @Override
    public void destroy() {
        // Runs before the maps are cleared, because closeOneVideo needs m_devIdOrPortMap and
        // m_portOrDevIdMap entries that still match the device's port.
        stopAllVideo();
        // clean
        if (m_devMap.get(0).m_audio != null) {
            m_devMap.get(0).m_audio.stopTalk();
            m_devMap.get(0).m_audio.stopOutAudio();
        }
        if (fb != null)
            fb.setIFunclibAgentCB(null);
        if (pc != null)
            pc.setIPlayCtrlAgentCB(null);
        m_devIdOrPortMap.clear();
        m_portOrDevIdMap.clear();
        m_devMap.get(0).m_loginResult = -1;
    }

    /**
     * Closes only view 0, the single entry initGLView creates.
     */
    public void stopAllVideo() {
        closeOneVideo(m_devMap.get(0));
    }

    /**
     * Sets m_exit first, so the monitor thread stops even if no port was ever opened. The
     * stop/free/unwatch sequence runs only when both agents exist and a port is held, so calling
     * it twice does nothing the second time.
     */
    public void closeOneVideo(PlayerDevice pdev) {
        pdev.m_exit = true;
        if (fb != null && pc != null) {
            if (pdev != null && pdev.m_port >= 0) {
                pc.StopAgent(pdev.m_port);
                pc.FreeProtAgent(pdev.m_port);
                fb.StopTalkAgent(pdev.m_devId);
                fb.StopWatchAgent(pdev.m_devId);
                m_devIdOrPortMap.remove(pdev.m_devId);
                m_portOrDevIdMap.remove(pdev.m_port);
                // Resetting to -1 tells a later add-watch reply that there is no old port to stop
                // or free.
                pdev.m_port = -1;
            }
        }
    }

    /**
     * Creates the only PlayerDevice. Its renderer draws into glView with index 0 and video mode 4,
     * and its AudioPlayer has the mIsAecm and mIsNoiseReduction flags turned off. The device is
     * registered under key 0, which logIn, destroy and the callbacks all rely on.
     */
    public void initGLView() {
        PlayerDevice pDev = new PlayerDevice();

        pDev.m_devId = devID[0];
        pDev.m_render = new OpenglesRender(glView, 0);
        pDev.m_render.setVideoMode(4);
        glView.setRenderer(pDev.m_render);
        // RENDERMODE_WHEN_DIRTY makes GLSurfaceView draw only when a render is requested, not
        // continuously, so frames appear as updateView delivers them.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Create and initialize AudioPlayer object
        pDev.m_audio = new AudioPlayer(0);

        pDev.m_audio.mIsAecm = false;
        pDev.m_audio.mIsNoiseReduction = false;
        // m_tv_qs_info is bound to the view with id title.
        pDev.m_tv_qs_info = (TextView) findViewById(R.id.title);

        m_devMap.put(0, pDev);
    }

    /**
     * Runs once: the pc null check makes later calls return at once. It registers the decoder
     * callbacks on PlayCtrlAgent and the network callbacks on FunclibAgent. Only after that does
     * it set the fc log level and call initExAgent, so every handler is installed before the
     * library starts producing messages.
     */
    public void initSDK() {
        if (pc != null)
            return;
        Log.i("MSG", "testDemo is begin...");
        pc = PlayCtrlAgent.getInstance();
        pc.SetLogCallBack();
        pc.setIPlayCtrlAgentCB(new PlayCtrlAgent.IPlayCtrlAgentCB() {

            @Override
            //decode callback
            public int decDataCB(int nPort, byte[] fData, int nSize, int w, int h, int nStamp, int stride, int nType, int frameType, byte[] ps) {
                // Resolves the device in three steps: decoder port → device id (m_portOrDevIdMap)
                // → view index (m_devIdOrIndexMap) → PlayerDevice (m_devMap).
                PlayerDevice pdev = m_devMap.get(m_devIdOrIndexMap.get(m_portOrDevIdMap.get(nPort)));

                // Payloads of 40 bytes or fewer are only logged as failures and produce neither a
                // frame nor audio.
                if (nSize > 40) {
                    // 1: video frame, 0: audio frame
                    if (frameType == 1 && w > 0 && h > 0) {
                        FrameBuffer frameBuffer = new FrameBuffer(w, h);
                        //draw in render(GLES20.Surfaceview)
                        if (pdev.m_render != null) {
                            Log.v("MSG", "_glRender is not null...suc");
                            // The FrameBuffer holds a reference to the decoder's array, not a
                            // copy, before it is passed to the renderer.
                            frameBuffer.fData = fData;
                            pdev.m_render.updateView(frameBuffer);
                        } else {
                            Log.e("MSG", "_glRender is null...fail");
                        }
                    } else if (frameType == 0) {
                        audioCallback(pdev.m_devId, fData, nSize);
                    }
                    Log.i("MSG", "decDataCB-->data is success:nSize=" + nSize);
                } else {
                    Log.i("MSG", "decDataCB-->data is fail");
                }
                return 0;
            }

            //Event callback - rate, quality, resolution, seek, etc.
            @Override
            public int eventCallBack(int nPort, int nEventtype, String szEventInfo, int nLen) {
                // Same port lookup as decDataCB, but here a port with no device returns 0 before
                // any event is handled.
                PlayerDevice pdev = m_devMap.get(m_devIdOrIndexMap.get(m_portOrDevIdMap.get(nPort)));
                if (pdev == null)
                    return 0;
                // 7: average video info
                if (nEventtype == 7) {
                    // The event's XML is parsed into frame-rate statistics and jitter warnings by
                    // on_event_player_video_avg_info.
                    on_event_player_video_avg_info(nPort, szEventInfo);
                }
                return 0;
            }

            //log callback
            @Override
            public int logCallBack(int level, String info) {
                Log.d("PCLOG=" + level, info);
                return 0;
            }
        });

        fb = FunclibAgent.getInstance();
        fb.setIFunclibAgentCB(new FunclibAgent.IFunclibAgentCB() {
            @Override
            public int msgRspCB(int msgCmd, byte[] pData, int length) {
                switch (msgCmd) {
                    case 8193:
                        // Only a payload of exactly 48 bytes is decoded as UserRight. The result
                        // is only logged.
                        if (pData != null && length == 48) {
                            ByteBuffer bb = ByteBuffer.allocate(length);
                            bb.order(ByteOrder.nativeOrder());
                            bb.put(pData, 0, length);
                            bb.rewind();
                            UserRight userRight = (UserRight) UserRight.createObjectByByteBuffer(bb);
                            Log.i("MSG", "msgRspCB-->login is success,UserRight" + userRight.toString());
                        }
                        return 0;
                    case 8194:
                        if (pData != null && length > 0) {
                            ByteBuffer bb = ByteBuffer.allocate(length);
                            bb.order(ByteOrder.nativeOrder());
                            bb.put(pData, 0, length);
                            bb.rewind();
                            // The error code is the first int of the payload, read in native byte
                            // order.
                            int err = bb.getInt();
                            Log.w("MSG", "msgRspCB-->login is failed, err=" + err);
                            String msg = "msgRspCB-->login is failed, err=" + err;
                            sendMyToast(msg);
                        } else {
                            Log.w("MSG", "msgRspCB-->login is failed, pData=null");
                            String msg = "msgRspCB-->login is failed, pData=null";
                            sendMyToast(msg);
                        }
                        return 0;
                    case 8195: {
                        // The first device of the parsed list becomes m_modifyUserPwdDev.
                        // onSetUserConfig and onGetUserConfig both need it before they act.
                        List<Device> list = (List<Device>) (new Device()).fromXML(pData, "DeviceList");
                        if (list != null && list.size() > 0) {
                            Log.i("MSG", "msgRspCB-->recv device list is success:" + list.toString());
                            String msg = "msgRspCB-->recv device list is success";
                            sendMyToast(msg);

                            m_modifyUserPwdDev = list.get(0);
                            m_modifyUserPwdDev.getDevType();
                        } else {
                            Log.w("MSG", "msgRspCB-->recv device list is failed.");
                            String msg = "msgRspCB-->recv device list is failed";
                            sendMyToast(msg);
                        }
                        return 0;
                    }
                    case 8196:
                        // add watch response
                        if (pData != null && length == 444) {
                            ByteBuffer bb = ByteBuffer.allocate(length);
                            bb.order(ByteOrder.nativeOrder());
                            bb.put(pData, 0, length);
                            bb.rewind();
                            TPS_AddWachtRsp rsp = (TPS_AddWachtRsp) TPS_AddWachtRsp.createObjectByByteBuffer(bb);
                            if (rsp != null && rsp.getnResult() == 0)//0 success
                            {
                                // The id comes from a fixed-size byte array. trim drops characters
                                // up to U+0020, which removes NUL padding, so the string matches
                                // the keys stored by logIn.
                                String nowDevid = (new String(rsp.getSzDevId())).trim();
                                String msg = "msgRspCB-->addWatch is success,devid=" + nowDevid;
                                sendMyToast(msg);
                                Log.w("MSG", "msgRspCB-->addWatch is success," + rsp.toString());
                                // A reply for a device id that logIn never registered returns -1
                                // without touching any port.
                                PlayerDevice pdev = m_devMap.get(m_devIdOrIndexMap.get(nowDevid));
                                if (pdev == null)
                                    return -1;
                                // A repeated reply for the same device first stops and frees the
                                // earlier port and removes its reverse mapping, so two ports never
                                // map to one device.
                                if (pdev.m_port != -1) {
                                    pc.StopAgent(pdev.m_port);
                                    pc.FreeProtAgent(pdev.m_port);
                                    m_portOrDevIdMap.remove(pdev.m_port);
                                    pdev.m_port = -1;
                                }
                                // A negative port means allocation failed. The method returns -1
                                // before either map is written.
                                pdev.m_port = pc.GetProtAgent();
                                if (pdev.m_port < 0) {
                                    Log.e("sdk", "GetProtAgent failed...");
                                    return -1;
                                }
                                int playHandleId = pdev.m_port;
                                // From this put onward, mediaRecvCB finds the device in
                                // m_devIdOrPortMap and forwards its packets to this port. Before
                                // it, those packets are dropped.
                                m_portOrDevIdMap.put(playHandleId, nowDevid);
                                m_devIdOrPortMap.put(nowDevid, playHandleId);
                                //1. video,first
                                NetSDK_VIDEO_PARAM videoParam = new NetSDK_VIDEO_PARAM();
                                videoParam.setBitrate(rsp.getVideoParam().getBitrate());
                                videoParam.setCodec(new String(rsp.getVideoParam().getVideo_encoder()));
                                videoParam.setFramerate(rsp.getVideoParam().getFramerate());
                                videoParam.setHeight(rsp.getVideoParam().getHeight());
                                videoParam.setWidth(rsp.getVideoParam().getWidth());
                                videoParam.setVol_length(rsp.getVideoParam().getConfig_len());
                                videoParam.setVol_data(new String(rsp.getVideoParam().getConfig()));
                                //fill the av param-->
                                m_av_param.setVideoParam(videoParam);
                                m_av_param.setbHaveVideo((short) 1);
                                m_av_param.setProtocolName("");
                                m_av_param.setSzUrlInfo("");
                                // The stream is opened with the struct serialized back to native
                                // byte order, the same layout it was decoded from.
                                ByteBuffer video_play_param_data = rsp.getVideoParam().objectToByteBuffer(ByteOrder.nativeOrder());
                                byte[] bytes_video_play_param = video_play_param_data.array();
                                // Video is opened first with type 0, then audio on the same port
                                // with type 1. A negative return aborts with -1 before playback
                                // starts.
                                int re = pc.OpenStreamAgent(playHandleId, bytes_video_play_param, bytes_video_play_param.length, 0, 50);
                                if (re < 0) {
                                    Log.e("sdk", "OpenStreamAgent video failed...");
                                    return -1;
                                }
                                //2. then audio, if the stream has it
                                if (rsp.hasAudio()) {

                                    NetSDK_AUDIO_PARAM audioParam = new NetSDK_AUDIO_PARAM();
                                    audioParam.setFramerate(rsp.getAudioParam().getFramerate());
                                    audioParam.setCodec(new String(rsp.getAudioParam().getAudio_encoder()));
                                    audioParam.setBitrate(rsp.getAudioParam().getBitrate());
                                    audioParam.setBitspersample(rsp.getAudioParam().getSamplerate());
                                    audioParam.setChannels(rsp.getAudioParam().getChannels());
                                    audioParam.setSamplerate(rsp.getAudioParam().getSamplerate());
                                    //fill the av param-->
                                    m_av_param.setAudioParam(audioParam);

                                    ByteBuffer audio_play_param_data = rsp.getAudioParam().objectToByteBuffer(ByteOrder.nativeOrder());
                                    byte[] bytes_audio_play_param = audio_play_param_data.array();
                                    int ret_audio = pc.OpenStreamAgent(playHandleId, bytes_audio_play_param, bytes_audio_play_param.length, 1, 20);
                                    if (ret_audio < 0) {
                                        Log.e("sdk", "OpenStreamAgent audio failed...");
                                        return -1;
                                    }
                                    if (pdev.m_audio != null) {
                                        // The local AudioPlayer is configured from the reply's
                                        // sample rate, channel count and sample bit width, so
                                        // decoded audio frames match its output settings.
                                        AudioPlayer.MyAudioParameter audioparam = new AudioPlayer.MyAudioParameter(rsp.getAudioParam().getSamplerate(), rsp.getAudioParam().getChannels(), rsp.getAudioParam().getSamplebitswitdh());
                                        pdev.m_audio.initAudioParameter(audioparam);
                                        Log.i("Audio", "Audio is init....");

                                    } else {
                                        Log.w("Audio", "Audio isn't init....");
                                    }
                                }
                                //3. then play video
                                pc.PlayAgent(playHandleId, 0);
                                return 0;
                            }
                            Log.w("MSG", "msgRspCB-->addWatch is failed.");
                        }
                        return 0;
                    case 8199:
                        // talk open response
                        if (pData != null && length == 112) {
                            ByteBuffer bb = ByteBuffer.allocate(length);
                            bb.order(ByteOrder.nativeOrder());
                            bb.put(pData, 0, length);
                            bb.rewind();
                            final TPS_TALKRsp tpsOpenRsp = (TPS_TALKRsp) TPS_TALKRsp.createObjectByByteBuffer(bb);
                            Log.i("MSG", "msgRspCallBack-->TPS_TALKRsp@" + tpsOpenRsp.toString());

                            final String nowDevid = (new String(tpsOpenRsp.getSzDevId())).trim();
                            final PlayerDevice pdev = m_devMap.get(m_devIdOrIndexMap.get(nowDevid));

                            // Each recorded chunk is wrapped in TPS_AudioData, serialized in
                            // native order, and sent to the device id captured from this reply.
                            pdev.m_audio.addRecordCallback(new AudioPlayer.MyRecordCallback() {
                                @Override
                                public void recvRecordData(byte[] recordData, int length, int nDataType) {
                                    Log.d(TAG, "recv in audio data, len=" + length);
                                    TPS_AudioData taudioData = new TPS_AudioData(length, recordData, nDataType);
                                    if (fb != null) {
                                        Log.i(TAG, "send audio data, len=" + length);
                                        fb.InputAudioDataAgent(nowDevid, taudioData.objectToByteBuffer(ByteOrder.nativeOrder()).array());
                                    }
                                }
                            });
                            TPS_AUDIO_PARAM talkAudioParam = tpsOpenRsp.getAudioParam();
                            if (talkAudioParam != null) {
                                if (tpsOpenRsp.getnResult() == 0)//0 success
                                {
                                    String encoder = new String(talkAudioParam.getAudio_encoder()).trim();
                                    // The comparison ignores case after trimming, so "g711" or
                                    // "G711" padded with NUL bytes starts talk, while any other
                                    // encoder posts the unsupported-format message.
                                    if ("G711".compareToIgnoreCase(encoder) == 0) {
                                        //start audio
                                        pdev.m_audio.startTalk();
                                    } else {
                                        sendMyToast("打开对讲失败-不支持的音频编码格式(非G711格式)");
                                    }
                                } else {
                                    sendMyToast("打开对讲失败");
                                }
                            }
                        }
                        return 0;
                    case 8200:
                        // talk close response
                        if (pData != null && length == 1480) {
                            ByteBuffer bb = ByteBuffer.allocate(length);
                            bb.order(ByteOrder.nativeOrder());
                            bb.put(pData, 0, length);
                            bb.rewind();
                            final TPS_NotifyInfo tpsCloseRsp = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(bb);
                            Log.i("MSG", "msgRspCallBack-->TPS_MSG_RSP_TALK_CLOSE@" + tpsCloseRsp.toString());

                            if (tpsCloseRsp.getnResult() == 0)//0 success
                            {
                                String nowDevid = (new String(tpsCloseRsp.getSzDevId())).trim();
                                final PlayerDevice pdev = m_devMap.get(m_devIdOrIndexMap.get(nowDevid));
                                pdev.m_audio.removeRecordCallback();
                                pdev.m_audio.startOutAudio();
                                sendMyToast("关闭对讲成功");
                            } else {
                                sendMyToast("关闭对讲失败");
                            }
                        }
                        Log.i("talk", "TPS_MSG_RSP_TALK_CLOSE-->" + length);
                        // falls through to the record stop handling
                    case 8207:
                        // record stop response
                        if (pData != null && length == 1480) {
                            ByteBuffer bb = ByteBuffer.allocate(length);
                            bb.order(ByteOrder.nativeOrder());
                            bb.put(pData, 0, length);
                            bb.rewind();
                            TPS_NotifyInfo tpsNotifyInfo = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(bb);
                            Log.i("MSG", "msgRspCallBack-->TPS_MSG_REC_STOP#TPS_NotifyInfo@" + tpsNotifyInfo.toString());
                            String nowDevid = (new String(tpsNotifyInfo.getSzDevId())).trim();
                            int result = tpsNotifyInfo.getnResult();
                            if (result == 0)//0 success
                            {
                                Log.i("MSG", nowDevid + "已停止录像");
                            }
                        }
                        return 0;
                    case 8202:
                        // Alarm payloads are decoded by onMsgAlarm, which posts the device id and
                        // description.
                        onMsgAlarm(pData, length);
                        return 0;
                    case 8204:
                        sendMyToast("TPS_MSG_P2P_INIT_FAILED");
                        return 0;
                    case 8205:
                        Log.w("MSG", "TPS_MSG_P2P_SELF_ID.");
                        return 0;
                    case 8206:
                        sendMyToast("TPS_MSG_P2P_CONNECT_OK");
                        return 0;
                    case 8208: {
                        sendMyToast("TPS_MSG_RSP_START_ALERTOR_BIND");

                        // These alerter replies carry a TPS_NotifyInfo struct, and only its
                        // trimmed info text is posted. Other codes, such as 8211 and 8219, carry
                        // plain text instead and post the whole payload.
                        TPS_NotifyInfo tpsNotifyInfo = getNotifyInfo(pData, length);
                        String str = (new String(tpsNotifyInfo.getSzInfo())).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8209: {
                        sendMyToast("TPS_MSG_RSP_STOP_ALERTOR_BIND");

                        TPS_NotifyInfo tpsNotifyInfo = getNotifyInfo(pData, length);
                        String str = (new String(tpsNotifyInfo.getSzInfo())).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8210: {
                        sendMyToast("TPS_MSG_RSP_GET_ALERTOR_LIST_FAILED");

                        TPS_NotifyInfo tpsNotifyInfo = getNotifyInfo(pData, length);
                        String str = (new String(tpsNotifyInfo.getSzInfo())).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8211: {
                        sendMyToast("TPS_MSG_RSP_GET_ALERTOR_LIST_OK");

                        // The whole payload is turned into a String using the platform default
                        // charset and trimmed, without struct decoding.
                        String str = (new String(pData, 0, length)).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8212: {
                        sendMyToast("TPS_MSG_RSP_DEL_ALERTOR_BIND");

                        TPS_NotifyInfo tpsNotifyInfo = getNotifyInfo(pData, length);
                        String str = (new String(tpsNotifyInfo.getSzInfo())).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8213: {
                        sendMyToast("TPS_MSG_RSP_SECURITY_SET");

                        TPS_NotifyInfo tpsNotifyInfo = getNotifyInfo(pData, length);
                        String str = (new String(tpsNotifyInfo.getSzInfo())).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8214: {
                        sendMyToast("TPS_MSG_RSP_ALERTOR_ALIAS_SET");

                        TPS_NotifyInfo tpsNotifyInfo = getNotifyInfo(pData, length);
                        String str = (new String(tpsNotifyInfo.getSzInfo())).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8215: {
                        sendMyToast("TPS_MSG_RSP_ALERTOR_PTZ_SET");

                        TPS_NotifyInfo tpsNotifyInfo = getNotifyInfo(pData, length);
                        String str = (new String(tpsNotifyInfo.getSzInfo())).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8216: {
                        sendMyToast("TPS_MSG_NOTIFY_ALERTOR_ALM");

                        String str = (new String(pData, 0, length)).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8217: {
                        sendMyToast("TPS_MSG_RSP_GET_ALM_PIC");

                        TPS_NotifyInfo tpsNotifyInfo = getNotifyInfo(pData, length);
                        String str = (new String(tpsNotifyInfo.getSzInfo())).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8218: {
                        sendMyToast("TPS_MSG_RSP_SECURITY_GET_FAILED");

                        TPS_NotifyInfo tpsNotifyInfo = getNotifyInfo(pData, length);
                        String str = (new String(tpsNotifyInfo.getSzInfo())).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8219: {
                        sendMyToast("TPS_MSG_RSP_SECURITY_GET_OK");

                        String str = (new String(pData, 0, length)).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8220: {
                        sendMyToast("TPS_MSG_RSP_ALARM_CONFIRM");

                        TPS_NotifyInfo tpsNotifyInfo = getNotifyInfo(pData, length);
                        String str = (new String(tpsNotifyInfo.getSzInfo())).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8221: {
                        sendMyToast("TPS_MSG_RSP_SEARCH_ALARM");

                        String str = (new String(pData, 0, length)).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8226: {
                        sendMyToast("TPS_MSG_RSP_SEARCH_OSS_OBJECTLIST");

                        String str = (new String(pData, 0, length)).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8236:
                        sendMyToast("TPS_MSG_P2P_OFFLINE");
                        return 0;
                    case 8237:
                        sendMyToast("TPS_MSG_P2P_NVR_OFFLINE");
                        return 0;
                    case 8238:
                        Log.d("msgCB", "TPS_MSG_P2P_NVR_CH_OFFLINE");
                        return 0;
                    case 8239:
                        Log.d("msgCB", "TPS_MSG_P2P_NVR_CH_ONLINE");
                        return 0;
                    case 8248:
                        sendMyToast("TPS_MSG_NOTIFY_AUTH_FAILED");
                        return 0;
                    case 8252:
                        return 0;
                    case 8258: {
                        String str = (new String(pData, 0, length)).trim();

                        // Firmware info text goes to onRspUpdateFwInfo, which turns it into an
                        // upgrade request back to the device.
                        onRspUpdateFwInfo(str);
                        return 0;
                    }
                    case 8259: {
                        String str = (new String(pData, 0, length)).trim();
                        sendMyToast(str);
                        return 0;
                    }
                    case 8260: {
                        String str = (new String(pData, 0, length)).trim();
                        // Reply to the two-second poll in start_qs_monitor, carrying network
                        // quality XML.
                        on_network_qs_info(str);
                        return 0;
                    }
                    case 8261:
                        sendMyToast("TPS_P2P_NOTIFY_SVR_LOGIN_OK");
                        return 0;
                    default:
                        return 0;
                }
            }

            // Copies the payload into a native-order buffer sized by nDataLen, decodes a
            // TPS_AlarmInfo, trims the fixed-size id and description fields, and posts them. A
            // null payload is ignored.
            private void onMsgAlarm(byte[] pData, int nDataLen) {
                if (pData == null)
                    return;
                ByteBuffer bb = ByteBuffer.allocate(nDataLen);
                bb.order(ByteOrder.nativeOrder());
                bb.put(pData, 0, nDataLen);
                bb.rewind();
                TPS_AlarmInfo alarminfo = (TPS_AlarmInfo) TPS_AlarmInfo.createObjectByByteBuffer(bb);

                String szSrcDevId = (new String(alarminfo.getSzDevId())).trim();
                String szDesc = (new String(alarminfo.getSzDesc())).trim();
                String msg = "接收到报警消息，设备ID＝" + szSrcDevId + "，描述＝" + szDesc;
                sendMyToast(msg);
            }

            // Callback of video and audio stream data
            @Override
            public int mediaRecvCB(byte[] szDevId, int type, byte[] data, int datalen, int seq, double fps) {
                String devidStr = (new String(szDevId)).trim();
                if (m_devIdOrPortMap.get(devidStr) == null) {
                    return 0;
                }
                // 0: video, 1: audio
                if (type == 0) {
                    if (pc != null && datalen > 0) {
                        // The sequence number and frame rate are passed with each packet, and the
                        // fractional fps is truncated, so 24.9 becomes 24.
                        int ret = pc.InputVideoDataAgent(m_devIdOrPortMap.get(devidStr), data, datalen, seq, (int) fps);
                        Log.i(TAG, "video,InputVideoDataAgent,return " + ret);
                        // When the decoder rejects a packet, the calling thread sleeps 150 ms
                        // before returning, which slows delivery of further media packets.
                        if (ret != 0) {
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.w("MSG", "mediaRecvCB-->recvdata video is failed.");
                    }
                } else if (type == 1) {
                    if (pc != null && datalen > 0) {
                        Log.w("MSG", "mediaRecvCB-->recvdata audio is success,nDataLen=" + datalen);
                        // Audio packets need no size or result check beyond a positive length, and
                        // the return value is not inspected.
                        pc.InputAudioDataAgent(m_devIdOrPortMap.get(devidStr), data, datalen, (int) fps);
                    } else {
                        Log.w("MSG", "mediaRecvCB-->recvdata audio is failed.");
                    }
                }
                return 0;
            }

            // Callback of control command messages
            @Override
            public int cmdRspCB(int msgCmd, String xmlHead, String szCmd) {
                // nBranch keeps only the top byte. Every code compared below is smaller than 2^24,
                // so whenever a branch matches, nBranch is 0. For example, 203 & 0xFF000000 = 0,
                // and the handlers receive arg1 = 0, which they treat as success.
                int nBranch = msgCmd & 0xFF000000;    // upper byte of the command

                if (!"".equals(szCmd)) {
                    if (msgCmd == 202) {
                        NetSDK_TimeZone_DST_Config timeZone = (NetSDK_TimeZone_DST_Config) new NetSDK_TimeZone_DST_Config().fromXML(szCmd);
                        timeZone.TimeMode = "ccccc";
                        timeZone.addHead(false);
                        String value = timeZone.toXMLString();
                    } else if (msgCmd == 203) {
                        List<NetSDK_UserAccount> users = (List<NetSDK_UserAccount>) (new NetSDK_UserAccount()).fromXML(szCmd.getBytes());
                        sendMessageToUI(msgCmd, nBranch, 0, users);
                    } else if (msgCmd == 223) {
                        sendMessageToUI(msgCmd, nBranch, 0, null);
                    } else if (msgCmd == 501) {
                        NetSDK_Media_Video_Config videoConfig = (NetSDK_Media_Video_Config) (new NetSDK_Media_Video_Config()).fromXML(szCmd);
                        sendMessageToUI(msgCmd, nBranch, 0, videoConfig);
                    } else if (msgCmd == 523) {
                        sendMessageToUI(msgCmd, nBranch, 0, null);
                    } else if (msgCmd == 1012) {
                        sendMessageToUI(msgCmd, nBranch, 0, szCmd);
                    } else if (msgCmd == 1031) {
                        NetSDK_Media_Capability mediaCapability = (NetSDK_Media_Capability) (new NetSDK_Media_Capability()).fromXML(szCmd);
                        sendMessageToUI(msgCmd, nBranch, 0, mediaCapability);
                    } else if (msgCmd == 1048) {
                        NetSDK_TimeConfig time = (NetSDK_TimeConfig) (new NetSDK_TimeConfig()).fromXML(szCmd);

                        time.Year = "2019";
                        time.addHead(false);
                        String value = time.toXMLString();
                    } else if (msgCmd == 1090) {
                        sendMessageToUI(msgCmd, nBranch, 0, szCmd);
                    } else if (msgCmd == 1020) {
                        // Unlike the other codes, 1020 is parsed right here on the calling thread
                        // instead of through mhHandler.
                        onParseCapacitySet(xmlHead, szCmd);
                    } else if (msgCmd == 1021) {
                        TPS_RecordFileResponse recordFileResponse = (TPS_RecordFileResponse) (new TPS_RecordFileResponse()).fromXML(szCmd);
                        sendMessageToUI(msgCmd, nBranch, 0, recordFileResponse);
                    } else if (msgCmd == 800) {
                        NetSDK_Alarm_Config alarmConfig = (NetSDK_Alarm_Config) (new NetSDK_Alarm_Config()).fromXML(szCmd);
                        sendMessageToUI(msgCmd, nBranch, 0, alarmConfig);
                    } else if (msgCmd == 801) {
                        NetSDK_Alarm_Config.InputAlarm inputAlarm = (NetSDK_Alarm_Config.InputAlarm) (new NetSDK_Alarm_Config()).fromInputAlarmXML(szCmd);
                        sendMessageToUI(msgCmd, nBranch, 0, inputAlarm);
                    } else if (msgCmd == 802) {
                        NetSDK_Alarm_Config.MotionDetectAlarm motionDetectAlarm = (NetSDK_Alarm_Config.MotionDetectAlarm) (new NetSDK_Alarm_Config()).fromMotionDetectAlarmXML(szCmd);
                        sendMessageToUI(msgCmd, nBranch, 0, motionDetectAlarm);
                    } else if (msgCmd == 820) {
                        sendMessageToUI(msgCmd, nBranch, 0, null);
                    } else if (msgCmd == 821) {
                        sendMessageToUI(msgCmd, nBranch, 0, null);
                    } else if (msgCmd == 822) {
                        sendMessageToUI(msgCmd, nBranch, 0, null);
                    }
                }
                return 0;
            }// cmdRspCB end

            @Override
            public int fcLogCallBack(int level, String info) {
                Log.d("FCLOG=" + level, info);
                return 0;
            }

        });
        m_current_dev = 0;

        m_init_type = 0;
        // Log level 30 is set before initExAgent, and init type 0 is stored in m_init_type for the
        // call.
        fb.SetFcLogCallBackEx(30);
        fb.initExAgent(m_init_type);
        Log.i("MSG", "testDemo is end...");
    }

    /**
     * Finds the device through m_devIdOrIndexMap and queues the decoded audio into its AudioPlayer
     * buffer, flagged true. No audio is queued if the device has no player.
     */
    public void audioCallback(String devid, byte[] audioData, int nSize) {
        Integer viewId = this.m_devIdOrIndexMap.get(devid);
        PlayerDevice pdev = m_devMap.get(viewId);
        AudioPlayer audioPlayer = pdev.m_audio;
        if (audioPlayer != null)
            audioPlayer.addToBuf(new AudioBuffer(audioData, nSize, true));
    }

    /**
     * Stops local audio output for the device stored under index viewId.
     */
    public void stopOneVoice(int viewId) {
        PlayerDevice pDev = m_devMap.get(viewId);
        if (viewId >= 0) {
            pDev.m_audio.stopOutAudio();
        }
    }

    /**
     * Parses the decoder's QSInfo attributes into display text and warns about jitter. The first
     * frame rate seen, while m_frame_rate is still 0, becomes the baseline, and later samples are
     * compared with it. The result is stored as m_dec_info for the device that owns the port.
     */
    private void on_event_player_video_avg_info(int port, String xml) {
        String info = "";
        if (TextUtils.isEmpty(xml)) {
            return;
        }
        String szFrameRate = "";
        String szDecRate = "";
        String szRecvFrame = "";
        String szDecFrame = "";
        String szFrameCount = "";
        String szDecCount = "";
        String szSkipCount = "";
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("QSInfo")) {
                            szFrameRate = xmlPullParser.getAttributeValue(null, "FrameRate");
                            // The baseline is set once and stays fixed for the activity's life,
                            // unless the first value parsed was 0, in which case the next sample
                            // replaces it.
                            if (m_frame_rate == 0) {
                                m_frame_rate = Integer.parseInt(szFrameRate);
                            }
                            szDecRate = xmlPullParser.getAttributeValue(null, "DecRate");
                            szRecvFrame = xmlPullParser.getAttributeValue(null, "RecvFrame");
                            szDecFrame = xmlPullParser.getAttributeValue(null, "DecFrame");
                            szFrameCount = xmlPullParser.getAttributeValue(null, "FrameCount");
                            szDecCount = xmlPullParser.getAttributeValue(null, "DecCount");
                            szSkipCount = xmlPullParser.getAttributeValue(null, "SkipCount");
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Analysis of FPS
        String jitter_msg = "";
        int nFrameRate = Integer.parseInt(szFrameRate);
        if (nFrameRate > 0) {
            // Integer division of baseline by current rate. Example: baseline 25 and current 4
            // give 6, which is above 5, so the first message is chosen. Current 2 gives 12, which
            // is above 10, so the stronger message replaces it. A current rate above 80 or above
            // 100 triggers the same two levels directly.
            int jitter_rate = m_frame_rate / nFrameRate;
            if (jitter_rate > 5 || nFrameRate > 80) {
                jitter_msg = "检测到网络抖动比较大！！！";
            }
            if (jitter_rate > 10 || nFrameRate > 100) {
                jitter_msg = "检测到网络抖动很大！！！";
            }
            if (jitter_msg.length() > 0) {
                sendMyToast(jitter_msg);
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("FrameRate=").append(szFrameRate).append("\r\n");
        builder.append("DecRate=").append(szDecRate).append("\r\n");
        builder.append("RecvFrame=").append(szRecvFrame).append("\r\n");
        builder.append("DecFrame=").append(szDecFrame).append("\r\n");
        builder.append("FrameCount=").append(szFrameCount).append("\r\n");
        builder.append("DecCount=").append(szDecCount).append("\r\n");
        builder.append("SkipCount=").append(szSkipCount);
        info += builder.toString();

        // Port → device id → index → device, as in decDataCB. An unknown port returns without
        // storing the text.
        PlayerDevice pdev = m_devMap.get(m_devIdOrIndexMap.get(m_portOrDevIdMap.get(port)));
        if (pdev == null)
            return;
        pdev.m_dec_info = info;
        pdev.update_qs_info();
    }


    /**
     * Copies length bytes of the payload into a native-order buffer and decodes a TPS_NotifyInfo.
     * This is shared by the alerter and security replies.
     */
    private TPS_NotifyInfo getNotifyInfo(byte[] pData, int length) {
        ByteBuffer bb = ByteBuffer.allocate(length);
        bb.order(ByteOrder.nativeOrder());
        bb.put(pData, 0, length);
        bb.rewind();
        return (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(bb);
    }

    /**
     * Packs the command into what, the branch into arg1 and the flag into arg2, with the parsed
     * payload in obj. It posts to mhHandler, so the onGet/onSet handlers run on that handler's
     * thread rather than the SDK callback thread.
     */
    public void sendMessageToUI(int cmd, int nBranch, int nFlag, Object o) {
        if (mhHandler == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.arg1 = nBranch;
        msg.arg2 = nFlag;
        msg.what = cmd;
        msg.obj = o;
        mhHandler.sendMessage(msg);
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it is bound to the main thread's Looper. Each case casts msg.obj to the type cmdRspCB
     * attached for that code.
     */
    public Handler mhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 821:
                    onSetIOInputAlarm(msg.arg1);
                    break;
                case 822:
                    onSetMotionDetect(msg.arg1);
                    break;
                case 820:
                    onSetAlarmConfig(msg.arg1);
                    break;
                case 223:
                    onSetUserConfig(msg.arg1);
                    break;
                case 523:
                    onSetVideoParam(msg.arg1);
                    break;
                case 501:
                    onGetVideoParam(msg.arg1, (NetSDK_Media_Video_Config) msg.obj);
                    break;
                case 1031:
                    onGetMediaCapability(msg.arg1, (NetSDK_Media_Capability) msg.obj);
                    break;
                case 800:
                    onGetAlarmConfig(msg.arg1, (NetSDK_Alarm_Config) msg.obj);
                    break;
                //IO_INPUT_ALARM
                case 801:
                    onGetIOInputAlarm(msg.arg1, (NetSDK_Alarm_Config.InputAlarm) msg.obj);
                    break;
                //MOTION_DETECT_ALARM
                case 802:
                    onGetMotionDetectAlarm(msg.arg1, (NetSDK_Alarm_Config.MotionDetectAlarm) msg.obj);
                    break;
                case 1090:
                    onSendUpdateResp(msg.arg1, (String) msg.obj);
                    break;
                case 1093:
                    onCancelUpdateResp(msg.arg1, (String) msg.obj);
                    break;
                case 1012:
                    onDevVerInfo((String) msg.obj);
                    break;
                case 1092:
                    onUpdateStateResp(msg.arg1, (String) msg.obj);
                    break;
                case 203:
                    onGetUserConfig(msg.arg1, (List<NetSDK_UserAccount>) msg.obj);
                    break;
                case 1021:
                    onGetFrontEndRecordResp(msg.arg1, (TPS_RecordFileResponse) msg.obj);
                    break;
                case 8194:
                    onLoginFailed((Device) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * DeviceIdentify from the most recent 1012 reply. It keeps its previous value if a reply lacks
     * the attribute.
     */
    String m_devIdentify = "";

    /**
     * Reads DeviceIdentify from the RESPONSE_PARAM element of the version reply and posts it with
     * a "version:" prefix. A parse error is printed, and the current value is still posted.
     */
    private void onDevVerInfo(String xml) {
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("RESPONSE_PARAM".equals(xmlPullParser.getName())) {
                            m_devIdentify = xmlPullParser.getAttributeValue(null, "DeviceIdentify");
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        String msg = "version:" + m_devIdentify;
        sendMyToast(msg);
    }

    /**
     * Parses one network QSInfo sample. It compares the sample with the previous one to compute
     * the video loss rate and the received-audio byte rate, builds the display text, and stores it
     * as m_qs_info for the device named in DevId. The first sample only sets the baselines: recv
     * and loss counts equal their baselines, so the loss rate shows 0.
     */
    private void on_network_qs_info(String xml) {
        String info = "";
        if (TextUtils.isEmpty(xml))
            return;
        String szDevId = "";
        String szSendCount = "";
        String szRetryCount = "";
        String szRecvCount = "";
        String szLossCount = "";
        String szReconnectCount = "";
        String szSendAudioBytes = "";
        String szRecvAudioBytes = "";
        String szLossAudioBytes = "";
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("QSInfo")) {
                            szDevId = xmlPullParser.getAttributeValue(null, "DevId");
                            szSendCount = xmlPullParser.getAttributeValue(null, "SendCount");
                            szRetryCount = xmlPullParser.getAttributeValue(null, "RetryCount");
                            szRecvCount = xmlPullParser.getAttributeValue(null, "RecvCount");
                            if (m_recv_count == 0) {
                                m_recv_count = Integer.parseInt(szRecvCount);
                            }
                            szLossCount = xmlPullParser.getAttributeValue(null, "LossCount");
                            if (m_loss_count == 0) {
                                m_loss_count = Integer.parseInt(szLossCount);
                            }
                            szReconnectCount = xmlPullParser.getAttributeValue(null, "ReconnectCount");
                            szSendAudioBytes = xmlPullParser.getAttributeValue(null, "SendAudioBytes");
                            szRecvAudioBytes = xmlPullParser.getAttributeValue(null, "RecvAudioBytes");
                            if (0 == m_recv_audio_bytes)
                                m_recv_audio_bytes = Long.parseLong(szRecvAudioBytes);
                            szLossAudioBytes = xmlPullParser.getAttributeValue(null, "LossAudioBytes");
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //calculate bytes of audio freq
        long ACurrentRecvAudioBytes = Long.parseLong(szRecvAudioBytes);
        // The first call only starts the clock. The rate is computed only after more than one
        // second has passed since m_tick_1.
        if (m_tick_1 <= 0)
            m_tick_1 = System.currentTimeMillis();
        long span = System.currentTimeMillis() - m_tick_1;
        if (span > 1000) {      // 毫秒
            // Bytes per second over the elapsed span. Example: the baseline was 10000, the current
            // value is 26000, and span is 2000 ms, so (16000 × 1000) / 2000 = 8000 B/s. The clock
            // and baseline then move to now.
            m_recv_audio_bytes_second = (ACurrentRecvAudioBytes - m_recv_audio_bytes) * 1000 / span;
            m_tick_1 = System.currentTimeMillis();
            m_recv_audio_bytes = ACurrentRecvAudioBytes;
        }
        //Calculate the video packet loss rate
        String szLossRate = "";
        int nCurrentRecvCount = Integer.parseInt(szRecvCount);
        int nCurrentLossCount = Integer.parseInt(szLossCount);
        int total_recv = nCurrentRecvCount - m_recv_count;
        int total_loss = nCurrentLossCount - m_loss_count;
        if (total_recv != 0) {
            // Percent lost since the previous sample, using integer math. Example: recv goes from
            // 1000 to 1200 and loss from 50 to 90, giving 40 × 100 / 200 = 20, which does not
            // warn. Loss reaching 95 gives 22, which is above 20 and posts the poor-quality
            // message.
            int r = total_loss * 100 / total_recv;
            if (r > 20) {
                String str = "检测到网络质量很差！！！";
                sendMyToast(str);
            }
            szLossRate = String.valueOf(r);
        } else {
            szLossRate = "0";
        }
        // Both counts become the new baseline, so each rate covers only the interval since the
        // previous poll.
        m_recv_count = nCurrentRecvCount;
        m_loss_count = nCurrentLossCount;
        StringBuilder builder = new StringBuilder();
        builder.append("SendCount=").append(szSendCount).append("\r\n");
        builder.append("RetryCount=").append(szRetryCount).append("\r\n");
        builder.append("RecvCount=").append(szRecvCount).append("\r\n");
        builder.append("LossCount=").append(szLossCount).append("\r\n");
        builder.append("LossRate=").append(szLossRate).append("%").append("\r\n");
        builder.append("ReconnectCount=").append(szReconnectCount).append("\r\n");
        builder.append("SendAudioBytes=").append(szSendAudioBytes).append("\r\n");
        builder.append("RecvAudioBytes=").append(szRecvAudioBytes).append("\r\n");
        builder.append("RecvAudioBytes/s=").append(String.valueOf(m_recv_audio_bytes_second)).append("\r\n");
        builder.append("LossAudioBytes=").append(szLossAudioBytes);
        info += builder.toString();

        Integer viewId = m_devIdOrIndexMap.get(szDevId);
        PlayerDevice pdev = m_devMap.get(viewId);
        if (pdev == null)
            return;
        pdev.m_qs_info = info;
        pdev.update_qs_info();
    }

    /**
     * Target of the user/password flow. It is set from the first device in a device-list reply
     * (8195).
     */
    Device m_modifyUserPwdDev = null;
    NetSDK_Media_Capability m_media_caps;               //!< 媒体能力
    NetSDK_Media_Video_Config m_video_config;           //!< 视频配置
    /**
     * One parameter object shared by every add-watch reply. Each reply overwrites its video part,
     * and the audio part only when audio exists.
     */
    private NetSDK_STREAM_AV_PARAM m_av_param = new NetSDK_STREAM_AV_PARAM();    //!< 音视频参数
    /**
     * Baselines for the statistics methods. A value of 0 means "not yet set", so the next sample
     * initializes it.
     */
    private int m_frame_rate = 0;
    private int m_recv_count = 0;
    private int m_loss_count = 0;
    private long m_recv_audio_bytes = 0;
    private long m_recv_audio_bytes_second = 0;
    private long m_tick_1 = 0;

    /**
     * Second step of the credential change. It runs when the user list (203) arrives and does
     * nothing without a target device or while the dialog is showing. It checks that the pending
     * m_modifyInfo name and password match an existing account, and only then calls
     * ModifyDevPassword. m_modifyInfo is cleared before the call, so each pending request is tried
     * once.
     */
    private void onGetUserConfig(int nCurBranch, List<NetSDK_UserAccount> users) {
        if (m_modifyUserPwdDev == null)
            return;
        if (m_modify_user_pwd_dlg != null && m_modify_user_pwd_dlg.isShowing()) {
            return;
        }

        boolean hasUser = false;

        if (nCurBranch == 0 && !users.isEmpty()) {
            if (m_modifyInfo != null) {
                for (NetSDK_UserAccount user : users) {
                    if (user.getUserName().equals(m_modifyInfo.getUserName()) &&
                            user.getPassword().equals(m_modifyInfo.getUserPassword())) {
                        hasUser = true;
                        break;
                    }
                }

                DeviceInfo deviceInfo = m_modifyInfo;
                m_modifyInfo = null;

                if (!hasUser) {
                    sendMyToast("设置设备信息失败。");
                } else {
                    FunclibAgent fb = FunclibAgent.getInstance();
                    int nRet = fb.ModifyDevPassword(m_modifyUserPwdDev.getDevId(), deviceInfo.getUserName(), deviceInfo.getUserPassword());
                    if (nRet != 0) {
                        sendMyToast("设置设备信息失败。");
                    } else {
                        sendMyToast("设置设备信息成功。");
                    }
                }
            }
        } else {
            sendMyToast("获取设备用户列表失败。");
        }
    }

    /**
     * While this dialog is showing, user-list replies are ignored by onGetUserConfig.
     */
    private AlertDialog m_modify_user_pwd_dlg = null;
    DeviceInfo m_modifyInfo = null;

    /**
     * Extracts SystemConfigString from RESPONSE_PARAM into m_capacity_set. The DevId element's
     * text is read by stepping the parser to the following text event. If RESPONSE_PARAM has no
     * such attribute, getAttributeValue returns null and m_capacity_set becomes null.
     */
    private void onParseCapacitySet(String xmlHead, String xml) {
        String value = "";
        String devId = "";
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("DevId")) {
                            // Advancing here moves the parser past the start tag. The outer next()
                            // then continues after the text, so the loop never sees it as a
                            // separate event.
                            eventType = xmlPullParser.next();
                            devId = xmlPullParser.getText();
                        } else if (xmlPullParser.getName().equals("RESPONSE_PARAM")) {
                            value = xmlPullParser.getAttributeValue(null, "SystemConfigString");
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_capacity_set = value;
    }

    private void onGetFrontEndRecordResp(int ret, TPS_RecordFileResponse recData) {
    }

    private void onLoginFailed(Device dev) {
    }

    private int m_init_type = 0;

    /**
     * A failed user-config set clears the pending request. On success it requests the user list
     * again (203), and that reply passes through cmdRspCB and mhHandler to onGetUserConfig, which
     * finishes the change.
     */
    private void onSetUserConfig(int nCurBranch) {
        if (nCurBranch != 0) {
            m_modifyInfo = null;
            sendMyToast("设置设备信息失败。");
        } else {
            if (m_modifyUserPwdDev == null)
                return;
            int nRet = FunclibAgent.getInstance().GetP2PDevConfig(m_modifyUserPwdDev.getDevId(), 203, "");
            if (nRet != 0) {
                sendMyToast("设置设备信息失败。");
            }
        }
    }

    /**
     * Handles a successful 501 reply. The config needs at least two encode entries. It is cloned
     * into m_new_video_config before the header flag is changed, and its encode and capture
     * sections are then sent back to device 0 as 523 and 524. The 523 reply returns through
     * cmdRspCB to onSetVideoParam.
     */
    private void onGetVideoParam(int nCurBranch, NetSDK_Media_Video_Config videoConfig) {
        if (nCurBranch != 0 || videoConfig == null) {
            return;
        } else {
            m_video_config = videoConfig;
            if (m_video_config.encode.EncodeList.size() < 2) {
                Log.e(TAG, "onGetVideoParam, EncodeList is empty");
                return;
            }
            m_new_video_config = (NetSDK_Media_Video_Config) m_video_config.clone();
            m_video_config.addHead(false);
            String szXml = m_video_config.getEncodeXMLString();
            int nRet = FunclibAgent.getInstance().SetP2PDevConfig(devID[0], 523, szXml);
            if (nRet != 0) {
                sendMyToast("设置媒体参数失败。");
            }
            szXml = m_video_config.getCaptureXMLString();
            nRet = FunclibAgent.getInstance().SetP2PDevConfig(devID[0], 524, szXml);
            if (nRet != 0) {
                sendMyToast("设置采集参数失败。");
            }
        }
    }

    NetSDK_Media_Video_Config m_new_video_config;               //!< 新的视频配置

    /**
     * Posts the success or failure message for the 523 reply according to its branch value.
     */
    private void onSetVideoParam(int nCurBranch) {
        if (nCurBranch != 0) {
            sendMyToast("设置媒体参数失败。");
        } else {
            sendMyToast("设置媒体参数成功。");
        }
    }

    /**
     * A non-zero branch reports failure. Otherwise Enable "1" shows as on, and any other value,
     * such as "0", shows as off.
     */
    private void onGetMotionDetectAlarm(int nCurBranch,
                                        NetSDK_Alarm_Config.MotionDetectAlarm motionDetectAlarm) {
        if (nCurBranch != 0) {
            sendMyToast("获取移动侦测告警参数失败。");
        } else {

            boolean isOpen = motionDetectAlarm.Enable.equals("1") ? true : false;
            sendMyToast("获取移动侦测告警参数成功，当前值[" + (isOpen ? "开" : "关") + "]");
        }
    }

    /**
     * Wraps the received input-alarm section in a fresh NetSDK_Alarm_Config so it can be
     * serialized with getInputAlarmXMLString and posted as text.
     */
    private void onGetIOInputAlarm(int nCurBranch, NetSDK_Alarm_Config.InputAlarm inputAlarm) {
        if (nCurBranch != 0) {
            sendMyToast("获取IO输入告警参数失败。");
        } else {
            sendMyToast("获取IO输入告警参数成功。");
            NetSDK_Alarm_Config config = new NetSDK_Alarm_Config();
            config.addHead(false);
            config.inputAlarm = inputAlarm;

            String value = config.getInputAlarmXMLString();
            sendMyToast(value);
        }
    }

    /**
     * Stores the media capability for later use. Failure or a null object returns without a
     * message.
     */
    private void onGetMediaCapability(int nCurBranch, NetSDK_Media_Capability mediaCapability) {
        if (nCurBranch != 0 || mediaCapability == null) {
            return;
        } else {
            m_media_caps = mediaCapability;
            sendMyToast("获取媒体能力成功。");
        }
    }

    /**
     * On success it posts the fetched alarm config as XML, serialized with addHead(false).
     */
    private void onGetAlarmConfig(int nCurBranch, NetSDK_Alarm_Config alarmConfig) {
        if (nCurBranch != 0) {
            sendMyToast("获取告警参数失败。");
        } else {

            sendMyToast("获取告警参数成功。");
            alarmConfig.addHead(false);
            String value = alarmConfig.toXMLString();
            sendMyToast(value);
        }
    }

    /**
     * These three set-result handlers post success when the branch is 0 and failure otherwise.
     * Their replies (820–822) carry no payload.
     */
    private void onSetMotionDetect(int nCurBranch) {
        if (nCurBranch != 0) {
            sendMyToast("设置移动侦测告警参数失败。");
        } else {
            sendMyToast("设置移动侦测告警参数成功。");
        }
    }

    private void onSetIOInputAlarm(int nCurBranch) {
        if (nCurBranch != 0) {
            sendMyToast("设置IO输入告警参数失败。");
        } else {
            sendMyToast("设置IO输入告警参数成功。");
        }
    }

    private void onSetAlarmConfig(int nCurBranch) {
        if (nCurBranch != 0) {
            sendMyToast("设置告警参数失败。");
        } else {
            sendMyToast("设置告警参数成功。");
        }
    }

    /**
     * Formats a firmware-update reply as flag and result. For example, nCode 0 and msg "ok" give
     * "flag=0, result=ok". The next two handlers use the same format.
     */
    private void onSendUpdateResp(int nCode, String msg) {
        String message = "flag=" + nCode;
        message += ", " + "result=" + msg;
        sendMyToast(message);
    }

    private void onUpdateStateResp(int nCode, String msg) {
        String message = "flag=" + nCode;
        message += ", " + "result=" + msg;
        sendMyToast(message);
    }

    private void onCancelUpdateResp(int nCode, String msg) {
        String message = "flag=" + nCode;
        message += ", " + "result=" + msg;
        sendMyToast(message);
    }

    /**
     * Posts the raw reply, then reads file_url and file_md5 from the param element. It builds a
     * REQUEST_PARAM with those values and the channel id, and sends it as command 1090 to device
     * 0. An empty reply posts the no-new-version message and sends nothing. The device's answer
     * comes back through cmdRspCB 1090 to onSendUpdateResp.
     */
    private void onRspUpdateFwInfo(String upXml) {
        String szUrl = "";
        String szMd5 = "";

        sendMyToast(upXml);

        if (TextUtils.isEmpty(upXml)) {
            sendMyToast("没有新版本");
            return;
        }

        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new ByteArrayInputStream(upXml.getBytes()), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("param")) {
                            szUrl = xmlPullParser.getAttributeValue(null, "file_url");
                            szMd5 = xmlPullParser.getAttributeValue(null, "file_md5");
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // escape for use inside an XML attribute
        szUrl = escapeXmlAttribute(szUrl);
        // Every attribute value is escaped, so quotes or angle brackets in the URL, MD5 or channel
        // id cannot break the generated element.
        String szXml = "<REQUEST_PARAM url=\"" + szUrl + "\"  md5=\"" + escapeXmlAttribute(szMd5) + "\"" + " ChannelId=\"" + escapeXmlAttribute(m_channel_id) + "\"/>";
        fb.P2PDevSystemControl(devID[0], 1090, szXml);
    }

    /**
     * Escapes the XML attribute specials and passes null through. & is replaced first; otherwise
     * the & inside the &quot; added later would become &amp;quot;. Example: a&"b becomes
     * a&amp;&quot;b.
     */
    private static String escapeXmlAttribute(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Callable from any thread. It hands the data to the UI thread, where an Integer is resolved
     * as a string resource id, a String is used as is, and any other type leaves the message
     * empty.
     */
    public void sendMyToast(final Object data) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        String msg = "";
                        if (data instanceof Integer) {
                            int value = (Integer) data;
                            msg = getResources().getString(value);
                        } else if (data instanceof String) {
                            msg = (String) data;
                        }
                    }
                }
        );
    }
}
