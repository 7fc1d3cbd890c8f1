/*
 * Runs a registration form for user name, phone, SMS code, password (entered twice), invitation
 * code and identity number. The get-code button checks the name and phone, sends an SMS-code
 * request and starts a 60-second count-down. A Timer posts a message each second to mHandler,
 * which rewrites the button text. The finish button needs the checkbox ticked and every field
 * valid, then posts the registration and moves to LoginActivity on success. Each validator clears
 * a bad field and shows the error as a coloured hint. The fields exitTime, OneMin, timer and task
 * are shared by the click handler, startTime/stopTime and mHandler.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.http.UserHttpBiz;
import com.solbevex.ecmall.loadingview.LoadingWaitView;
import com.solbevex.ecmall.modle.ReginterModle;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面
 */
public class RegisterActivity extends AppCompatActivity {
    private RelativeLayout rl_title_bar_register_activity;   //返回标题布局
    private EditText ed_name, ed_phone,//手机号码
            ed_verification,  //验证码
            ed_passwork,      //密码
            ed_passwork_again,//再次输入密码
            ed_invitation,    //邀请码
            ed_Identity;      //身份证号码
    private Button btn_get_verification; //获取验证码
    private Button btn_finish_reg;      //完成注册
    private CheckBox cb_click;            //确定点击
    /**
     * This starts at 0, so the first request always passes wriatTimeVif.
     */
    private long exitTime = 0;           //上次获取验证码的时间
    /**
     * Seconds left on the count-down. mHandler decrements it, and both startTime and the expiry
     * branch reset it to 60.
     */
    private int OneMin = 60;              //一分钟
    private LoadingWaitView loadingWaitView;


    /**
     * startTime creates timer and task, and stopTime cancels them and sets them back to null.
     */
    private Timer timer;
    private  TimerTask task;

    /**
     * Used as the timer period in milliseconds.
     */
    final  int ONETHOUSAND=1000;             //一秒钟

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Instantiation();

