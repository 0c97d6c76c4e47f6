/*
 * Shows one publicity notice: its title, its HTML body as styled text and, when there is one, an
 * attachment opened from the title bar's right text. onInitVariable reads the notice id from the
 * "Id" extra, and onRequestData sends it with a GET. getCallback fills the views and stores
 * attachUrl, which the click handler later reads to choose between the in-app image viewer and a
 * system VIEW intent.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.alarm.adapter.WorkOrderDetailAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.PropagandaDetail;
import com.talretix.alarm.utils.PermissionUtil;
import com.talretix.alarm.views.MyListView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

public class PropagandaDetailActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {

    private String propagandaId;
    private MyListView listView;
    private WorkOrderDetailAdapter adapter;
    private TitleBar titleBar;
    private TextView replay;
    private TextView picture;
    private TextView title;
    private TextView content;
    private EditText edit;
    private ImageView imageView;
    /**
     * Attachment address from the last successful reply. It is null before a reply arrives and
     * empty when the notice has no attachment.
     */
    private String attachUrl;
    private PermissionUtil permissionUtil;


    @Override
    protected void onInitVariable() {
        propagandaId = getIntent().getStringExtra("Id");
        if (propagandaId == null) {
            // A missing extra means the request carries id "0".
            propagandaId = "0";
        }
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_propaganda_datail);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("宣传通知详情");
        titleBar.getLeftImg().setOnClickListener(myClick);
        titleBar.setRightText("附件");
        titleBar.getRightText().setOnClickListener(myClick);
        title = (TextView) findViewById(R.id.title1);
        content = (TextView) findViewById(R.id.content);

    }

    View.OnClickListener myClick = new View.OnClickListener() {//监听事件设置与按钮绑定，并设置响应

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.rightText://附件
                    // Before a reply arrives, or for a notice without an attachment, the tap does
                    // nothing.
                    if (TextUtils.isEmpty(attachUrl)) {
                        return;
                    }
                    // Image attachments stay in the app through ImageViewActivity. Anything else
                    // goes to whichever app handles ACTION_VIEW for that URI, such as a browser or
                    // document viewer.
                    if (isImage()) {
                        startActivity(new Intent(PropagandaDetailActivity.this, ImageViewActivity.class).putExtra("url", attachUrl));
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(attachUrl);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                    break;

            }
        }
    };

    /**
     * Decides by the last characters only and is case-sensitive: "a.jpg" and "b.png" match, while
     * "c.JPG" and "d.jpeg" do not and fall through to the VIEW intent. attachUrl must be non-null
     * here, which the click handler ensures by checking it first.
     */
    public boolean isImage() {
        return attachUrl.endsWith("png") || attachUrl.endsWith("jpg");
    }

    public boolean isWord() {
        return attachUrl.endsWith("word")||attachUrl.endsWith("doc");
    }
    public boolean isPdf() {
        return attachUrl.endsWith("pdf");
    }

    @Override
    protected void onRequestData() {

        new HttpGet(PropagandaDetailActivity.this, this) {
            public void onPreExecute() {
            }
        }.execute(RequestHttp.PROPAGANDA_DETAIL, propagandaId);
    }

    @Override
    public void getCallback(int type, String result) {

        if (TextUtils.isEmpty(result)) {
            return;
        }
        PropagandaDetail detail = new Gson().fromJson(result, PropagandaDetail.class);
        if (detail.isSuccess()) {
            title.setText(detail.getTitle());
            // The body arrives as HTML and is rendered to styled text rather than shown as raw
            // markup.
            content.setText(Html.fromHtml(detail.getContent()));
            attachUrl = detail.getAttachmentURL();
            // With no attachment the right text is removed from the layout, so there is nothing to
            // tap.
            if (TextUtils.isEmpty(attachUrl)){
                titleBar.getRightText().setVisibility(View.GONE);
            }

        }
    }


    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

}
