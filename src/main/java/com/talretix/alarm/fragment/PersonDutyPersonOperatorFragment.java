/*
 * Operator variant of the on-duty person screen, fed a company by its host through
 * upDateResources. Each update sends the person POST and the video-info GET for that company.
 * postCallback fills the text views. getCallback stores the video credentials and then refreshes
 * which of the video link and the empty view is visible. Visibility is also refreshed when the
 * fragment becomes visible or resumes. The click handler will not open VideoActivity until a
 * password and device id are present.
 */
package com.talretix.alarm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.R;
import com.talretix.alarm.app.VideoActivity;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.DeviceVideoInfoResult;
import com.talretix.alarm.beans.DutyPersonResult;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

public class PersonDutyPersonOperatorFragment extends BaseFragment implements
        HttpPost.InterfaceHttpPost, HttpGet.InterfaceHttpGet {
    private TextView name;
    private TextView adress;
    private TextView phone;
    private TextView lookVideo;

    //视频
    private String companyId;
    /**
     * Video credentials from getCallback; they start null, a successful reply replaces them and a
     * failed one (such as a company without a camera) clears them.
     */
    private String nameString;
    private String pwdString;
    private String devIDString;
    /**
     * Shown in place of the video link while the password or device id is missing.
     */
    private TextView empty;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_person_duty_person, null);
        name = (TextView) view.findViewById(R.id.name);
        adress = (TextView) view.findViewById(R.id.adress);
        phone = (TextView) view.findViewById(R.id.phone);
        lookVideo = (TextView) view.findViewById(R.id.lookVideo);
        empty = (TextView) view.findViewById(R.id.empty);
        click();
        return view;
    }

    private void click() {
        lookVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a password and a device id; nameString is not checked before the
                // extras are passed.
                if (TextUtils.isEmpty(pwdString) || TextUtils.isEmpty(devIDString)) {
                    Utils.makeToast(getActivity(), "请选择企业");
                } else {
                    startActivity(new Intent(getActivity(), VideoActivity.class)
                            .putExtra("Name", nameString)
                            .putExtra("Pwd", pwdString)
                            .putExtra("devID", devIDString));
                }
            }
        });
    }

    /**
     * 更新数据源
     */
    public void upDateResources(int pageIndex, String companyId) {
        // Stores the company and fetches both requests straight away; it does not wait for
        // visibility.
        this.companyId = companyId;
        getDataResources();
    }

    /**
     * 获取数据源
     */
    private void getDataResources() {

        // Person details request for the stored companyId; its reply is handled in postCallback.
        new HttpPost(context, this) {
            @Override
            public void onPreExecute() {
            }

        }.execute(RequestHttp.GET_ONDUTY_PERSON, companyId);

        // Video info request; getCallback stores its credentials and then refreshes visibility.
        new HttpGet(context, this) {
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_DEVICEVIDEO_INFO, companyId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only refreshes the views; it never starts a request.
        if (getUserVisibleHint()) {
            setVisibility();
        }
    }

    private void setVisibility() {
        // lookVideo is null until onInitView has run, and visibility hints can arrive before that.
        if (lookVideo == null)
            return;
        // If either the password or the device id is empty, the empty view is made visible;
        // otherwise the video link is.
        if (TextUtils.isEmpty(pwdString) || TextUtils.isEmpty(devIDString)) {
            lookVideo.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            lookVideo.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisibility();
    }

    @Override
    public void postCallback(int requestCode, String result) {
        // An empty or null body is dropped, leaving the text views unchanged.
        if (TextUtils.isEmpty(result))
            return;
        Gson gson = new Gson();
        DutyPersonResult dutyPersonResult = gson.fromJson(result, DutyPersonResult.class);
        if (dutyPersonResult.getSuccess()) {
            name.setText(dutyPersonResult.getPersonName());
            adress.setText(dutyPersonResult.getPosition());
            phone.setText(dutyPersonResult.getPhoneNumber());
        } else {
            name.setText("");
            adress.setText("");
            phone.setText("");
            Utils.makeToast(context, dutyPersonResult.getShowMessage());
        }
    }

    // 视频请求callbak
    @Override
    public void getCallback(int requestCode, String result) {
        // An empty body returns before the visibility refresh below.
        if (TextUtils.isEmpty(result))
            return;
        Gson gson = new Gson();
        DeviceVideoInfoResult resultInfo = gson.fromJson(result, DeviceVideoInfoResult.class);
        if (resultInfo.getSuccess()) {
            nameString = resultInfo.getaccount();
            pwdString = resultInfo.getpassword();
            devIDString = resultInfo.getdeviceId();
        } else {
            nameString = null;
            pwdString = null;
            devIDString = null;
        }
        // Runs even when success is false, so the link is hidden when the credentials were cleared.
        setVisibility();
    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onRelease() {

    }

}
