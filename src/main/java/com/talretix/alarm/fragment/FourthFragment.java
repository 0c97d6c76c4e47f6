/*
 * Builds the settings screen: sign-out, server reset, version check and update, alarm sound
 * choice, and links to the profile, payment, password and about screens. Every clickable row goes
 * to the single listener myClick, which dispatches on the view id. Network calls run through
 * HttpGet and come back through getCallback, where the result code chooses between signOut and
 * checkUp. onRequestData must run first, because it creates the SoundPool that playSound and
 * onDestroy use and it runs a silent version check. The check flag separates a user-started check
 * from that automatic one.
 */
package com.talretix.alarm.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretix.alarm.app.AboutUsActivity;
import com.talretix.alarm.app.LoginActivity;
import com.talretix.alarm.app.ModifyPasswordActivity;
import com.talretix.alarm.app.NetCompayDetailActivity;
import com.talretix.alarm.app.PaymentOnActivity;
import com.talretix.alarm.app.PersonDetailActivity;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.OkHttpClientHelper;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.beans.VersionResult;
import com.talretix.alarm.views.CustomDialog;
import com.talretix.alarm.views.CustomListDialog;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.frame.FrameApplication;
import com.v210.http.DownloadTask;
import com.v210.http.HttpAsyncCallback;
import com.v210.utils.ConfigLoader;
import com.v210.utils.Utils;

import java.io.File;
import java.util.Arrays;

