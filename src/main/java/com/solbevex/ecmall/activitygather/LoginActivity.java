/*
 * Logs a user in with three chained requests. SentNateWork checks that both fields are filled and
 * sends the credentials; its success passes the returned token to LoginInfo, which saves the token
 * and profile fields to shared preferences. LoginInfo then calls GetSession, which saves the
 * returned cookies as one string, and then finishes the screen. The loading view is shown before
 * the first request and hidden by each request's failure callback or by LoginInfo's success.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.http.UserHttpBiz;
import com.solbevex.ecmall.loadingview.LoadingWaitView;
import com.solbevex.ecmall.modle.LoginModle;
import com.solbevex.ecmall.modle.PersonModle;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 登录界面框架
 */
public class LoginActivity extends AppCompatActivity{
    private EditText ed_user_name_login_activity,ed_pass_word_login_activity;
    private Button btn_login_login_activity;
    /**
     * Tag from the intent naming the screen that opened login; the back button reads it.
     */
    private String stem_from;
    private ImageView img_back_login_activity,close_eys_img,open_eys_img;
    private TextView tv_auto_register_login_activity,tv_forget_pass_login_activity;
    private LinearLayout eys_img_login_activity;
    private RelativeLayout rl_title_bar_login_activity;
    /**
     * True while the password is masked; the eye button flips it.
     */
    private Boolean isboolean=true;
    private LoadingWaitView loadingWaitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        stem_from=getIntent().getStringExtra("stem_from");
        Instantiation();
        SysApplication.getInstance().addActivity(this);
    }

    /**
     * 实例化
     */
    public void Instantiation(){
        rl_title_bar_login_activity=(RelativeLayout)findViewById(R.id.rl_title_bar_login_activity);
        ed_user_name_login_activity=(EditText)findViewById(R.id.ed_user_name_login_activity);
        ed_pass_word_login_activity=(EditText)findViewById(R.id.ed_pass_word_login_activity);
        btn_login_login_activity=(Button)findViewById(R.id.btn_login_login_activity);
        loadingWaitView=(LoadingWaitView)findViewById(R.id.view_loading_login_order_manager);
        eys_img_login_activity=(LinearLayout) findViewById(R.id.eys_img_login_activity);
        close_eys_img=(ImageView)findViewById(R.id.close_eys_img);
        open_eys_img=(ImageView)findViewById(R.id.open_eys_img);
        tv_auto_register_login_activity=(TextView)findViewById(R.id.tv_auto_register_login_activity);//立即注册
        tv_forget_pass_login_activity=(TextView)findViewById(R.id.tv_forget_pass_login_activity);//修改密码
        // Drawable alpha runs from 0 to 255, so 225 leaves the title bar background slightly
        // see-through.
        rl_title_bar_login_activity.getBackground().setAlpha(225);
        img_back_login_activity=(ImageView)findViewById(R.id.img_back_login_activity);
        img_back_login_activity.setOnClickListener(new MyClick());
        btn_login_login_activity.setOnClickListener(new MyClick());
        eys_img_login_activity.setOnClickListener(new MyClick());
        tv_auto_register_login_activity.setOnClickListener(new MyClick());
        tv_forget_pass_login_activity.setOnClickListener(new MyClick());
    }


    /**
     * 联网登录
     */
    public void SentNateWork(){
        // Both fields must be non-empty; whitespace alone counts as filled.
        if (ed_pass_word_login_activity.getText().toString().equals("")|| ed_user_name_login_activity.getText().toString().equals("")){
            Toast.makeText(getApplication(),"用户名或密码不能为空！",Toast.LENGTH_SHORT).show();
        }else{
            loadingWaitView.setVisibility(View.VISIBLE);
            loadingWaitView.setShowLoadingView(0.3f, 2.3f);
            UserHttpBiz.UserLogin(ed_user_name_login_activity.getText().toString(),ed_pass_word_login_activity.getText().toString(), new DResponseCallBack<Long>() {
                @Override
                public void Success(String Result) {
                    Gson gson=new Gson();
                    LoginModle loginModle=gson.fromJson(Result,LoginModle.class);
                    // The loading view stays up through the profile request and is hidden when
                    // that reply arrives.
                    LoginInfo(loginModle.getResult().getToken());
                }

                @Override
                public void Fail(String ErrMsg){
                    // 2f makes this float division, so the argument is 0.5f, not integer 0.
                    loadingWaitView.setHidLoadIngView(1/2f);
                    // "error" means wrong credentials, so only the password is cleared; any other
                    // error text is shown as a network problem.
                    if (ErrMsg.equals("error")){
                        ed_pass_word_login_activity.setText("");
                        Toast.makeText(getApplication(),"用户名或密码错误！",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getApplication(),"请检查您的网络！",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }
    public void LoginInfo(final String token){
        UserHttpBiz.LoginInfo(token, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                loadingWaitView.setHidLoadIngView(1/2f);
                Gson gson=new Gson();
                PersonModle personModle=gson.fromJson(Result,PersonModle.class);
                // The login token is what gets saved under the "userId" key.
                SharedPreferencesUtils.setParam(LoginActivity.this,"userId",token);
                SharedPreferencesUtils.setParam(LoginActivity.this,"userName", personModle.getResult().getUName());
                SharedPreferencesUtils.setParam(LoginActivity.this,"userMoney",personModle.getResult().getUBalance());
                SharedPreferencesUtils.setParam(LoginActivity.this,"user_Rank",personModle.getResult().getURank());
                SharedPreferencesUtils.setParam(LoginActivity.this,"pay_Points",personModle.getResult().getUPayPoints());
                SharedPreferencesUtils.setParam(LoginActivity.this,"rank_Points",personModle.getResult().getURankPoints());
                // Runs before finish(); it reads the password from the field at call time.
                GetSession();
                finish();
            }

            @Override
            public void Fail(String ErrMsg) {
                loadingWaitView.setHidLoadIngView(1/2f);
                // Other error texts only hide the loading view, with no message to the user.
                if (ErrMsg.equals("msg")){
                    Toast.makeText(getApplication(),"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取Session 保存到本地
     */
    public void GetSession(){
        // The password goes straight into the PC login request; it is not kept in the preferences
        UserHttpBiz.GetSession(getApplicationContext(), ed_pass_word_login_activity.getText().toString(), new DResponseCallBack<Long>() {
            @Override
            public void Success(List<Cookie> cookies) {
                // Cookies are joined as name=value pairs each ending in ";": cookies a=1 and b=2
                // give "a=1;b=2;", and an empty list gives "".
                String cookiesValue="";
                for (int i=0;i<cookies.size();i++){
                    Cookie cookie=cookies.get(i);
                    String cookieName=cookie.getName();
                    String cookieValue=cookie.getValue();
                    cookiesValue=cookiesValue+cookieName+"="+cookieValue+";";
                }
                // Saved under "Result", replacing any earlier session string.
                SharedPreferencesUtils.setParam(LoginActivity.this,"Result",cookiesValue);
            }

            @Override
            public void Success(String Result) {

            }

            @Override
            public void Fail(String ErrMsg) {
                if (ErrMsg.equals("msg")){

                }

            }
        });
    }

    /**
     * One click listener for all five views on this screen, dispatching on the view id.
     */
    public class MyClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.img_back_login_activity:
                    // Every branch ends at the finish() below; only "UserSetActivity" opens
                    // UserSetActivity first.
                    if (stem_from.equals("UserSetActivity")){
                        startActivity(new Intent(LoginActivity.this,UserSetActivity.class));
                        finish();
                    }
                    if (stem_from.equals("UserSetActivity_Stop")){
                        finish();
                    }
                    if (stem_from.equals("Other")){
                        finish();
                    }
                    finish();
                    break;
                case R.id.btn_login_login_activity:
                    SentNateWork();
                    break;
                case R.id.eys_img_login_activity:
                    // Showing the text uses HideReturnsTransformationMethod; masking again
                    // restores PasswordTransformationMethod and the closed-eye icon.
                    if(isboolean){
                        close_eys_img.setVisibility(View.GONE);
                        open_eys_img.setVisibility(View.VISIBLE);
                        ed_pass_word_login_activity.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isboolean=false;
                    }else {
                        close_eys_img.setVisibility(View.VISIBLE);
                        open_eys_img.setVisibility(View.GONE);
                        ed_pass_word_login_activity.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isboolean=true;
                    }
                    break;
                case R.id.tv_auto_register_login_activity:
                    startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                    break;
                case R.id.tv_forget_pass_login_activity:
                    startActivity(new Intent(LoginActivity.this,ModifyPasswordActivity.class));
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, by ReturnKeyCallBack; all other keys keep default
        // handling.
        if (keyCode!=KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }
            return ReturnKeyCallBack.KeyBackAction(this, 5);


    }
}
