/*
 * Shows the details of one alarm, lets the user call the listed phone numbers, and lets the user
 * mark the alarm as handled. onInitVariable reads the alarm id and a flag from the intent, and
 * onInitView wires the views and sends a GET_ALARMDETAIL request. getCallback then parses the
 * reply, fills every field, decides whether the handle button is visible, and scales the alarm
 * image and the red marker over it to fit the screen width. Pressing the button sends
 * ALARM_PROCESS with the same id and hides the button on success. The lower part holds runtime
 * permission checks for storage, location and phone state, plus a loading dialog kept in the
 * dialog field.
 */
package com.talretix.alarm.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.AlarmDetailBean;
import com.talretix.alarm.beans.BaseResult;
import com.talretix.alarm.utils.Constants;
import com.talretix.alarm.utils.DateUtils;
import com.talretix.alarm.utils.PermissionUtil;
import com.talretix.alarm.widgets.DialogLoading;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import java.io.File;

public class AlarmDetailActivity extends BaseActivity implements HttpGet.InterfaceHttpGet{
    private TitleBar titleBar;
    private Button btn;
    private ImageView image, redCircle;

    private TextView companyAdress, number, company, adress, companyPhone, persionPhone, centerPhone,
            location, firstTime, endTime, getTime, netNumber, alarmAdress, way, equipmentType;

    /**
     * id and flag come from the "Id" and "Flag" extras; a flag equal to "1" keeps the handle
     * button hidden.
     */
    private String id, flag;
    private PermissionUtil permissionUtil;

    private Dialog dialog;
    /**
     * Holds the most recently parsed detail response, replaced by each getCallback.
     */
    AlarmDetailBean resultBean;

    View.OnClickListener myClick = new View.OnClickListener(){

        @TargetApi(Build.VERSION_CODES.M)
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();

                    break;
                case R.id.rightImg:
                    gotoLocation();
                    break;
                // Each phone case dials whatever text the matching view shows at that moment,
                // which is empty until getCallback fills it.
                case R.id.companyPhone:
                    callPhone(companyPhone.getText().toString());
                    break;
                case R.id.centerPhone:
                    callPhone(centerPhone.getText().toString());
                    break;
                case R.id.persionPhone:
                    callPhone(persionPhone.getText().toString());
                    break;
                case R.id.btn:
                    // This anonymous callback handles only the process request. A successful reply
                    // hides the button, so the alarm cannot be submitted again from this screen,
                    // and shows a toast.
                    new HttpGet(AlarmDetailActivity.this, new HttpGet.InterfaceHttpGet() {
                        @Override
                        public void getCallback(int position, String json) {
                            if (TextUtils.isEmpty(json)) {
                                return;
                            }
                            Gson gson = new Gson();
                            BaseResult resultBean = gson.fromJson(json, BaseResult.class);
                            if(resultBean.getSuccess()) {
                                btn.setVisibility(View.GONE);
                                Toast.makeText(AlarmDetailActivity.this, "处理成功！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }){
                        @Override
                        public void onPreExecute() {
                        }
                    }.execute(RequestHttp.ALARM_PROCESS, id);
                    break;
                default:

                    break;
            }
        }
    };

    @Override
    protected void onInitVariable() {
        id = getIntent().getStringExtra("Id");
        flag = getIntent().getStringExtra("Flag");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_alarm_detail);
        // Registers this activity in a shared static list; onDestroy empties that whole list.
        Constants.activityList.add(this);
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("报警信息详情");
        titleBar.getLeftImg().setOnClickListener(myClick);
        titleBar.setRightImg(R.drawable.location);
        titleBar.getRightImg().setOnClickListener(myClick);

        image = (ImageView) this.findViewById(R.id.image);
        redCircle = (ImageView) this.findViewById(R.id.redCircle);

        companyAdress = (TextView) this.findViewById(R.id.companyAdress);
        number = (TextView) this.findViewById(R.id.number);
        company = (TextView) this.findViewById(R.id.company);
        adress = (TextView) this.findViewById(R.id.adress);
        companyPhone = (TextView) this.findViewById(R.id.companyPhone);
        persionPhone = (TextView) this.findViewById(R.id.persionPhone);
        centerPhone = (TextView) this.findViewById(R.id.centerPhone);
        location = (TextView) this.findViewById(R.id.location);
        firstTime = (TextView) this.findViewById(R.id.firstTime);
        endTime = (TextView) this.findViewById(R.id.endTime);
        getTime = (TextView) this.findViewById(R.id.getTime);
        netNumber = (TextView) this.findViewById(R.id.netNumber);
        alarmAdress = (TextView) this.findViewById(R.id.alarmAdress);
        equipmentType = (TextView) this.findViewById(R.id.equipmentType);
        way = (TextView) this.findViewById(R.id.way);
        btn = (Button) this.findViewById(R.id.btn);
        btn.setOnClickListener(myClick);
        companyPhone.setOnClickListener(myClick);
        centerPhone.setOnClickListener(myClick);
        persionPhone.setOnClickListener(myClick);

        // The detail request is sent before the permission check and before the title bar's right
        // image is hidden. The response arrives later through getCallback.
        getDataResources();
        getLocation();
        titleBar.getRightImg().setVisibility(View.GONE);
    }

    private void getLocation() {
        permissionUtil = new PermissionUtil(this);

        // Storage and location permissions are handed to PermissionUtil; the value that
        // hasPermissions returns is not used here.
        String[] permission = { Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        permissionUtil.hasPermissions(permission);
    }

    private void callPhone(String tel){
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE has to be granted first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int permissionCheck = ActivityCompat.checkSelfPermission(AlarmDetailActivity.this, Manifest.permission.CALL_PHONE);
        // When the permission is not granted, the request uses code 10, which
        // onRequestPermissionsResult does not match. After granting it, the user has to tap the
        // number again to call.
        if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AlarmDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 10);
        } else {
            startActivity(intent);
        }
    }