public class FourthFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {
    /**
     * Each HttpGet is tagged with one of these result codes so that getCallback can tell which
     * response has arrived.
     */
    private static final int SIGNOUT_CODE = 0;
    private static final int CHECKUP_CODE = 1;
    /**
     * Read from the file cache once, when the fragment object is built, so a later change to the
     * cached user is not seen here; the person row uses its user type to pick a detail screen.
     */
    UserInfoBean userInfo = (UserInfoBean) FrameApplication.getInstance().getFileCache().getAsObject("user_info");
    // 退出
    private TextView exit;
    // 版本号
    private TextView versionCode;
    // 检测更新
    private LinearLayout checkUpdate;
    // 版本更新圆点
    private View update_circle;
    // 个人资料，在线缴费
    private TextView person, pay_online;
    // 忘记密码
    private TextView forgetPassword;
    // 声音提示
    private TextView sound;
    // 切换服务器地址
    private TextView change;
    // 关于我们
    private TextView about;
    /**
     * Created in initSound from onRequestData and released in onDestroy; playSound relies on it
     * already existing.
     */
    private SoundPool soundPool;

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourth, null);
        person = (TextView) view.findViewById(R.id.person);
        pay_online = (TextView) view.findViewById(R.id.pay_online);
        forgetPassword = (TextView) view.findViewById(R.id.forgetPassword);
        checkUpdate = (LinearLayout) view.findViewById(R.id.checkUpdate);
        versionCode = (TextView) view.findViewById(R.id.code);
        update_circle = view.findViewById(R.id.update_circle);
        sound = (TextView) view.findViewById(R.id.sound);
        change = (TextView) view.findViewById(R.id.change);
        about = (TextView) view.findViewById(R.id.about);
        exit = (TextView) view.findViewById(R.id.exit);
        // All rows share myClick, so adding a row means registering it here and adding a case for
        // its id there.
        change.setOnClickListener(myClick);
        checkUpdate.setOnClickListener(myClick);
        exit.setOnClickListener(myClick);
        forgetPassword.setOnClickListener(myClick);
        about.setOnClickListener(myClick);
        person.setOnClickListener(myClick);
        sound.setOnClickListener(myClick);
        pay_online.setOnClickListener(myClick);
        return view;
    }

    /**
     * Offers three alarm sounds. The chosen list position (0, 1 or 2) is saved under the
     * preference key "SOUND", and that sound is played once as a preview.
     */
    private void showSelectSound() {
        final CustomListDialog customListDialog = new CustomListDialog(getActivity());
        customListDialog.addData("声音1");
        customListDialog.addData("声音2");
        customListDialog.addData("声音3");
        customListDialog.show();
        customListDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is saved before the preview plays, so the choice is stored even if
                // playback fails. For example, tapping the second entry stores 1 and plays
                // R.raw.alarm2.
                FrameApplication.getInstance().getPrefsManager().putInt("SOUND", position);
                if (position == 0) {
                    playSound(R.raw.alarm1);
                } else if (position == 1) {
                    playSound( R.raw.alarm2);
                } else if (position == 2) {
                    playSound( R.raw.alarm3);
                }
                // The dialog closes only after a tap on an entry.
                customListDialog.cancel();
            }
        });

    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change:
                    // Opens the sign-out confirmation; the stored server address prefix is
                    // cleared only when the reset is confirmed.
                    signOutFromServer();
                    break;
                case R.id.checkUpdate:
                    // Marks this check as user-started, so checkUp also reports when no newer
                    // version exists.
                    check = true;
                    CheckUpFromServer();
                    break;
                case R.id.exit:
                    // Cancels requests on the shared client that are tagged with String.class
                    // before the sign-out request is sent.
                    OkHttpClientHelper.getInstance().getClient().cancel(String.class);
                    // onPreExecute is overridden with an empty body, so nothing runs before the
                    // request is sent.
                    HttpGet httpGet = new HttpGet(getActivity(), FourthFragment.this) {
                        @Override
                        public void onPreExecute() {

                        }
                    };
                    // SIGNOUT_CODE sends the response to signOut through getCallback.
                    httpGet.setResultCode(SIGNOUT_CODE);
                    httpGet.execute(RequestHttp.USER_SIGNOUT);
                    break;
                case R.id.forgetPassword:
                    startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                    break;
                case R.id.about:
                    startActivity(new Intent(getActivity(), AboutUsActivity.class));
                    break;
                case R.id.person:
                    // User type "1" opens the personal detail screen, and any other type opens the
                    // company detail screen.
                    if (userInfo.getUserType().equals("1")) {
                        startActivity(new Intent(getActivity(), PersonDetailActivity.class));
                    } else
                        startActivity(new Intent(getActivity(), NetCompayDetailActivity.class));
                    break;
                case R.id.phone:
                    // ACTION_DIAL only fills in the number in the dialer; the user still has to
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:400—0000—000");
                    intent.setData(data);
                    startActivity(intent);
                    break;
                case R.id.pay_online:
                    startActivity(new Intent(getActivity(), PaymentOnActivity.class));
                    break;
                case R.id.sound:
                    showSelectSound();
                    break;

            }
        }
    };
    /**
     * Starts false so the automatic check in onRequestData stays silent. Nothing in this class
     * sets it back to false once a tap sets it to true.
     */
    Boolean check = false;


    /**
     * Asks for confirmation. The left button closes the dialog and sends the sign-out request, and
     * the right button only closes the dialog.
     */
    private void signOutFromServer() {
        final CustomDialog dialog = new CustomDialog(getActivity());
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        TextView left = (TextView) dialog.findViewById(R.id.left);
        TextView right = (TextView) dialog.findViewById(R.id.right);
        title.setText("提示");
        message.setText("选择服务器请先咨询消防服务运营商，确认重置?");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                FrameApplication.getInstance().getPrefsManager().putString("URL_PREFIX", "");
                HttpGet httpGet = new HttpGet(getActivity(), FourthFragment.this) {
                    @Override
                    public void onPreExecute() {

                    }
                };
                httpGet.setResultCode(SIGNOUT_CODE);
                httpGet.execute(RequestHttp.USER_SIGNOUT);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Requests the latest version information. CHECKUP_CODE sends the reply to checkUp.
     */
    private void CheckUpFromServer() {
        HttpGet httpGet = new HttpGet(getActivity(), FourthFragment.this, false) {
            @Override
            public void onPreExecute() {

            }
        };
        httpGet.setResultCode(CHECKUP_CODE);
        httpGet.execute(RequestHttp.VERSION);
    }

    @Override
    protected void onRequestData() {
        // The sound pool is created before any preview can be played. The version check runs
        // without the check flag, so it stays quiet when the app is up to date.
        initSound();
        CheckUpFromServer();
    }

    @Override
    public void getCallback(int resultCode, String result) {
        // An empty response is dropped, so it causes no toast, navigation or dialog.
        if (TextUtils.isEmpty(result)) return;
        switch (resultCode) {
            case SIGNOUT_CODE:
                signOut(result);
                break;
            case CHECKUP_CODE:
                checkUp(result);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the version reply. If Utils.compareVersion says the server version is newer than
     * ConfigLoader.version, it shows the update dot and an update dialog. Otherwise it hides the
     * dot and shows a toast only for a user-started check. An unsuccessful reply shows the
     * server's message.
     */
    private void checkUp(String result) {
        final VersionResult resultBean = new Gson().fromJson(result,
                VersionResult.class);
        if (resultBean.getSuccess()) {
            if (Utils.compareVersion(resultBean.getVersion(), ConfigLoader.version)) {
                final CustomDialog dialog = new CustomDialog(getActivity());
                TextView title = (TextView) dialog.findViewById(R.id.title);
                TextView message = (TextView) dialog.findViewById(R.id.message);
                TextView left = (TextView) dialog.findViewById(R.id.left);
                TextView right = (TextView) dialog.findViewById(R.id.right);
                title.setText("新版本");
                message.setText("发现新的版本,是否要更新?");
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.makeToast(getActivity(), "转入后台下载,完成后会提示您更新.");

                        // The download runs in the background, and its success callback receives
                        // the downloaded File.
                        DownloadTask downloadTask = new DownloadTask("FireAlarm",
                                ".apk");
                        downloadTask.setCallback(new HttpAsyncCallback() {

                            @Override
                            public void onSuccess(Object result) {
                                final File file = (File) result;
                                // The installer is started only when the file exists and passes
                                // the signature and package-name check. Any other file is ignored
                                // without a message.
                                if (file.exists() && isSignedLikeThisApp(file)) {
                                    Utils.installApk(getActivity(), file);
                                }
                            }

                            @Override
                            public void onFail(int requestResultCode) {

                            }
                        });
                        downloadTask.execute(resultBean.getUrl());
                        dialog.cancel();
                    }
                });

                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                // The dot appears whenever a newer version is found, even if the user declines the
                // update.
                update_circle.setVisibility(View.VISIBLE);
                dialog.show();
            } else {
                // The dot is hidden whenever the server version is not newer.
                update_circle.setVisibility(View.GONE);
                if (check)
                    Utils.makeToast(getActivity(), "已经是最新版本了!");
            }
        } else
            Utils.makeToast(getActivity(), resultBean.getShowMessage());
    }


    /**
     * Returns true only if the archive can be read, has signatures, declares this app's package
     * name and carries exactly the same signature array as the installed package. Arrays.equals
     * needs the same length and the same order. If the installed package cannot be found, the
     * result is false.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = FrameApplication.getInstance().getPackageManager();
            String packageName = FrameApplication.getInstance().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void signOut(String result) {
        // The cached user is removed before navigation, so the login screen starts with no stored
        // session.
        FrameApplication.getInstance().getFileCache().remove("user_info");
        Utils.makeToast(getActivity(), "退出登录成功");
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        // Clears the activity stack first, so the login screen is the only screen left after it
        // starts.
        FrameApplication.clearActivityStack();
        getActivity().startActivity(intent);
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

    /**
     * With one stream at most, a new sound can take the place of one that is still playing. API 21
     * and later build the pool with music-stream attributes. Older versions use the constructor
     * with the system stream and a quality value of 5.
     */
    private void initSound(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
    }
    public void playSound(int raw) {
        // SoundPool cannot play a sample until it has finished loading, so playback is started
        // from the load-complete callback instead of right after load. Each call loads the
        // resource again and replaces the listener.
        soundPool.load(FrameApplication.getInstance(), raw, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // play the sample that has just finished loading
                soundPool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pool when the fragment is destroyed.
        soundPool.release();
    }
}
