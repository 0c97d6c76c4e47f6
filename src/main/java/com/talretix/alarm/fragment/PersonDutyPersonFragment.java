/*
 * Shows the on-duty person's name, position and phone number, and keeps the credentials for
 * opening a video view. Each fetch sends two requests for the same companyId. One is a POST for
 * the person, answered in postCallback. The other is a GET for video info, answered in
 * getCallback, which stores the account, password and device id. The video link starts hidden and
 * nothing in this class shows it again; its click handler passes the stored strings to
 * VideoActivity.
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

public class PersonDutyPersonFragment extends BaseFragment implements
        HttpPost.InterfaceHttpPost, HttpGet.InterfaceHttpGet {
    private TextView name;
    private TextView adress;
    private TextView phone;
    private TextView lookVideo;

    //视频
    private String companyId = "";
    /**
     * Video account, password and device id, filled only by a successful getCallback. nameString
     * stays empty until then, which is how setUserVisibleHint decides whether to fetch again.
     * companyId, sent with both requests, starts empty and is not reassigned in this class.
     */
    private String nameString;
    private String pwdString;
    private String devIDString;
    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_person_duty_person, null);
        name = (TextView) view.findViewById(R.id.name);
        adress = (TextView) view.findViewById(R.id.adress);
        phone = (TextView) view.findViewById(R.id.phone);
        lookVideo = (TextView) view.findViewById(R.id.lookVideo);
        // The link is hidden from the start.
        lookVideo.setVisibility(View.GONE);

        click();
        return view;
    }

    private void click() {
        lookVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored values under the keys "Name", "Pwd" and "devID". They are
                // still null if no video reply has succeeded.
                startActivity(new Intent(getActivity(), VideoActivity.class)
                        .putExtra("Name", nameString)
                        .putExtra("Pwd", pwdString)
                        .putExtra("devID", devIDString));
            }
        });
    }

    /**
     * 获取数据源
     */
    private void getDataResources() {
        // Person details request; its reply is handled in postCallback.
        new HttpPost(context, this) {
            @Override
            public void onPreExecute() {
            }

        }.execute(RequestHttp.GET_ONDUTY_PERSON, companyId);

        // Video info request for the same company; its reply is handled in getCallback.
        new HttpGet(context, this) {
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_DEVICEVIDEO_INFO, companyId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches both requests on each visible call until a video reply has filled nameString.
        // After a failed video reply, for example, the next time the fragment becomes visible it
        // fetches again.
        if (getUserVisibleHint() && TextUtils.isEmpty(nameString)) {
            getDataResources();
        }
    }

    @Override
    public void postCallback(int requestCode, String result) {
        // An empty or null body is dropped, leaving the text views unchanged.
        if (TextUtils.isEmpty(result))
            return;
        Gson gson = new Gson();
        DutyPersonResult dutyPersonResult = gson.fromJson(result, DutyPersonResult.class);
        if (dutyPersonResult.getSuccess()) {
            // Position is shown in the adress view.
            name.setText(dutyPersonResult.getPersonName());
            adress.setText(dutyPersonResult.getPosition());
            phone.setText(dutyPersonResult.getPhoneNumber());
        } else {
            Utils.makeToast(context, dutyPersonResult.getShowMessage());
        }
    }

    // 视频请求callbak
    @Override
    public void getCallback(int requestCode, String result) {
        // An empty or null body is dropped, leaving any stored credentials as they were.
        if (TextUtils.isEmpty(result))
            return;
        Gson gson = new Gson();
        DeviceVideoInfoResult resultInfo = gson.fromJson(result, DeviceVideoInfoResult.class);
        if (resultInfo.getSuccess()) {
            // Stored only for the click handler; none of these values is displayed.
            nameString = resultInfo.getaccount();
            pwdString = resultInfo.getpassword();
            devIDString = resultInfo.getdeviceId();
        } else {
            Utils.makeToast(context, resultInfo.getShowMessage());
        }
    }

    @Override
    protected void onInitVariable() {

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