    private void getDataResources() {
        new HttpGet(this,AlarmDetailActivity.this){
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_ALARMDETAIL,id, flag);
    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onLoadData() {
        LogWriter.d("AlarmDetailActivity---");
    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every entry in Constants.activityList, not only this activity.
        Constants.activityList.clear();
    }

    @Override
    public void getCallback(int position, String json) {
        try {
            Gson gson = new Gson();
            // fromJson returns null for a null or empty string, which the early return handles. A
            // malformed string throws and reaches the catch block below.
            resultBean = gson.fromJson(json, AlarmDetailBean.class);
            if (resultBean == null) {
                return;
            }
            if (resultBean.getSuccess()) {
                getImageLoader().displayImage(resultBean.getImageUrl(), image);
                companyAdress.setText(resultBean.getCompanyLocation());
                number.setText(resultBean.getSerialNumber());
                company.setText(resultBean.getAlarmCompany());
                adress.setText(resultBean.getAddress());
                companyPhone.setText(resultBean.getPhoneNumber());
                persionPhone.setText(resultBean.getContactPhone());
                centerPhone.setText(resultBean.getControlCenterPhone());
                location.setText(resultBean.getGatewayInstallPosition());
                // Each time value goes through Long.valueOf before DateUtils.getDateSecond formats
                // it for display.
                firstTime.setText(DateUtils.getDateSecond(Long.valueOf(resultBean.getFirstAlarmTime())));
                endTime.setText(DateUtils.getDateSecond(Long.valueOf(resultBean.getProcessEndTime())));
                getTime.setText(DateUtils.getDateSecond(Long.valueOf(resultBean.getProcessTime())));
                netNumber.setText(resultBean.getGatewayNumber());
                alarmAdress.setText(resultBean.getAlarmAdress());
                way.setText(resultBean.getAlarmType());
                equipmentType.setText(resultBean.getEquipmentType());

                // The button appears only when canProcess is 0 and the alarm was not opened with
                // flag "1"; any other combination hides it.
                if (resultBean.getCanProcess() == 0 && !flag.equals("1")) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }

                // Display width in pixels, compared with the image's own width to choose a scale
                // factor.
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                int imageWidth = Integer.valueOf(resultBean.getImageWidth());
                double scale = 1.0;
                int imageHeight = Integer.valueOf(resultBean.getImageHeight());
                LogWriter.d("windowManager " + screenWidth + "  ; imageWidth " + imageWidth);
                // shrink the image when it is wider than, or close to, the screen width
                if ((screenWidth - imageWidth) < 0) {
                    scale = 0.5;
                } else if ((screenWidth - imageWidth) < 80) {
                    scale = 0.8;
                }

                // Example: on a 1080-pixel display, a 1200-wide image gives a difference of -120,
                // so scale is 0.5 and the image is laid out 600 wide. A 1050-wide image gives 30,
                // which is below 80, so scale is 0.8 and it is 840 wide. An image at least 80
                // pixels narrower than the display keeps scale at 1.0.
                imageParams.width = (int) (imageWidth * scale);
                imageParams.height = (int) (imageHeight * scale);
                image.setLayoutParams(imageParams);
                int positionX = Integer.valueOf(resultBean.getPositionX());
                int positionY = Integer.valueOf(resultBean.getPositionY());


                // The marker's offsets are scaled by the same factor as the image; for example,
                // positionX 400 at scale 0.8 becomes a left margin of 320.
                layoutParams.setMargins((int) (positionX * scale), (int) (positionY * scale), 0, 0);
                redCircle.setLayoutParams(layoutParams);
            }
        } catch (Exception e){
            e.printStackTrace();
            Utils.makeToast(this, "该报警信息已处理！");
            finish();
        }
    }

