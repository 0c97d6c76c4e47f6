/*
 * Shows one work order with its reply thread, and lets the user post a text reply, attach a photo
 * to a reply, or delete the order. onInitVariable takes the order id from the "Id" extra, and
 * onRequestData fetches the detail. getCallback then fills the text, the image list and the reply
 * list, and keeps the id that replies target. A photo from the camera or gallery arrives in
 * onActivityResult, goes into imgs through getImageToView, and is sent by the same postImage used
 * for text replies. A successful post makes postCallback fetch the detail again, and that reload
 * clears the input box.
 */
package com.talretix.alarm.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talretix.alarm.adapter.ImageAdapter;
import com.talretix.alarm.adapter.WorkOrderDetailAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.HttpPostImage;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BaseResult;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.beans.WorkOrderDetail;
import com.talretix.alarm.utils.Constants;
import com.talretix.alarm.utils.PermissionUtil;
import com.talretix.alarm.utils.QrUtils;
import com.talretix.alarm.views.CustomListDialog;
import com.talretix.alarm.views.MyListView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkOrderDetailActivity extends BaseActivity implements HttpGet.InterfaceHttpGet, HttpPostImage.InterfaceHttpPost {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int SELECT_CAMERA = 0;
    private static final int SELECT_PICTURE = 1;
    private static final int SELECT_RESULT = 2;
    private TitleBar titleBar;
    private TextView replay, title, picture, content;
    private MyListView imageList, listView;
    private EditText edit;

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.leftImg) {
                WorkOrderDetailActivity.this.finish();
            }
        }

    };
    private WorkOrderDetailAdapter adapter;
    private String workOrderId;
    /**
     * File path of the photo to upload. It is set before the camera launches, so the camera writes
     * to it, or it is read from the gallery result.
     */
    private String path = "";
    /**
     * Files for HttpPostImage, keyed by form field name. getImageToView clears the map and puts in
     * one entry, so each photo upload carries a single image.
     */
    private HashMap<String, String> imgs = new HashMap<>();
    private List<WorkOrderDetail.ItemBean> data = new ArrayList<>();
    private PermissionUtil permissionUtil;
    private String url;
    /**
     * Target id for replies. It is taken from each detail response and is null until the first one
     * arrives.
     */
    private String replyId;

    @Override
    protected void onInitVariable() {
        workOrderId = getIntent().getStringExtra("Id");
        // A missing extra becomes "0", so the detail and delete requests never receive a null id.
        if (workOrderId == null) {
            workOrderId = "0";
        }
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_work_order_detail);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("工单详情");
        titleBar.getLeftImg().setOnClickListener(myClick);
        replay = (TextView) findViewById(R.id.replay);
        title = (TextView) findViewById(R.id.title);

        picture = (TextView) findViewById(R.id.picture);
        content = (TextView) findViewById(R.id.content);
        imageList = (MyListView) findViewById(R.id.imageList);
        listView = (MyListView) findViewById(R.id.listView);
        edit = (EditText) findViewById(R.id.edit);
        picture = (TextView) findViewById(R.id.picture);
        // The adapter and getCallback share this list, so later updates change it in place instead
        // of assigning a new list.
        data = new ArrayList<>();
        adapter = new WorkOrderDetailAdapter(this, data);
        listView.setAdapter(adapter);

        permissionUtil = new PermissionUtil(this);
        // Checked once at start. showDialog repeats the check and opens the picker only when it
        // passes.
        permissionUtil.hasPermissions(PermissionUtil.CAMERA);
        UserInfoBean userInfo = (UserInfoBean) FrameApplication.getInstance().getFileCache().getAsObject("user_info");
        // Only user type "1" sees the delete label on the title bar.
        if (userInfo.getUserType().equals("1")) {
            titleBar.setRightText("删除");
        }
        click();
    }


    private void click() {
        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postImage();

            }
        });
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

    }

    private void postImage() {
        // Photo uploads also pass through here, so picking a photo while the box is empty shows
        // this toast and sends nothing.
        if (edit.getText().toString().equals("")) {
            Utils.makeToast(this, "回复内容不能为空!");
            return;
        }
        // Result 101 is set before the request runs, so the calling screen receives it after any
        // reply attempt that passed the empty check.
        setResult(101);
        // The URL constant, replyId and typed text go as execute arguments, and imgs goes through
        // the constructor. The response is handled in postCallback.
        new HttpPostImage(this, imgs, this) {
            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.WORK_REPLY, replyId, edit.getText().toString());

    }

    private void delete() {
        new HttpPost(this, new HttpPost.InterfaceHttpPost() {
            @Override
            public void postCallback(int action, String str) {
                // Only a successful delete sets result 101 and closes the screen. A failed delete,
                // or an empty reply when the request failed, leaves it open with no message.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                BaseResult result = new Gson().fromJson(str, BaseResult.class);
                if (result.getSuccess()) {
                    setResult(101);
                    Utils.makeToast(WorkOrderDetailActivity.this, "删除成功!");
                    WorkOrderDetailActivity.this.finish();
                }
            }
        }) {
            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.WORKORDER_DELETE, workOrderId);
    }

    private void showDialog() {
        // Without camera permission, tapping the picture button does nothing.
        if (permissionUtil.hasPermissions(PermissionUtil.CAMERA)) {
            final CustomListDialog customDialog = new CustomListDialog(this);
            customDialog.addData("拍照上传", "相册选择");
            customDialog.show();
            customDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:

                            try {
                                // The file is named from the current millis, for example
                                // Constants.UP + "/<millis>.png". It is stored in path first, so
                                // the SELECT_CAMERA result can find the full-size photo that
                                // EXTRA_OUTPUT tells the camera to write there.
                                path = Constants.UP + "/" + System.currentTimeMillis() + ".png";
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(path)));
                                startActivityForResult(intent, SELECT_CAMERA);
                            } catch (ActivityNotFoundException e) {
                                Utils.makeToast(WorkOrderDetailActivity.this, "抱歉，您手机暂未安装相机");
                            } catch (Exception e) {
                                Utils.makeToast(WorkOrderDetailActivity.this, "抱歉，相机打开出错，请稍后重试");
                            }
                            break;
                        // Any item other than the first, which is the gallery entry, opens a
                        // chooser limited to openable images.
                        default:

                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");// 选择图片
                            startActivityForResult(
                                    Intent.createChooser(intent, "选择图片"),
                                    SELECT_PICTURE);

                            break;
                    }
                    // Closes the list dialog after either choice, including when the camera failed
                    // to open.
                    customDialog.cancel();
                }
            });

        }
    }

    @Override
    protected void onRequestData() {
        new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.WORKORDER_DETAIL, workOrderId);

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void getCallback(int action, String str) {
        // An empty response leaves the screen unchanged.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        WorkOrderDetail result = new Gson().fromJson(str, WorkOrderDetail.class);
        if (result.isSuccess()) {
            content.setText(result.getContent());
            // The title and the content both show getContent.
            title.setText(result.getContent());
            // Whether the image list is shown depends on getUrl being non-empty, but the list is
            // filled from getImgs.
            if (TextUtils.isEmpty(result.getUrl())) {
                imageList.setVisibility(View.GONE);
            } else {
                imageList.setVisibility(View.VISIBLE);
                imageList.setAdapter(new ImageAdapter(this, result.getImgs()));
            }
            replyId = result.getWorkOrderId();
            // The input is cleared and the keyboard hidden only when the reply list comes back
            // non-null. This reload after a successful post is what empties the box.
            if (result.getItems() != null) {
                data.clear();
                data.addAll(result.getItems());
                adapter.notifyDataSetChanged();
                edit.setText("");
                hideSoftInput();
            }

        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        InputMethodManager  imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // Hides the keyboard and drops focus only when the input method is currently serving the
        // edit box.
        if (imm.isActive(edit)) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            edit.clearFocus();
        }

    }

    @Override
    public void postCallback(int action, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        BaseResult result = new Gson().fromJson(str, BaseResult.class);
        if (result.getSuccess()) {
            // A successful post reloads the whole detail instead of adding the reply locally, so
            // the list and the cleared input come from getCallback.
            imgs.clear();
            onRequestData();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A resultCode of 0 is RESULT_CANCELED, so cancelling the camera or the picker does
        // nothing.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case SELECT_CAMERA:
                    // Relies on the path chosen before the camera launched. The photo is uploaded
                    // only while external storage is mounted.
                    if (android.os.Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        getImageToView();
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                case SELECT_PICTURE:
                    // Turns the picked content URI into a file path through the media DATA column.
                    // If that column is null or missing, QrUtils.getPath is used instead. A
                    // provider that gives no cursor leaves path as it was.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null,
                            null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        path = columnIndex < 0 ? null : cursor.getString(columnIndex);
                        if (path == null) {
                            path = QrUtils.getPath(getApplicationContext(), data.getData());
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    getImageToView();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getImageToView() {
        // Puts one "photoData" entry with the current path into imgs, then sends it with whatever
        // text is in the box.
        imgs.clear();
        imgs.put("photoData", path);
        postImage();

    }
}
