/*
 * Shows the about screen from the activity_about layout, and tapping its back image closes it with
 * finish(), returning to whichever screen started it.
 */
package com.solbevex.ecmall.activitygather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.solbevex.ecmall.R;

public class AboutActivity extends AppCompatActivity {
    private ImageView img_back_about_activit_activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Instantiation();
    }

    /**
     * Must run after setContentView, because findViewById looks the back image up in that layout
     * and would return null before it is set.
     */
    public void Instantiation(){
        img_back_about_activit_activity = (ImageView) findViewById(R.id.img_back_about_activit_activity);

        img_back_about_activit_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
