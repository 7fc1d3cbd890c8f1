/*
 * Tab host screen that keeps three fragments (home, cart, user centre) in one container and
 * switches between them from a bottom bar of three clickable layouts. Instantiation builds the
 * list, shows the starting fragment and wires the tabs. Each tab click goes through MyClick, which
 * turns the view id into a list position and calls ItemColor to highlight that tab and Click to
 * swap the fragment. The fields cur (chosen position), index (position last switched to) and
 * fragment_Tag are shared by these methods. A second back press within two seconds of the first
 * clears stored preferences and ends the process.
 */
package com.solbevex.ecmall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.fragmentgather.HomePageFragment;
import com.solbevex.ecmall.fragmentgather.ShopCarFragment;
import com.solbevex.ecmall.fragmentgather.UserCenterFragment;
import com.solbevex.ecmall.loadingview.LoadingWaitView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Positions 0, 1 and 2 must match the values of cur and the cases in ItemColor; the order of
     * the add calls sets this.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String fragment_Tag = "homepage_fragment";
    /**
     * Position Click last switched to; starts at 0, matching the home fragment shown by default.
     */
    private int index = 0;
    private int cur = 0;
    private TextView home_page_txt;
    private LinearLayout home_page_linear;
    private ImageView home_page_img;
    private LinearLayout shop_car_linear;
    private ImageView shop_car_img;
    private TextView shop_car_txt;
    private LinearLayout user_center_linear;
    private ImageView user_center_img;
    private TextView user_center_txt;
    private Animation scaleAnimation;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long exitTime = 0;
    private LoadingWaitView view_loading_main_activity;
   private String fragment_Tag_name;
   private String fragment_Tag_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("--->MainActivityMainActivityMainActivityMainActivityMainActivityMainActivity");
        setContentView(R.layout.activity_main);
       // Both extras are read before Instantiation, which uses them to pick the starting tab.
       fragment_Tag_name = getIntent().getStringExtra("fragment_Tag_name");
        fragment_Tag_number = getIntent().getStringExtra("number");
        Instantiation();

        SysApplication.getInstance().addActivity(this);
    }


    public void Instantiation() {
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.home_foot_scale);
        view_loading_main_activity = (LoadingWaitView) findViewById(R.id.view_loading_main_activity);
        HomePageFragment homePageFragment = new HomePageFragment();
        ShopCarFragment shopCarFragment = new ShopCarFragment();
        UserCenterFragment userCenterFragment = new UserCenterFragment();
        fragments.add(homePageFragment);
        fragments.add(shopCarFragment);
        fragments.add(userCenterFragment);
        home_page_linear = (LinearLayout) findViewById(R.id.home_page_linear);
        shop_car_linear = (LinearLayout) findViewById(R.id.shop_car_linear);
        user_center_linear = (LinearLayout) findViewById(R.id.user_center_linear);
        home_page_img = (ImageView) findViewById(R.id.home_page_img);
        shop_car_img = (ImageView) findViewById(R.id.shop_car_img);
        user_center_img = (ImageView) findViewById(R.id.user_center_img);
        home_page_txt = (TextView) findViewById(R.id.home_page_txt);
        shop_car_txt = (TextView) findViewById(R.id.shop_car_txt);
        user_center_txt = (TextView) findViewById(R.id.user_center_txt);
        // When the caller named a fragment, the "number" extra must hold its position as digits;
        // Integer.valueOf throws NumberFormatException if it is missing or not numeric. Click runs
        // before the replace below, so index is already set to cur; e.g. number "2" makes index 2,
        // and a later click on home then uses the reverse animation.
        if(fragment_Tag_name!=null)
        {
            fragment_Tag=fragment_Tag_name;
            cur=Integer.valueOf(fragment_Tag_number);
            Click(cur);

        }

        view_loading_main_activity.setShowLoadingView(0.3f,2.3f);
        FragmentTransaction tm = getSupportFragmentManager().beginTransaction();
        // Puts the starting fragment into main_layout under fragment_Tag; the later tab switches
        // add to and hide/show within this same container.
        tm.replace(R.id.main_layout,fragments.get(cur),fragment_Tag);
        tm.commit();
        ItemColor(cur);
        view_loading_main_activity.setHidLoadIngView(0.5f);

        // Only these three layouts use MyClick, so its switch always finds a matching case.
        home_page_linear.setOnClickListener(new MyClick());
        shop_car_linear.setOnClickListener(new MyClick());
        user_center_linear.setOnClickListener(new MyClick());

    }


    /**
     * Maps a clicked tab layout to position 0, 1 or 2 and a tag, updates the highlight, then
     * switches fragments; cur holds the raw view id only until a case overwrites it.
     */
    public class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            view.startAnimation(scaleAnimation);
            cur = view.getId();
            switch (cur) {
                case R.id.home_page_linear:
                    cur = 0;
                    fragment_Tag="homePageFragment";
                    ItemColor(cur);
                    break;
                case R.id.shop_car_linear:
                    cur = 1;
                    fragment_Tag="shopCarFragment";
                    ItemColor(cur);
                    break;
                case R.id.user_center_linear:
                    cur = 2;
                    fragment_Tag="userCenterFragment";
                    ItemColor(cur);
                    break;


            }
            Click(cur);

        }
    }

    /**
     * Moving to a lower position (e.g. index 2 to cur 0) uses the "_t" animation pair, any other
     * move the plain pair. Choosing the tab already shown commits nothing. Otherwise index is
     * updated, and the fragment is added to the container only the first time it is picked, so
     * later visits reuse the same instance.
     */
    public void Click(int cur) {


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (index > cur) {
            ft.setCustomAnimations(R.anim.enter_from_left_t, R.anim.exit_to_left_t);
        } else {
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_left);
        }
        if (index == cur) {

        } else {
            index = cur;

            if (!fragments.get(cur).isAdded()) {
                view_loading_main_activity.setShowLoadingView(0.3f,2.3f);
                ft.add(R.id.main_layout, fragments.get(cur), fragment_Tag);
                ft.commit();
                for (int i = 0; i < fragments.size(); i++) {
                    if (i != cur) {
                        ft.hide(fragments.get(i));
                    } else {
                        ft.show(fragments.get(i));
                    }
                }
                view_loading_main_activity.setHidLoadIngView(0.5f);

            } else {
                ft.commit();
                for (int i = 0; i < fragments.size(); i++) {
                    if (i != cur) {
                        ft.hide(fragments.get(i));
                    } else {
                        ft.show(fragments.get(i));
                    }
                }
            }
        }

    }


    /**
     * The chosen position gets the icon variant ending in an underscore and txt_click_color; the
     * other two get the plain icon and txt_color_tint. Values outside 0 to 2 change nothing.
     */
    public void ItemColor(int cur) {
        switch (cur) {
            case 0:
                home_page_img.setImageResource(R.mipmap.home_page_);
                shop_car_img.setImageResource(R.mipmap.shop_car);
                user_center_img.setImageResource(R.mipmap.user_center);
                home_page_txt.setTextColor(getResources().getColor(R.color.txt_click_color));
                shop_car_txt.setTextColor(getResources().getColor(R.color.txt_color_tint));
                user_center_txt.setTextColor(getResources().getColor(R.color.txt_color_tint));
                break;
            case 1:
                home_page_img.setImageResource(R.mipmap.home_page);
                shop_car_img.setImageResource(R.mipmap.shop_car_);
                user_center_img.setImageResource(R.mipmap.user_center);
                home_page_txt.setTextColor(getResources().getColor(R.color.txt_color_tint));
                shop_car_txt.setTextColor(getResources().getColor(R.color.txt_click_color));
                user_center_txt.setTextColor(getResources().getColor(R.color.txt_color_tint));
                break;
            case 2:
                home_page_img.setImageResource(R.mipmap.home_page);
                shop_car_img.setImageResource(R.mipmap.shop_car);
                user_center_img.setImageResource(R.mipmap.user_center_);
                home_page_txt.setTextColor(getResources().getColor(R.color.txt_color_tint));
                shop_car_txt.setTextColor(getResources().getColor(R.color.txt_color_tint));
                user_center_txt.setTextColor(getResources().getColor(R.color.txt_click_color));
                break;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//捕捉返回键
        // The back key never reaches super, so the default handling does not close the activity;
        // exit() decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // E.g. a press at 10,000 ms shows the toast and stores 10,000; a press at 11,500 is 1,500
        // ms later, so the app exits, while one at 12,500 shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Preferences are cleared and activities released first, because System.exit ends the
            // process straight away.
            SharedPreferencesUtils.clearAll(getApplicationContext());
            SysApplication.getInstance().exit();
            System.exit(0);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("-->onDestroyonDestroyonDestroyonDestroyonDestroyonDestroy");

    }
}
