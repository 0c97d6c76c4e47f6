/*
 * Reads an inspection tag over NFC and lets the user confirm a device inspection with the server.
 * onRequestData sets up the title bar and calls initNFC, which builds the pending intent and
 * filters that onResume hands to foreground dispatch. Tag results arrive as broadcasts for
 * NFC_BROAD_CAST_TAG, handled by NFCBroadCast, which is registered in onInitView and unregistered
 * in onDestroy. A successful read is split by getParams, and exactly five pairs lead to
 * showNewDialog, which fetches server time, shows the device details and expiry state, and lets
 * post submit the scan. Failed reads or malformed content show a toast and close the screen.
 */
package com.talretix.alarm.app;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.HttpPostImage;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BaseResult;
import com.talretix.alarm.utils.DateUtils;
import com.talretix.alarm.views.CustomDialog;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.HashMap;

public class InspectionScanActivity extends BaseActivity implements HttpPostImage.InterfaceHttpPost {
    /**
     * Action the receiver is registered for; only broadcasts carrying this action reach
     * NFCBroadCast.
     */
    public static final String NFC_BROAD_CAST_TAG="com.talretix.alarm.app.inspectionscanactivity.nfcbroadcast";
    private TitleBar titleBar;

    private NfcAdapter nfcAdapter;

