/*
 * Lets the user fill up to five photo slots from the camera or a gallery pick, then posts the
 * chosen image paths together with the text from the evaluation box. A tap on the camera area or
 * on a slot sets currImg to the target slot and opens a two-item chooser. The chosen source starts
 * an activity for result, and onActivityResult resolves a file path into the shared path field.
 * getImageToView then shows that file in the slot and records it in imgs. Because currImg and path
 * are shared across these callbacks, both must be set before each result arrives; the submit
 * action hands imgs to HttpPostImage, and postCallback closes the screen when the server reports
 * success.
 */
package com.talretix.alarm.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretix.alarm.app.api.HttpPostImage;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BaseResult;
import com.talretix.alarm.utils.Constants;
import com.talretix.alarm.utils.ImageOptions;
import com.talretix.alarm.utils.PermissionUtil;
import com.talretix.alarm.utils.QrUtils;
import com.talretix.alarm.views.CustomListDialog;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.io.File;
import java.util.HashMap;

/**
 * 公用的照片拍摄
 */
public class WorkOrderPhotoActivity extends BaseActivity implements HttpPostImage.InterfaceHttpPost {

    /**
     * Request code sent with the camera intent and matched again in onActivityResult.
     */
    private static final int SELECT_CAMERA = 0;
    /**
     * Request code sent with the gallery chooser and matched again in onActivityResult.
     */
    private static final int SELECT_PICTURE = 1;
    private static final int SELECT_RESULT = 2;
    private RelativeLayout photoLayout0, photoLayout1, photoLayout2, photoLayout3, photoLayout4, cameraLayout;
    private ImageView photoImage0, photoImage1, photoImage2, photoImage3, photoImage4;
    private TitleBar titleBar;
    private EditText evaluateEdit;
    private TextView evaluateHint;
    private LinearLayout textLengthLy;
    private ImageView photoClear0, photoClear1, photoClear2, photoClear3;
    /**
     * File path of the latest picture: set before the camera starts, as the file it should write,
     * or from the gallery result, then read by getImageToView.
     */
    private String path = "";
    /**
     * Slot 0 to 4 that the next result fills; the click handler sets it before the chooser opens.
     */
    private int currImg = 0;
    private PermissionUtil permissionUtil;
    private String experice_data, obj_id, obj_type;


    /**
     * 图片集合
     */
    private SparseArray<String> imgs = new SparseArray<String>();

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // 初始化视图
        setContentView(R.layout.act_inspection_photo);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("拍摄图片");
        titleBar.getLeftImg().setOnClickListener(myClick);

        titleBar.setRightText("提交");
        titleBar.getRightText().setOnClickListener(myClick);


