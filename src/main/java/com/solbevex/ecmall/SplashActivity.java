/*
 * Splash screen that counts down three seconds, or stops at once on the skip button, and then
 * leaves for MainActivity. With no saved userId it goes straight there. Otherwise it auto-logs in
 * with that id to get a token, loads the user profile with the token, saves the profile to
 * preferences, and then opens MainActivity. Each success and failure path ends by starting
 * MainActivity and finishing this screen.
 */
package com.solbevex.ecmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.http.UserHttpBiz;
import com.solbevex.ecmall.modle.OrderErrorModle;
import com.solbevex.ecmall.modle.OutoLoginModle;
import com.solbevex.ecmall.modle.PersonModle;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {
    private RelativeLayout skip_rl;
    private TextView splash_txt;
    /**
     * Seconds left on the countdown. A value below 1 marks the countdown as over and stops further
     * ticks from acting.
     */
    private int recLen=3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Instantiation();

    }

    public void Instantiation(){
        skip_rl=(RelativeLayout) findViewById(R.id.skip_rl);
        splash_txt=(TextView)findViewById(R.id.splash_txt);
        // The first tick comes after 1000 ms, then one per second: 3 shows 2, 1, then 0, and at 0
        // the timer is cancelled and goHome runs, about three seconds in.
        timer.schedule(task, 1000, 1000);
        skip_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recLen=0;   // a tick already posted to the UI thread then does nothing
                goHome();
                timer.cancel();
            }
        });
    }

    /**
     * Field initialisers run when the activity is constructed, before onCreate, so timer and task
     * exist when Instantiation schedules them.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            // Ticks run on the Timer's own thread, so the text update and navigation are posted to
            // the UI thread.
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    // Once the count has reached 0, from the countdown or a skip, later ticks
                    // return here, so goHome runs only once.
                    if (recLen < 1) {
                        return;
                    }
                    recLen--;
                    splash_txt.setText(String.valueOf(recLen));
                    if (recLen < 1) {
                        timer.cancel();

                        goHome();
                    }
                }
            });
        }
    };

    private void goHome(){
        // The empty default means no user is stored, so MainActivity opens without any network
        // call.
        if("".equals(SharedPreferencesUtils.getParam(getApplicationContext(),"userId",""))){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            OutoLogin();
        }

    }
    /**
     * Sends the stored userId. On success the parsed result is passed to LoginInfo as the token.
     * On failure the user still reaches MainActivity.
     */
    public void  OutoLogin(){
        UserHttpBiz.OutoLogin(String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(),"userId","")), new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson = new Gson();
                OutoLoginModle outoLoginModle = gson.fromJson(Result, OutoLoginModle.class);
                LoginInfo(outoLoginModle.getResult());

            }

            @Override
            public void Fail(String ErrMsg) {
                // The literal "msg" is taken as a network failure and shows the check-network
                // toast. Any other text is parsed as an OrderErrorModle, and an empty info field
                // clears the stored preferences.
                if(ErrMsg.equals("msg")) {
                    Toast.makeText(SplashActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }else{
                    Gson gson=new Gson();
                    OrderErrorModle orderErrorModle=gson.fromJson(ErrMsg,OrderErrorModle.class);
                    if(orderErrorModle.getInfo().equals("")) {
                        SharedPreferencesUtils.clear(getApplicationContext());
                    }
                }
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();


            }
        });

    }
    /**
     * The token is stored under the "userId" key, so on the next launch OutoLogin sends this token
     * in place of the earlier value.
     */
    public void LoginInfo(final String token){
        UserHttpBiz.LoginInfo(token,new DResponseCallBack<Long>() {


            @Override
            public void Success(String Result) {
                Gson gson = new Gson();
                PersonModle personModle = gson.fromJson(Result, PersonModle.class);
                SharedPreferencesUtils.setParam(SplashActivity.this,"userId",token);
                SharedPreferencesUtils.setParam(SplashActivity.this,"userName",personModle.getResult().getUName());
                SharedPreferencesUtils.setParam(SplashActivity.this,"userMoney",personModle.getResult().getUBalance());
                SharedPreferencesUtils.setParam(SplashActivity.this,"user_Rank",personModle.getResult().getURank());
                SharedPreferencesUtils.setParam(SplashActivity.this,"pay_Points",personModle.getResult().getUPayPoints());
                SharedPreferencesUtils.setParam(SplashActivity.this,"rank_Points",personModle.getResult().getURankPoints());
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void Fail(String ErrMsg) {
                if(ErrMsg.equals("msg")) {
                    // The toast uses the application context, so it can still show after this
                    // activity finishes.
                    Toast.makeText(getApplication(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // recLen is zeroed before the timer is cancelled, so any tick already posted to the UI
        // thread does nothing after destruction.
        recLen=0;
        timer.cancel();
        super.onDestroy();
    }

}