    /**
     * 应用文件夹名
     */
    private static final String APP_FOLDER_NAME = "FireApp";

    /**
     * Root of external storage as set by initDirs; null when storage is not mounted.
     */
    private String mSDCardPath = null;
    /**
     * Android6.0 权限申请
     */
    private static final int authBaseRequestCode = 1;
    /**
     * authBaseRequestCode and authComRequestCode tell the two permission requests apart in
     * onRequestPermissionsResult.
     */
    private static final int authComRequestCode = 2;
    private static final String[] authBaseArr = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private static final String[] authComArr = new String[]{Manifest.permission.READ_PHONE_STATE};

    private boolean hasInitSuccess = false;
    private boolean hasRequestComAuth = false;
    /**
     * Returns false when external storage is not mounted or mkdir throws. Otherwise it returns
     * true, including when the FireApp folder already exists.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        // Compares the state with MEDIA_MOUNTED, ignoring case; any other state, such as read-only
        // or removed, yields null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    private void initNavi() {
        // 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 the check is skipped entirely. On 23 and above, a missing base
            // permission triggers one request, and the method returns to wait for the result.
            if (!hasBasePhoneAuth()) {

                this.requestPermissions(authBaseArr, authBaseRequestCode);
                return;

            }
        }
    }
    // 检查是否有权限
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        // Returns false at the first permission in authBaseArr that is not granted, and true only
        // when all of them are.
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {

                return false;
            }
        }
        return true;
    }
    // 检查是否有全部权限
    private boolean hasCompletePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        // Same check over authComArr, which holds only READ_PHONE_STATE.
        for (String auth : authComArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == authBaseRequestCode) {
            // Any entry other than PERMISSION_GRANTED is a denial. One denial shows a toast and
            // stops. Otherwise initNavi runs again, and with the
            // permissions now granted it makes no further request.
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "缺少导航基本的权限!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            initNavi();
        } else if (requestCode == authComRequestCode) {
            boolean allGranted = true;
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
    }

    private void gotoLocation() {
    }

    private void showLoading() {
        // The loading dialog is created once and reused on later calls.
        if (dialog == null) {
            dialog = DialogLoading.createLoadingDialog(this, "导航定位中");
        }
        dialog.show();
    }

    private void cancelLoading() {
        // Guards against cancelling before showLoading has ever created the dialog.
        if (dialog != null) {
            dialog.cancel();
        }
    }

}