        textLengthLy = (LinearLayout) findViewById(R.id.textLengthLy);
        evaluateEdit = (EditText) findViewById(R.id.evaluate_edit);
        evaluateHint = (TextView) findViewById(R.id.evaluate_hint);
        cameraLayout = (RelativeLayout) findViewById(R.id.camera);
        cameraLayout.setOnClickListener(myClick);
        photoLayout0 = (RelativeLayout) findViewById(R.id.photo_layout_00);
        photoLayout0.setOnClickListener(myClick);
        photoLayout1 = (RelativeLayout) findViewById(R.id.photo_layout_01);
        photoLayout1.setOnClickListener(myClick);
        photoLayout2 = (RelativeLayout) findViewById(R.id.photo_layout_02);
        photoLayout2.setOnClickListener(myClick);
        photoLayout3 = (RelativeLayout) findViewById(R.id.photo_layout_03);
        photoLayout3.setOnClickListener(myClick);
        photoLayout4 = (RelativeLayout) findViewById(R.id.photo_layout_04);
        photoLayout4.setOnClickListener(myClick);
        // Only slot 0 is visible at first; getImageToView reveals slots 1 to 4 as they receive
        // pictures.
        photoLayout1.setVisibility(View.INVISIBLE);
        photoLayout2.setVisibility(View.INVISIBLE);
        photoLayout3.setVisibility(View.INVISIBLE);
        photoLayout4.setVisibility(View.INVISIBLE);
        photoImage0 = (ImageView) findViewById(R.id.photo_image_00);
        photoImage1 = (ImageView) findViewById(R.id.photo_image_01);
        photoImage2 = (ImageView) findViewById(R.id.photo_image_02);
        photoImage3 = (ImageView) findViewById(R.id.photo_image_03);
        photoImage4 = (ImageView) findViewById(R.id.photo_image_04);
        photoClear0 = (ImageView)findViewById(R.id.photo_clear_00);
        photoClear0.setVisibility(View.GONE);
        photoClear1 = (ImageView)findViewById(R.id.photo_clear_01);
        photoClear1.setVisibility(View.GONE);
        photoClear2 = (ImageView)findViewById(R.id.photo_clear_02);
        photoClear2.setVisibility(View.GONE);
        photoClear3 = (ImageView)findViewById(R.id.photo_clear_03);
        photoClear3.setVisibility(View.GONE);
        // Camera and storage permissions are checked up front but the results are not used here;
        // showDialog checks the camera permission again before opening the chooser.
        permissionUtil = new PermissionUtil(this);
        permissionUtil.hasPermissions(PermissionUtil.CAMERA);
        permissionUtil.hasPermissions(PermissionUtil.EXTERNAL_STORAGE);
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


    /**
     * 获取当前图片的位置：返回第一个尚未放入图片的位置
     */
    private int getCurrIndex() {
        // Scans slots 0 to 4 in order and returns the first one with no key in imgs; e.g. with
        // keys {0,1,3}, the inner loop breaks early for 0 and 1, then runs to imgs.size() for 2,
        // so 2 is returned.
        int[] index = {0, 1, 2, 3, 4};
        int t = 0;
        for (int i = 0; i < index.length; i++) {
            t = index[i];
            int j = 0;
            for (; j < imgs.size(); j++) {
                int v = imgs.keyAt(j);
                if (t == v) {
                    break;
                }
            }
            if (j == imgs.size()) {
                return t;
            }
        }
        // When all five slots hold pictures, t ends as 4, so the camera button then retargets the
        // last slot.
        return t;
    }

