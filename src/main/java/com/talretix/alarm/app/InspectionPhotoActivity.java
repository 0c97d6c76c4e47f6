/*
 * Collects up to five inspection photos and a free-text evaluation, then posts them to the
 * work-order send endpoint; on load it also fetches the work-order list and shows the first one or
 * two entries as a summary. Tapping the camera tile or a photo tile sets a target slot in currImg
 * and opens a camera/gallery chooser. gotoPicture may move currImg to the lowest unfilled slot,
 * then launches the picker. onActivityResult resolves a file path into path and calls
 * getImageToView, which marks the slot filled, displays the image and stores the path in imgs. The
 * submit button turns imgs into numbered fields for HttpPostImage, and postCallback closes the
 * screen on success.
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
import android.support.v4.content.FileProvider;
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

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.HttpPostImage;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BaseResult;
import com.talretix.alarm.beans.WorkOrderResult;
import com.talretix.alarm.utils.Constants;
import com.talretix.alarm.utils.DateUtils;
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
 * 防火检查信息
 */
public class InspectionPhotoActivity extends BaseActivity implements HttpPostImage.InterfaceHttpPost {

    private TitleBar titleBar;
    private EditText evaluateEdit;
    private TextView evaluateHint;
    private RelativeLayout cameraLayout, photoLayout0, photoLayout1, photoLayout2, photoLayout3, photoLayout4;
    private ImageView photoImage0, photoImage1, photoImage2, photoImage3, photoImage4;
    private ImageView photoClear0, photoClear1, photoClear2, photoClear3, photoClear4;

    private String experice_data, obj_id, obj_type;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult: 0 for
     * the camera, 1 for the gallery.
     */
    private static final int SELECT_CAMERA = 0;
    private static final int SELECT_PICTURE = 1;
    private static final int SELECT_RESULT = 2;

