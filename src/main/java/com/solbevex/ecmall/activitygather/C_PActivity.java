/*
 * Shows the city, goods and activity layout and closes itself when its back image is tapped; it
 * loads no data and adds no key handling of its own.
 */
package com.solbevex.ecmall.activitygather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.solbevex.ecmall.R;

/**
 *
 * @Title: C_PActivity
 * @Description: 城市—商品—活动页面
 *
 */
public class C_PActivity extends AppCompatActivity {

    private ImageView img_back_cp_activit_activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpactivity);
        Instantiation();
    }

    public void Instantiation(){
        img_back_cp_activit_activity=(ImageView)findViewById(R.id.img_back_cp_activit_activity);
        img_back_cp_activit_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() ends this screen, so the activity below it on the back stack shows
                // again.
                finish();
            }
        });
    }
}
