/*
 * Settings screen that lets the user go back, check for an app update, call a support number, open
 * two information screens, and log in or out. onCreate inflates the layout, Instantiation looks up
 * the views and gives each clickable view its own MyClick listener, and UserState reads the stored
 * userId to pick the label of the bottom button and record that choice in needsLogin. MyClick
 * dispatches on the clicked view's id. The call row goes through requestPermission, which either
 * dials at once or asks for CALL_PHONE and leaves the dialing to onRequestPermissionsResult under
 * request code 2.
 */
package com.solbevex.ecmall.activitygather;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.VersionUpCallBack;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.SysApplication;

public class UserSetActivity extends AppCompatActivity {

    private ImageView img_back_set_activity;
    private Button txt_set_activity;
    /**
     * Set only by UserState: true when no userId is stored, so a click on txt_set_activity opens
     * login instead of logging out.
     */
    private boolean needsLogin;
    private RelativeLayout rl_title_bar_set_activity;
    private RelativeLayout update_rl;
    private RelativeLayout about;
    private RelativeLayout set_about;
    private ImageView update_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        Instantiation();
        SysApplication.getInstance().addActivity(this);
    }

    /**
     * 控件的实例化
     */
    public void Instantiation() {
        rl_title_bar_set_activity = (RelativeLayout) findViewById(R.id.rl_title_bar_set_activity);
        update_rl = (RelativeLayout) findViewById(R.id.update_rl);
        set_about = (RelativeLayout) findViewById(R.id.set_about);
        about = (RelativeLayout) findViewById(R.id.about);

        txt_set_activity = (Button) findViewById(R.id.txt_set_activity);
        img_back_set_activity = (ImageView) findViewById(R.id.img_back_set_activity);
        update_image = (ImageView) findViewById(R.id.update_image);

        // Must run after txt_set_activity is looked up, because it sets that button's text. It
        // also sets needsLogin before any click can read it.
        UserState();
        // Alpha runs from 0 to 255, so 225 keeps the title bar background about 88% opaque.
        rl_title_bar_set_activity.getBackground().setAlpha(225);
        txt_set_activity.setOnClickListener(new MyClick());
        img_back_set_activity.setOnClickListener(new MyClick());
        txt_set_activity.setOnClickListener(new MyClick());
        //检查更新
        update_rl.setOnClickListener(new MyClick());
        //关于本店
        set_about.setOnClickListener(new MyClick());
        about.setOnClickListener(new MyClick());
        // The call row is looked up only here, because no field needs to keep it.
        findViewById(R.id.call_rl).setOnClickListener(new MyClick());
    }

    /**
     * Sends a click on the call row to callPhone. On API 23 and above it first asks for CALL_PHONE
     * if that permission is not granted; the call then waits for onRequestPermissionsResult, so
     * the request code 2 used here must match the case there.
     */
    private void requestPermission() {
        //判断当前Android版本是否不低于23，因为6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 2;
            //验证是否许可权限
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);

            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                //申请拨号权限
                ActivityCompat.requestPermissions(UserSetActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CONTACT);
            } else {
                callPhone();
            }
        } else {
            //6.0以下不用动态申请权限。
            callPhone();
        }
    }

    /**
     * ACTION_CALL dials the fixed support number directly, without a dialer screen for the user to
     * confirm, which is why this path needs CALL_PHONE.
     */
    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:400-0000000"));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(UserSetActivity.this, "已经是最新版本!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();

                } else {
                    // Permission Denied
                    Toast.makeText(UserSetActivity.this, "您拒绝了拨号授权!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听控件的点击事件
     */
    public class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // All the listeners are separate but identical stateless MyClick instances, so this
            // one switch on the view id handles every row.
            switch (v.getId()) {
                case R.id.img_back_set_activity:
                    finish();
                    break;
                //检查更新
                case R.id.update_rl:
                    //首页取到的版本与本机不同时提示新版本
                    String newVersion = VersionUpCallBack.getNewversionId();
                    if (newVersion != null && !newVersion.equals(VersionUpCallBack.getVersionId())) {
                        Toast.makeText(UserSetActivity.this, "发现新版本 " + newVersion + "！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Toast.makeText(UserSetActivity.this, "当前已经是最新版本！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(UserSetActivity.this, UpdatedContentActivity.class));
                    break;
                case R.id.call_rl:
                    requestPermission();
                    break;
                //关于本店
                case R.id.set_about:
                    startActivity(new Intent(UserSetActivity.this, AboutActivity.class));
                    break;
                case R.id.about:
                    startActivity(new Intent(UserSetActivity.this, C_PActivity.class));
                    break;
                case R.id.txt_set_activity:
                    //如果用户还没登录,点击进行登录操作
                    if (needsLogin) {
                        startActivity(new Intent(UserSetActivity.this, LoginActivity.class).putExtra("stem_from", "UserSetActivity"));
                        finish();
                    } else {
                        //执行退出登录操作
                        SharedPreferencesUtils.clear(getApplicationContext());
                        startActivity(new Intent(UserSetActivity.this, LoginActivity.class).putExtra("stem_from", "UserSetActivity_Stop"));
                        finish();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * 判断用户是否登录
     */
    public void UserState() {
        // Uses the empty string as the default for a missing userId. When the result is that ""
        // object, the button reads login and needsLogin becomes true; any other result makes the
        // button offer logout.
        Object userId = SharedPreferencesUtils.getParam(getApplicationContext(), "userId", "");
        if (userId == "") {
            txt_set_activity.setText("登录");
            needsLogin = true;
        } else {
            txt_set_activity.setText("退出登录");
            needsLogin = false;
        }
    }


}
