/*
 * Hosts the all-categories fragment in a container and sends the user back to MainActivity by one
 * of two routes, chosen by the "from_back" intent extra. onCreate reads that extra, then builds
 * the view and fragment, then registers the activity with SysApplication. The back image and the
 * hardware back key both branch on the same value.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevex.ecmall.MainActivity;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.fragmentgather.homepageclassfi.AllCategoriesFragment;

import java.util.ArrayList;

/**
 * @Title: AllCategoriesActivity
 * @Description: 所有分类页面
 */


public class AllCategoriesActivity extends AppCompatActivity {
    private ImageView img_back_fragment_all;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private LinearLayout all_cate_ll;
    private String fragment_Tag="allCategoriesFragment";
    private String from_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allcategories);
        Intent intent=getIntent();
        // from_back is read once here and only compared later, at click or key time, by both back
        // handlers.
        from_back=intent.getStringExtra("from_back");
        Instantiation();
        SysApplication.getInstance().addActivity(this);
    }

    public void Instantiation() {
        all_cate_ll=(LinearLayout)findViewById(R.id.all_cate_ll);
        AllCategoriesFragment allCategoriesFragment=new AllCategoriesFragment();
        fragments.add(allCategoriesFragment);
        img_back_fragment_all=(ImageView)findViewById(R.id.img_back_fragment_all);
            FragmentManager Manager=getSupportFragmentManager();
            FragmentTransaction ft=Manager.beginTransaction();
            // replace rather than add, so the container holds only this fragment; the tag lets
            // FragmentManager look it up by fragment_Tag.
            ft.replace(R.id.all_cate_ll,fragments.get(0),fragment_Tag);
            ft.commit();
        img_back_fragment_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: from_back "1" opens MainActivity with tag "shopCarFragment" and number
                // "1"; "2" opens it with "homePageFragment" and "0". finish() follows either way,
                // so this screen is not left underneath.
                if(!from_back.equals("2")){
                    startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("fragment_Tag_name", "shopCarFragment").putExtra("number","1"));
                    finish();
                }else{
                    startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("fragment_Tag_name", "homePageFragment").putExtra("number","0"));
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same split as the back image, 0 for "2" and 1 otherwise, so
        // change both together.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than back keep the default AppCompatActivity handling.
            return super.onKeyDown(keyCode, event);
        }
        if(!from_back.equals("2")) {
            return  ReturnKeyCallBack.KeyBackAction(this,1);
        } else {
            return  ReturnKeyCallBack.KeyBackAction(this,0);
        }
    }
}