    private PendingIntent mPendingIntent;
    private IntentFilter[] intentFiltersArray;
    private String[][] techListsArray;
    private TextView cardTextView;
    private NFCActivity nfc;
    private TextView nfc_textview;
    private ProgressBar progressBar;
    /**
     * Created with the field so that the same instance registered in onInitView is the one
     * unregistered in onDestroy.
     */
    private NFCBroadCast nfcBroadCast = new NFCBroadCast();
    private StringBuffer stringBuffer = new StringBuffer();

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_inspection_scan);
        nfc_textview = findViewById(R.id.nfc_textview);
        progressBar = findViewById(R.id.progressBar);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NFC_BROAD_CAST_TAG);
        // Registered here, before onRequestData enables NFC, so no result broadcast is missed;
        // onDestroy must undo it.
        registerReceiver(nfcBroadCast, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(nfcBroadCast);
    }

    @Override
    protected void onUnLoadData() {

    }

    // 布局加载完毕后的调用方法（画面初始化处理）
    @Override
    protected void onRequestData() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("标签扫描");
        cardTextView = (TextView) findViewById(R.id.nfc_textview);
        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initNFC may finish the screen when NFC is missing or off; the dispatch fields then stay
        // null and onResume skips enabling dispatch.
        initNFC();

    }

    /**
     * Sends EQUIPMENT_SCAN with the device id and the expiry time as a seconds string; success
     * closes the screen with a toast, failure keeps it open and shows the server message.
     */
    private void post(final String devId, String time) {
        new HttpPost(this, new HttpPost.InterfaceHttpPost() {
            @Override
            public void postCallback(int resultCode, String result) {
                BaseResult resultBean = new Gson().fromJson(result,
                        BaseResult.class);
                if (resultBean.getSuccess()) {
                    finish();
                    Utils.makeToast(InspectionScanActivity.this, "提交成功");
                } else {
                    Utils.makeToast(InspectionScanActivity.this, "提交失败 " + resultBean.getShowMessage());

                }
            }
        }) {
            @Override
            public void onPreExecute() {

            }
        }.execute(new String[]{RequestHttp.EQUIPMENT_SCAN, devId, time});
    }

    /**
     * Requests SYSTIME first so that expiry is judged against server time, then builds the dialog
     * from the tag's dev_id, dev_name, exp_date, dev_type and note values.
     */
    private void showNewDialog(final HashMap<String, String> params) {
        new HttpGet(this, new HttpGet.InterfaceHttpGet() {
            @Override
            public void getCallback(int resultCode, String result) {
                // An empty response shows no dialog, leaving the screen on the success text with
                // the progress bar hidden.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                BaseResult resultBean = new Gson().fromJson(result,
                        BaseResult.class);
                if (resultBean.getSuccess()) {
                    final CustomDialog customDialog = new CustomDialog(InspectionScanActivity.this);
                    customDialog.setContentView(R.layout.dlg_inspection_view);
                    TextView message = (TextView) customDialog.findViewById(R.id.message);
                    TextView alreadyData = (TextView) customDialog.findViewById(R.id.alreadyData);
                    TextView left = (TextView) customDialog.findViewById(R.id.left);
                    TextView right = (TextView) customDialog.findViewById(R.id.right);
                    StringBuffer stringBuffer = new StringBuffer();
                    // exp_date is in seconds and is scaled by 1000 for date formatting, so 1500
                    // becomes 1500000 ms; a non-numeric value makes Long.valueOf throw
                    // NumberFormatException.
                    final long time = Long.valueOf(params.get("exp_date"));
                    stringBuffer.append("设备编号: ").append(params.get("dev_id")).append("\r\n").append("设备名称: ").append(params.get("dev_name")).append("\r\n")
                            .append("过期时间: ").append(DateUtils.getDateStr(1000*time)).append("\r\n").
                            append("设备类型: ").append(params.get("dev_type")).append("\r\n").
                            append("说明: ").append(params.get("note")).append("\r\n");
                    message.setText(stringBuffer);
                    // Strictly greater counts as expired, so a server time equal to exp_date shows
                    // not expired.
                    if (resultBean.getSystemTime() > time) {
                        alreadyData.setText("是否过期: 过期");
                        alreadyData.setTextColor(getResources().getColor(R.color.fontRed));
                    } else {
                        alreadyData.setText("是否过期: 未过期");
                        alreadyData.setTextColor(getResources().getColor(R.color.white));
                    }
                    // Not cancelable, so the user has to press one of the two buttons.
                    customDialog.setCancelable(false);
                    customDialog.show();
                    left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.cancel();
                            // The left button submits the unscaled seconds value read from the
                            // tag, not the formatted date.
                            post(params.get("dev_id"), time+"");
                        }
                    });
                    right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.cancel();
                        }
                    });
                }
            }
        }) {
            @Override
            public void onPreExecute() {

            }
        }.execute(new String[]{RequestHttp.SYSTIME});
    }

    private void initNFC() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            Toast.makeText(getApplicationContext(), "不支持NFC功能！", Toast.LENGTH_SHORT).show();
            finish();
        } else if (!nfcAdapter.isEnabled()) {
            Toast.makeText(getApplicationContext(), "请打开NFC功能！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            nfc = new NFCActivity();
            // The NFCActivity instance is only used for its class; discovered tags are delivered
            // there as a single-top activity.
            mPendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, nfc.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);

            try {
                // A wildcard MIME type lets any NDEF tag match, whatever its payload type.
                filter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException("fail", e);
            }
            intentFiltersArray = new IntentFilter[]{filter};
            // Tech list for NfcA, used alongside the NDEF filter when dispatch is enabled.
            techListsArray = new String[][]{new String[]{NfcA.class.getName()}};

        }
    }


    //在onResume方法中注册NFC前台调度
    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // All four values are set only in the last branch of initNFC, so dispatch is enabled
            // only after it has completed there.
            if (nfcAdapter != null && mPendingIntent != null && intentFiltersArray != null && techListsArray != null) {
                nfcAdapter.enableForegroundDispatch(this, mPendingIntent, intentFiltersArray, techListsArray);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void postCallback(int resultCode, String result) {

    }


    /**
     * Splits on & and then each part on :, keeping only parts with exactly one colon; "a:1&b:2&c"
     * gives {a=1, b=2}, a repeated key keeps its last value, and input without any & gives an
     * empty map even if it holds one pair.
     */
    public HashMap<String, String> getParams(String params) {
        if (TextUtils.isEmpty(params) || !params.contains("&")) {
            return new HashMap<>();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String[] values = params.split("&");
        for(int i=0;i<values.length;i++){
            String[] single=values[i].split(":");
            if(single.length==2){
                hashMap.put(single[0],single[1]);
            }
        }
        return hashMap;
    }

    public class NFCBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getInt returns 0 when "type" is absent, which matches neither branch, so such
            // broadcasts are ignored.
            Integer type = intent.getExtras().getInt("type");
            String message = intent.getExtras().getString("data");
            if (type == 1) {
                HashMap<String, String> params = getParams(message);
                // Only the number of entries is checked, not the key names that showNewDialog
                // reads later.
                if (params.size() == 5) {
                    nfc_textview.setText("读取成功!");
                    progressBar.setVisibility(View.GONE);
                    showNewDialog(params);
                }else{
                    Utils.makeToast(InspectionScanActivity.this, "格式不正确:扫描格式为："+message);
                    finish();
                }
            } else if (type == 2) {
                Utils.makeToast(InspectionScanActivity.this, "读取失败：" + message);
                finish();
            }
        }
    }

}