    /**
     * Absolute path of the latest image. For the camera it is chosen before launch, because the
     * result Intent does not carry it back; for the gallery it is read from the returned Uri.
     * getImageToView reads it.
     */
    private String path = "";
    private PermissionUtil permissionUtil;
    private LinearLayout cameraLy;
    private LinearLayout photoPicture;
    /**
     * Slot index 0–4 that the next picked image is shown in and stored under.
     */
    private int currImg = 0;
    /**
     * Slot index to image path. A slot holds one path, so re-picking a slot replaces it. Iteration
     * runs in ascending key order, which sets the photoData numbering on submit.
     */
    private SparseArray<String> imgs = new SparseArray<>();
    /**
     * Whether slots 0–3 hold an image. Keys are seeded false in onInitView, because gotoPicture
     * unboxes get(0..3) and a missing key would be null.
     */
    private HashMap<Integer, Boolean> filledSlots = new HashMap<>();
    private TextView more;
    private LinearLayout textLengthLy;
    private TextView content;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.act_inspection_photo);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("防火检查信息");
        // Both title-bar actions go through myClick, which tells them apart by the ids leftImg and
        // rightText.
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

        photoImage0 = (ImageView) findViewById(R.id.photo_image_00);
        photoImage1 = (ImageView) findViewById(R.id.photo_image_01);
        photoImage2 = (ImageView) findViewById(R.id.photo_image_02);
        photoImage3 = (ImageView) findViewById(R.id.photo_image_03);
        photoImage4 = (ImageView) findViewById(R.id.photo_image_04);

        // The clear icons start hidden, and nothing in this class makes them visible again.
        photoClear0 = (ImageView) findViewById(R.id.photo_clear_00);
        photoClear0.setVisibility(View.GONE);
        photoClear1 = (ImageView) findViewById(R.id.photo_clear_01);
        photoClear1.setVisibility(View.GONE);
        photoClear2 = (ImageView) findViewById(R.id.photo_clear_02);
        photoClear2.setVisibility(View.GONE);
        photoClear3 = (ImageView) findViewById(R.id.photo_clear_03);
        photoClear3.setVisibility(View.GONE);

        permissionUtil = new PermissionUtil(this);

        cameraLy = (LinearLayout) findViewById(R.id.cameraLy);
        photoPicture = (LinearLayout) findViewById(R.id.photoPicture);

        more = (TextView) findViewById(R.id.more);
        content = (TextView) findViewById(R.id.content);

        more.setOnClickListener(myClick);
        cameraLy.setOnClickListener(myClick);
        photoPicture.setOnClickListener(myClick);

        filledSlots.put(0, false);
        filledSlots.put(1, false);
        filledSlots.put(2, false);
        filledSlots.put(3, false);

    }

    /**
     * Returns the lowest index in 0–4 that is not yet a key in imgs, by scanning imgs' keys for
     * each candidate. Example: keys {0,1,3}: 0 and 1 are found, 2 is not (k reaches size), so it
     * returns 2. If all five are present the loop ends with curr = 4.
     */
    private int getCurrIndex() {
        int[] indexes = {0, 1, 2, 3, 4};
        int curr = 0;
        for (int i = 0; i < indexes.length; i++) {
            curr = indexes[i];
            int k = 0;
            for (; k < imgs.size(); k++) {
                if (curr == imgs.keyAt(k)) {
                    break;
                }
            }
            if (k == imgs.size()) {
                break;
            }
        }
        return curr;
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.rightText:
                    evaluateClick();
                    break;
                case R.id.camera:
                    // The camera tile targets the first empty slot and the photo tiles target
                    // their own slot. gotoPicture can still override either choice.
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
                // These two entries skip the chooser dialog and go straight to the camera (0) or
                // the gallery (1).
                case R.id.cameraLy:
                    gotoPicture(0);
                    break;
                case R.id.photoPicture:
                    gotoPicture(1);
                    break;
                case R.id.more:
                    startActivity(new Intent(InspectionPhotoActivity.this, WorkOrderManagerActivity.class));
                    break;
            }
        }
    };

    /**
     * Shows the two-option chooser only when hasPermissions reports camera permission; otherwise
     * the tap does nothing. The clicked list position becomes gotoPicture's currentItem, so the
     * list order must stay camera first, gallery second.
     */
    private void showDialog() {
        if (permissionUtil.hasPermissions(PermissionUtil.CAMERA)) {
            final CustomListDialog customListDialog = new CustomListDialog(this);
            customListDialog.addData("拍照上传", "相册选择");
            customListDialog.show();
            customListDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gotoPicture(position);
                    customListDialog.cancel();
                }
            });
        }
    }

    private void gotoPicture(int currentItem) {
        // Nothing is launched unless both camera and storage permissions are already held.
        if (permissionUtil.hasPermissions(PermissionUtil.CAMERA) && permissionUtil.hasPermissions(PermissionUtil.EXTERNAL_STORAGE)) {
            // Moves currImg to the lowest unfilled slot among 0–3. Example: slots 0 and 1 filled
            // gives currImg = 2. If all four are filled, currImg keeps the value set by the click
            // handler.
            if (!filledSlots.get(0)) {
                currImg = 0;
            } else {
                if (!filledSlots.get(1)) {
                    currImg = 1;
                } else {
                    if (!filledSlots.get(2)) {
                        currImg = 2;
                    } else {
                        if (!filledSlots.get(3)) {
                            currImg = 3;
                        }
                    }
                }
            }

            switch (currentItem) {
                case 0:
                    try {
                        // A file named by the current millisecond timestamp inside Constants.UP,
                        // so each capture gets a new name.
                        path = Constants.UP + "/" + System.currentTimeMillis() + ".png";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(Constants.UP);
                        // The directory must exist before the camera app can write into it.
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        Uri imageUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(InspectionPhotoActivity.this, "com.talretix.alarm.app.fileprovider", new File(
                                    path));
                        } else {
                            imageUri = Uri.fromFile(new File(path));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, SELECT_CAMERA);
                    } catch (ActivityNotFoundException e) {
                        Utils.makeToast(this, "抱歉，您手机暂未安装相机");
                    } catch (Exception e) {
                        Utils.makeToast(this, "抱歉，相机打开出错，请稍后重试");
                    }
                    break;
                default:
                    // Gallery pick: ACTION_GET_CONTENT limited to openable images, wrapped in a
                    // system chooser.
                    Intent intentFromGallery = new Intent();
                    intentFromGallery.setAction(Intent.ACTION_GET_CONTENT); // 选择图片
                    intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
                    intentFromGallery.setType("image/*"); // 设置类型
                    startActivityForResult(Intent.createChooser(intentFromGallery, "选择图片"), SELECT_PICTURE);
                    break;
            }
        }
    }

    @Override
    protected void onRequestData() {
        // Requests WORK_ORDER_LIST with the arguments "1" and "". An empty response leaves the
        // summary text unchanged. Otherwise only the first two items are shown, each as its
        // creation time followed by its content; an empty item list sets the text to empty.
        new HttpGet(this, new HttpGet.InterfaceHttpGet() {

            @Override
            public void getCallback(int code, String result) {
                if (TextUtils.isEmpty(result))
                    return;

                Gson gson = new Gson();
                WorkOrderResult workOrderResult = gson.fromJson(result, WorkOrderResult.class);
                StringBuffer stringBuffer = new StringBuffer();
                if (workOrderResult.getItems().size() > 0) {
                    WorkOrderResult.ItemsBean itemsBean = workOrderResult.getItems().get(0);
                    // The first item's creation time goes through DateUtils.getDateStr before it
                    // is appended.
                    stringBuffer.append(DateUtils.getDateStr(itemsBean.getCreateTime()));
                    stringBuffer.append("\r\r\r 提交内容:");
                    stringBuffer.append(itemsBean.getContent());
                }
                if (workOrderResult.getItems().size() > 1) {
                    WorkOrderResult.ItemsBean itemsBean = workOrderResult.getItems().get(1);
                    // A newline separates the second entry from the first.
                    stringBuffer.append("\n");
                    stringBuffer.append(DateUtils.getDateStr(itemsBean.getCreateTime()));
                    stringBuffer.append("\r\r\r 提交内容:");
                    stringBuffer.append(itemsBean.getContent());
                }
                content.setText(stringBuffer);
            }
        }) {

            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.WORK_ORDER_LIST, "1", "");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result other than a cancel is handled; a cancelled pick leaves path, imgs and the
        // slot flags unchanged.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case SELECT_CAMERA:
                    // The camera app has already written to path, so only the external storage
                    // state is checked before showing it.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        getImageToView();
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case SELECT_PICTURE:
                    // Resolves the returned content Uri to a file path through the MediaStore DATA
                    // column, falling back to QrUtils.getPath when that column is null or missing.
                    // If there is no cursor or it has no row, path keeps its previous value, and
                    // that value is what gets displayed.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), proj, null, null,
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        path = columnIndex < 0 ? null : cursor.getString(columnIndex);
                        if (path == null) {
                            path = QrUtils.getPath(getApplicationContext(), data.getData());
                        }
                    }//选择完成返回
                    if (cursor != null) {
                        cursor.close();
                    }
                    getImageToView();
                    break;
            }
        }
        // The superclass is called after local handling so it still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 把选中的图片显示到当前位置
     */
    private void getImageToView() {
        switch (currImg) {
            case 0:
                filledSlots.put(0, true);
                getImageLoader().displayImage("file://" + path, photoImage0, ImageOptions.getImageDefault());
                break;
            case 1:
                filledSlots.put(1, true);
                getImageLoader().displayImage("file://" + path, photoImage1, ImageOptions.getImageDefault());
                break;
            case 2:
                filledSlots.put(2, true);
                getImageLoader().displayImage("file://" + path, photoImage2, ImageOptions.getImageDefault());
                break;
            case 3:
                filledSlots.put(3, true);
                getImageLoader().displayImage("file://" + path, photoImage3, ImageOptions.getImageDefault());
                break;
            case 4:
                filledSlots.put(4, true);
                getImageLoader().displayImage("file://" + path, photoImage4, ImageOptions.getImageDefault());
                break;
        }
        imgs.put(currImg, path);
    }

    /**
     * 提交
     */
    private void evaluateClick() {
        // Keys are numbered by position in imgs, not by slot: with slots {0,2} filled, photoData0
        // is slot 0's path and photoData1 is slot 2's path. With no images, only the evaluation
        // text is sent.
        HashMap<String, String> hashMap = new HashMap<>();
        for (int i = 0; i < imgs.size(); i++) {
            hashMap.put("photoData" + i, imgs.valueAt(i));
        }

        // This activity is passed as the listener, so the server reply arrives in postCallback.
        // The evaluation text is an execute argument next to the endpoint.
        new HttpPostImage(this, hashMap, this) {
            @Override
            public void onPreExecute() {

            }

        }.execute(RequestHttp.WORKORDER_SENDORDER, evaluateEdit.getText().toString());
    }

    /**
     * An empty reply does nothing and the screen stays open. A successful BaseResult closes the
     * screen; otherwise the server's showMessage is shown in a toast and the entered data stays in
     * place.
     */
    @Override
    public void postCallback(int code, String result) {
        if (TextUtils.isEmpty(result))
            return;

        Gson gson = new Gson();
        BaseResult workOrderResult = gson.fromJson(result, BaseResult.class);
        if (workOrderResult.getSuccess()) {//返回 true
            finish();
        } else {
            Utils.makeToast(this, "添加失败，错误信息: " + workOrderResult.getShowMessage());
        }

    }

    private String getPath(Context context, Uri uri) {
        return "";
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }
}