        SysApplication.getInstance().addActivity(this);
    }

    public void Instantiation() {

        rl_title_bar_register_activity=(RelativeLayout)findViewById(R.id.rl_title_bar_register_activity);
        ed_name=(EditText)findViewById(R.id.ed_name_register_activity);                     //用户名
        ed_phone=(EditText)findViewById(R.id.ed_phone_register_activity);                   //手机号码
        ed_verification=(EditText)findViewById(R.id.ed_verification_register_activity);    //验证码
        ed_passwork=(EditText)findViewById(R.id.ed_passwork_register_activity);            //密码
        ed_passwork_again=(EditText)findViewById(R.id.ed_passwork_again_register_activity);//再次输入密码
        ed_invitation=(EditText)findViewById(R.id.ed_invitation_code_activity);            //邀请码
        ed_Identity=(EditText)findViewById(R.id.ed_Identity_again_register_activity);   //身份证号码
        btn_get_verification=(Button)findViewById(R.id.btn_get_verification_register_activity);   //获取验证码
        btn_finish_reg=(Button)findViewById(R.id.btn_finish_reg_register_activity);        //完成注册
        cb_click=(CheckBox)findViewById(R.id.cb_register_activity);


        loadingWaitView=(LoadingWaitView)findViewById(R.id.view_loading_register_order_manager);
        rl_title_bar_register_activity.setOnClickListener(new MyClick());

        btn_get_verification.setOnClickListener(new MyClick());
        btn_finish_reg.setOnClickListener(new MyClick());

        // The listener only restyles the label. Whether registration goes ahead is read from
        // isChecked() when the finish button is clicked.
        cb_click.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            //复选框选中监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //当 CheckBox 被选中时 isChecked为true;
                if (isChecked) {
                    cb_click.setText("确定阅读协议书");
                    cb_click.setTextColor(getResources().getColor(R.color.txt_color_tint_));
                } else {
                    //当 CheckBox未被选中
                    cb_click.setText("确定阅读协议书");
                    cb_click.setTextColor(getResources().getColor(R.color.txt_color_tint_));
                }
            }
        });


    }

    public class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Views are matched by id, so one handler class serves the title bar and both buttons.
            switch (v.getId()) {
                case R.id.rl_title_bar_register_activity: //返回标题
                    finish();
                    break;
                case R.id.btn_get_verification_register_activity://获取验证码
                    // The && chain short-circuits in order. Within 60 s of the last request
                    // nothing is validated or sent. Otherwise the name is checked before the
                    // phone, and a failing check clears its field.
                    if (wriatTimeVif() && checkEdName(ed_name, ed_name.getText().toString()) && isMobileNO(ed_phone, ed_phone.getText().toString())) {
                        startTime();  //60秒开始计时
                        // The time is recorded only after validation passes, so a rejected attempt
                        // does not start the 60 s wait.
                        exitTime = System.currentTimeMillis();//记录本次获取验证码的时间
                        IdentifyCode();
                    }
                    break;
                case R.id.btn_finish_reg_register_activity://完成注册
                    // An unticked checkbox makes the click do nothing, and no message is shown.
                    if (cb_click.isChecked()) {//确定阅读协议书
                        // Short-circuiting means only the first invalid field is cleared and
                        // hinted. For example, with a bad phone and a bad identity number, only
                        // the phone field is marked.
                        if (checkEdName(ed_name, ed_name.getText().toString())                                              //用户名
                                && isMobileNO(ed_phone, ed_phone.getText().toString())                                      //手机号码
                                && isIdentityNO(ed_Identity, ed_Identity.getText().toString())                              //身份证
                                && chenkEdverification(ed_verification, ed_verification.getText().toString())               //验证码
                                && checkAgainPassword(ed_passwork, ed_passwork_again, ed_passwork.getText().toString(), ed_passwork_again.getText().toString())) { //密码
                            SentNateWork();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 1.获取手机验证码接口
     */
    public void IdentifyCode() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // The SMS request carries only the phone number under the key "mobile".
        hashMap.put("mobile", ed_phone.getText().toString());
        UserHttpBiz.IdentifyCode(hashMap, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Toast.makeText(RegisterActivity.this.getApplication(), "验证码已发送至手机!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Fail(String ErrMsg) {
                // A failure string of exactly "error" shows the format message. Any other failure
                // string shows the network message.
                if (ErrMsg.equals("error")) {
                    Toast.makeText(RegisterActivity.this.getApplication(), "号码格式错误!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterActivity.this.getApplication(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 2.用户注册基本信息接口
     */
    public void SentNateWork() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("username", ed_name.getText().toString());                         //用户名
        hashMap.put("mobile_phone", ed_phone.getText().toString());                  //用户联系电话
        hashMap.put("password", ed_passwork.getText().toString());                 //用户联系密码
        hashMap.put("Identity", ed_Identity.getText().toString());               //用户身份证号码
        hashMap.put("mobile_code", ed_verification.getText().toString());             //手机验证码
        // The invitation code is sent as "parent_name" and is not validated, so it may be empty.
        hashMap.put("parent_name", ed_invitation.getText().toString());               //邀请码
         /**设置loadingWaitView显示*/
        loadingWaitView.setVisibility(View.VISIBLE);
        // The loading view is hidden in Fail every time, but in Success only when the result is
        // "success".
        loadingWaitView.setShowLoadingView(0.3f,2.3f);
        UserHttpBiz.UserReginter(hashMap, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                // Only the exact string "success" leads to the login screen. Any other Success
                // result does nothing here.
                if (Result.equals("success")) {
                    loadingWaitView.setHidLoadIngView(0.5f);
                    // Passes "stem_from" = "Other" to LoginActivity.
                    RegisterActivity.this.startActivity(new Intent(RegisterActivity.this, LoginActivity.class).putExtra("stem_from", "Other"));
                    RegisterActivity.this.finish();
                    Toast.makeText(RegisterActivity.this.getApplication(), "注册成功！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Fail(String ErrMsg) {
                loadingWaitView.setHidLoadIngView(0.5f);
                // "msg" stands for a network failure. Any other string is parsed as JSON into
                // ReginterModle, and its info text is shown.
                if (ErrMsg.equals("msg")) {
                    Toast.makeText(RegisterActivity.this.getApplication(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    ReginterModle reginterModle = gson.fromJson(ErrMsg, ReginterModle.class);
                    Toast.makeText(RegisterActivity.this.getApplication(), reginterModle.getInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 3.*****************************数据的验证代码块********************************
     **/
    private boolean checkAgainPassword(EditText pw, EditText pwa, String strPw, String strPwAg) { //校验两次输入的密码
        boolean vis = true;
        // The password is rejected if it is empty or contains a space, and then only the first
        // field is cleared. Otherwise a mismatch, such as "abc" against "abd", clears only the
        // second field.
        if (strPw.equals("") || strPw.contains(" ")) {
            pw.setText("");
            pw.setHint("密码不能为空!");
            pw.setHintTextColor(getResources().getColor(R.color.colorAccent));
            vis = false;
        }else if (!strPw.equals(strPwAg)) {
            pwa.setText("");
            pwa.setHint("输入的密码与第一次不一致!");
            pwa.setHintTextColor(getResources().getColor(R.color.colorAccent));
            vis = false;
        }

        return vis;
    }

    private boolean isIdentityNO(EditText ed, String identity) { //身份证
        boolean booleanIdentity = true;
        // The regex accepts 15 digits, 18 digits, or 17 digits followed by a digit, X or x. For
        // example, "12345678901234567X" passes and "12345" fails, since matches() tests the whole
        // string.
        String identityRegex = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
        if (identity.contains(" ") || !identity.matches(identityRegex)) {
            booleanIdentity = false;
        }
        if (!booleanIdentity) {
            ed.setText("");
            ed.setHint("输入的身份证号码格式不正确!");
            ed.setHintTextColor(getResources().getColor(R.color.colorAccent));
        }
        return booleanIdentity;
    }

    private boolean checkEdName(EditText ed, String userName) { //验证登入用户名
        boolean vis = true;
        // The name must have at least 6 characters and no spaces. "abcde" (length 5) is rejected,
        // and the empty string fails the same length test.
        if (userName.equals("") || userName.contains(" ") || userName.length() < 6) {
            ed.setText("");
            ed.setHint("用户名不能小于6位,请重新输入!");
            ed.setHintTextColor(getResources().getColor(R.color.colorAccent));
            vis = false;
        }
        return vis;
    }

    private boolean chenkEdverification(EditText ed, String verification) { //验证登入用验证码
        boolean vis = true;
        if (verification.equals("") || verification.contains(" ")) {
            ed.setText("");
            ed.setHint("验证码不能为空!");
            ed.setHintTextColor(getResources().getColor(R.color.colorAccent));
            vis = false;
        }
        return vis;
    }

    private boolean isMobileNO(EditText ed, String mobiles) { //手机号码
        boolean isMobileNO = true;
        // The phone must be "1" followed by exactly ten digits, eleven in all. "10000000000"
        // passes, while a number with a "+86" prefix fails.
        String telRegex = "[1]\\d{10}";
        if (mobiles.contains(" ") || !mobiles.matches(telRegex)) {
            isMobileNO = false;
        }
        if (!isMobileNO) {
            ed.setText("");
            ed.setHint("输入的手机号码格式不正确!");
            ed.setHintTextColor(getResources().getColor(R.color.colorAccent));
        }
        return isMobileNO;
    }

    private boolean wriatTimeVif() {  //获取验证码的60秒时间提示
        // Returns true once more than 60000 ms have passed since exitTime. For example, a click 59
        // s after the last request returns false.
        return System.currentTimeMillis() - exitTime > 60000;
    }

    /**
     * The Handler is built with the activity on the main thread, so handleMessage runs there and
     * may touch the button. The timer thread only posts messages.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Trace: startTime sets 60, and the first tick shows 59 straight away. Ticks down
                // to 0 follow each second. The 61st tick, at about 60 s, finds 0, shows "重新发送",
                // stops the timer and resets to 60.
                if (OneMin <= 0) {
                    btn_get_verification.setText("重新发送");
                    stopTime();
                    OneMin = 60;//秒
                } else {
                    // The prefix -- decrements before the value is concatenated, so the first text
                    // shown is 59, not 60.
                    btn_get_verification.setText("短信发送中" + (--OneMin) + "秒");
                }
            }
        }
    };

    /**
     * 4.***获取验证码开始时间的线程***
     **/
    //开启timer计时
    private void startTime(){
        // A count-down whose last tick has not yet come is stopped first, so its task is not scheduled twice.
        stopTime();
        OneMin=60;
        // After stopTime both fields are null, so a new Timer and TimerTask are built here each
        // time. A cancelled Timer or TimerTask cannot be scheduled again. Timer(true) runs on a
        // daemon thread.
        if (timer==null){
            timer=new Timer(true);
        }

        if (task==null){
            task =new TimerTask() {
                @Override
                public void run() {
                    Message message=new Message();
                    message.what=1;
                    mHandler.sendMessage(message);
                }
            };
        }

        if (timer!=null){
            // A delay of 0 fires the first tick at once, then one tick every 1000 ms.
            timer.schedule(task,0,ONETHOUSAND);
        }
    }

    //关闭时间线程
    private void stopTime(){
        // Cancelling ends the timer thread. Clearing both fields lets startTime build fresh
        // objects.
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
        if (task!=null){
            task.cancel();
            task=null;
        }
    }
}
