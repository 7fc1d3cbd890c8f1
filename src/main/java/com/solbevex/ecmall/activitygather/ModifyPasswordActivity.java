/*
 * Lets a user reset a password by phone. The user enters a number, asks for an SMS code, then
 * submits the number, the code and a new password typed twice. Asking for a code starts a
 * 60-second countdown: a Timer thread posts a message each second, and mHandler uses it to update
 * the code button on the UI thread. The same click stores the time in exitTime, which blocks a
 * second request until a minute has passed. A successful submit opens LoginActivity and closes
 * this screen.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.http.UserHttpBiz;
import com.solbevex.ecmall.loadingview.LoadingWaitView;
import com.solbevex.ecmall.modle.ModifyPasswordModle;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ModifyPasswordActivity extends AppCompatActivity {

    private Button btn_get_verification_forget_pw_activity,btn_finish_reg_register_activity;
    private ImageView img_back_forget_pw_activity;
    private EditText ed_phone_forget,ed_verification_forget,ed_passwork_forget,ed_passwork_again_forget;
    /**
     * Time in milliseconds of the last accepted code request; starting at 0 lets the first click
     * through wriatTimeVif.
     */
    private long exitTime = 0;
    /**
     * Seconds left on the countdown shown on the code button; the handler lowers it and it is set
     * back to 60 when the countdown ends or restarts.
     */
    private int OneMin = 60;
    private Timer timer;
    private TimerTask task;
    private LoadingWaitView loadingWaitView;
    final int ONETHOUSAND = 1000;
    /**
     * Timer ticks run on a background thread, so each tick sends message 1 here to change the
     * button text on the thread that created the activity. From OneMin 60, tick one shows 59 and
     * tick sixty shows 0; tick sixty-one finds OneMin at 0, shows the resend text, stops the timer
     * and resets the count.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1) {
                if (OneMin <= 0) {
                    btn_get_verification_forget_pw_activity.setText("重新发送");
                    stopTime();
                    OneMin = 60;
                } else {
                    // The pre-decrement makes the first tick, which fires at once, show 59 and not
                    // 60.
                    btn_get_verification_forget_pw_activity.setText("短信发送中" + --OneMin + "秒");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        Instantiation();
        SysApplication.getInstance().addActivity(this);

    }

    public void Instantiation(){
        btn_get_verification_forget_pw_activity =(Button)findViewById(R.id.btn_get_verification_forget_pw_activity);
        btn_finish_reg_register_activity =(Button)findViewById(R.id.btn_finish_reg_register_activity);
        img_back_forget_pw_activity=(ImageView)findViewById(R.id.img_back_forget_pw_activity);
        ed_phone_forget =(EditText)findViewById(R.id.ed_phone_forget_pw_activity);
        ed_verification_forget =(EditText)findViewById(R.id.ed_verification_forget_pw_activity);
        ed_passwork_forget =(EditText)findViewById(R.id.ed_passwork_forget_pw_activity);
        ed_passwork_again_forget =(EditText)findViewById(R.id.ed_passwork_again_forget_pw_activity);
        //控件等待
        loadingWaitView = (LoadingWaitView)findViewById(R.id.view_loading_modify_order_manager);
        // Each view gets its own MyClick, and onClick picks the action by view id.
        btn_get_verification_forget_pw_activity.setOnClickListener(new MyClick());
        btn_finish_reg_register_activity.setOnClickListener(new MyClick());
        img_back_forget_pw_activity.setOnClickListener(new MyClick());
    }

    /**
     * Sends the typed number under the key "mobile". A Fail message of exactly "error" means a bad
     * number format, and any other failure is reported as a network problem.
     */
    public void IdentifyCode(){
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("mobile", ed_phone_forget.getText().toString());
        UserHttpBiz.IdentifyCode(hashMap, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Toast.makeText(getApplication(), "验证码已发送至手机!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Fail(String ErrMsg) {
                if(ErrMsg.equals("error")){//电话格式错误
                    Toast.makeText(getApplication(), "号码格式错误!", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplication(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Uses the keys mobile_phone, mobile_code and password, unlike the "mobile" key of the code
     * request. The loading view is shown before the call and is hidden again in the callbacks.
     */
    public void SentNateWork(){
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("mobile_phone", ed_phone_forget.getText().toString());
        hashMap.put("mobile_code", ed_verification_forget.getText().toString());
        hashMap.put("password", ed_passwork_forget.getText().toString());

        //加载等待
        loadingWaitView.setVisibility(View.VISIBLE);
        loadingWaitView.setShowLoadingView(0.3f, 2.3f);

        UserHttpBiz.ModifyPassword(hashMap, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                // Only the exact result "success" moves on to login; Fail hides the loader too.
                if(Result.equals("success")) {
                    loadingWaitView.setHidLoadIngView(0.5f);
                    startActivity(new Intent(ModifyPasswordActivity.this, LoginActivity.class)
                    .putExtra("stem_from","Other"));
                    ModifyPasswordActivity.this.finish();
                    Toast.makeText(getApplication(), "密码修改成功", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void Fail(String ErrMsg) {
               loadingWaitView.setHidLoadIngView(0.5f);
               // A Fail message of exactly "msg" means a network error; any other message is
               // parsed as JSON into ModifyPasswordModle, and its info text is shown to the user.
               if(ErrMsg.equals("msg")){
                   Toast.makeText(getApplication(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
               }else{
                 Gson gson = new Gson();
                   ModifyPasswordModle modifyPasswordModle = gson.fromJson(ErrMsg, ModifyPasswordModle.class);
                   Toast.makeText(getApplication(), modifyPasswordModle.getInfo(), Toast.LENGTH_SHORT).show();
               }

            }
        });

    }

    /**
     * An empty code or a code containing a space fails. On failure the field is cleared and the
     * message appears as a red hint where the text was.
     */
    private  boolean chenkEdverification(EditText ed,String ed_Value){
        boolean flag  = true;
        //验证码验证
        if (ed_Value.equals("") || ed_Value.contains(" ")) {
            flag = false;
        }
        if (!flag) {
            ed.setText("");
            ed.setHint("验证码不能为空!");
            ed.setHintTextColor(getResources().getColor(R.color.colorAccent));
        }
        return flag;
    }

    /**
     * Checks only the first password for being empty or containing spaces, then checks that the
     * second one matches it. At most one field is cleared and hinted per call, so a bad first
     * password leaves the second field untouched.
     */
    private  boolean checkAgainPassword(EditText EditTextOne,EditText EditTextTwo,String pwOne,String pwTwo){
        boolean flag  = true;
        //验证
        if (pwOne.equals("") || pwOne.contains(" ")) {
            flag = false;
        }
        if (!flag) {
            EditTextOne.setText("");
            EditTextOne.setHint("密码不能为空!");
            EditTextOne.setHintTextColor(getResources().getColor(R.color.colorAccent));
        }else{
            if(!pwOne.equals(pwTwo)){
                flag = false;
                EditTextTwo.setText("");
                EditTextTwo.setHint("输入的密码与第一次不一致!");
                EditTextTwo.setHintTextColor(getResources().getColor(R.color.colorAccent));
            }
        }
        return flag;
    }

    private boolean isMobileNO(EditText ed,String mobiles){
        boolean flag = true;
        // String.matches must cover the whole string, so only 11 digits starting with 1 pass.
        // "13800000000" passes, while "23800000000" or a 12-digit number fails.
        String telRegex = "[1]\\d{10}";//[1]代表第1位为数字1，\\d{10}代表后面是10位数字
        if(mobiles.contains(" ")||!mobiles.matches(telRegex)){
            flag = false;
        }
        if (!flag) {
            ed.setText("");
            ed.setHint("输入的手机号码格式不正确!");
            ed.setHintTextColor(getResources().getColor(R.color.colorAccent));
        }
        return flag;
    }

    private boolean wriatTimeVif(){
        boolean flag = false;

        // Passes only when more than 60000 ms have gone by since exitTime; a click 59 seconds
        // after a request returns false and does nothing.
        if (System.currentTimeMillis() - exitTime > 60000) {
            flag = true;
        }
        return flag;
    }
    /**
     * Timer(true) runs its thread as a daemon. A cancelled Timer or TimerTask cannot be scheduled
     * again, so stopTime sets both to null and the null checks here build fresh ones.
     */
    private void startTime() {
        // A count-down whose last tick has not yet come is stopped first, so its task is not scheduled twice.
        stopTime();
        OneMin = 60;
        if (timer == null) {
            timer = new Timer(true);
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            };
        }

        if (timer != null) {
            // A delay of 0 fires the first tick at once, then every ONETHOUSAND ms.
            timer.schedule(task, 0, ONETHOUSAND);
        }
    }

    /**
     * Called when the countdown reaches zero and before each restart; cancelling the Timer ends
     * its thread.
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public class MyClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.img_back_forget_pw_activity:
                    ModifyPasswordActivity.this.finish();
                    break;
                case R.id.btn_get_verification_forget_pw_activity:
                    //防止多次点击验证
                    if(wriatTimeVif()) {
                        //防止注册号码错误取验证
                        if(isMobileNO(ed_phone_forget,ed_phone_forget.getText().toString())){
                            // The countdown and the exitTime throttle both run about 60 seconds,
                            // so the resend text shows at about the time another request is
                            // allowed.
                            startTime();
                            exitTime = System.currentTimeMillis();
                            IdentifyCode();
                        }
                    }
                    break;
                case R.id.btn_finish_reg_register_activity:
                    // With && the checks stop at the first failure, so only that field is cleared
                    // and hinted, and the request is sent only if all three pass.
                    if(isMobileNO(ed_phone_forget,ed_phone_forget.getText().toString())&&
                            chenkEdverification(ed_verification_forget,ed_verification_forget.getText().toString())&&
                            checkAgainPassword(ed_passwork_forget,ed_passwork_again_forget,ed_passwork_forget.getText().toString(),ed_passwork_again_forget.getText().toString())){
                        SentNateWork();
                    }
                    break;
            }
        }
    }
}