    /**
     * One listener serves the title bar buttons, the camera area and the five slots; tapping a
     * slot that already has a picture targets it, so the next picture replaces it.
     */
    View.OnClickListener myClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:// 退出
                    finish();
                    break;
                case R.id.rightText:
                    evaluateClick();
                    break;
                case R.id.camera: // 拍照
                    currImg = getCurrIndex();
                    showDialog();
                    break;
                case R.id.photo_layout_00:
                    currImg = 0;
                    showDialog();
                    break;
                case R.id.photo_layout_01:
                    currImg = 1;
                    showDialog();
                    break;
                case R.id.photo_layout_02:
                    currImg = 2;
                    showDialog();
                    break;
                case R.id.photo_layout_03:
                    currImg = 3;
                    showDialog();
                    break;
                case R.id.photo_layout_04:
                    currImg = 4;
                    showDialog();
                    break;
            }
        }
    };

    /**
     * 显示选择化功能列表
     */
    private void showDialog() {
        // The chooser opens only when the camera permission check passes, and this holds for the
        // gallery option as well.
        if (permissionUtil.hasPermissions(PermissionUtil.CAMERA)) {
            final CustomListDialog dialog = new CustomListDialog(this);
            dialog.addData("拍照上传", "相册选择");
            dialog.show();
            dialog.getListView().setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            if (position == 0) {
                                try {
                                    // The capture file is named by the current time in
                                    // milliseconds under Constants.UP, and path is stored now
                                    // because the result intent is not read for a camera image.
                                    path = Constants.UP + "/" + System.currentTimeMillis() + ".png";
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    // Asks the camera app to write the full image to that file
                                    // instead of returning it in the result intent.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                                    startActivityForResult(intent, SELECT_CAMERA);
                                } catch (ActivityNotFoundException anf) {
                                    Utils.makeToast(WorkOrderPhotoActivity.this, "抱歉，您手机暂未安装相机");
                                } catch (Exception e) {
                                    Utils.makeToast(WorkOrderPhotoActivity.this, "抱歉，相机打开出错，请稍后重试");
                                }
                            } else {
                                // The gallery route asks for any openable image content and lets
                                // the user pick the app through a chooser.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_PICTURE);
                            }
                            // The dialog is dismissed whichever item was tapped, including after a
                            // camera error toast.
                            dialog.cancel();
                        }
                    });
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled, and both request codes then end in
        // getImageToView.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case SELECT_CAMERA:
                    // The camera picture is shown only when external storage is mounted, because
                    // path points at the file the camera was asked to write there.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        getImageToView();
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case SELECT_PICTURE:
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Looks up the DATA column for the returned content URI; if that column is
                    // missing or holds null, QrUtils.getPath resolves the URI instead.
                    Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        path = column_index < 0 ? null : cursor.getString(column_index);
                        if (path == null) {
                            path = QrUtils.getPath(getApplicationContext(), data.getData());
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Runs even when the cursor was null or empty, in which case path keeps its
                    // previous value.
                    getImageToView();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取拍照返回结果
    private void getImageToView() {
        switch (currImg) {
            case 0:
                getImageLoader().displayImage("file://" + path, photoImage0,
                        ImageOptions.getImageDefault());
                break;
            case 1:
                photoLayout1.setVisibility(View.VISIBLE);
                getImageLoader().displayImage("file://" + path, photoImage1,
                        ImageOptions.getImageDefault());
                break;
            case 2:
                photoLayout2.setVisibility(View.VISIBLE);
                getImageLoader().displayImage("file://" + path, photoImage2,
                        ImageOptions.getImageDefault());
                break;
            case 3:
                photoLayout3.setVisibility(View.VISIBLE);
                getImageLoader().displayImage("file://" + path, photoImage3,
                        ImageOptions.getImageDefault());
                break;
            case 4:
                photoLayout4.setVisibility(View.VISIBLE);
                getImageLoader().displayImage("file://" + path, photoImage4,
                        ImageOptions.getImageDefault());
                break;
        }
        // Storing under currImg replaces any earlier path for that slot, so choosing a filled slot
        // again never adds a sixth entry.
        imgs.put(currImg, path);

    }

    /**
     * Sends every recorded path together with the evaluation text as one image post.
     */
    private void evaluateClick() {
        HashMap map = new HashMap<>();
        // Keys follow positions in imgs, which a SparseArray keeps in ascending slot order, so
        // slots {0,2,3} become photoData0, photoData1 and photoData2.
        for (int i = 0; i < imgs.size(); i++) {
            map.put("photoData" + i, imgs.valueAt(i));
        }

        // The URL constant and the evaluation text go in as execute arguments, and the anonymous
        // subclass supplies onPreExecute as an empty override.
        new HttpPostImage(WorkOrderPhotoActivity.this, map,
                WorkOrderPhotoActivity.this) {

            @Override
            public void onPreExecute() {
            }

        }.execute(RequestHttp.WORKORDER_SENDORDER
                , evaluateEdit.getText().toString());

    }


    @Override
    public void postCallback(int id, String result) {
        // An empty or null result is ignored, and the screen stays open.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Gson gson = new Gson();
        BaseResult bsResult = gson.fromJson(result, BaseResult.class);
        // Success closes the screen; otherwise the server's display message is shown in a toast.
        if (bsResult.getSuccess()) {
            finish();
        } else {
            Utils.makeToast(this, "添加失败，错误信息: " + bsResult.getShowMessage());
        }

    }

    private String getPath(Context context, Uri uri) {
        return "";
    }

}
