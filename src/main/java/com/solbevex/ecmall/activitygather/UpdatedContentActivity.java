/*
 * Shows that the app is on the latest version. The version id and update notes come from static
 * getters on VersionUpCallBack, and a back icon simply finishes the activity.
 */
package com.solbevex.ecmall.activitygather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.VersionUpCallBack;

public class UpdatedContentActivity extends AppCompatActivity {
    private ImageView img_back_uc_activity;
    private RelativeLayout rl_title_bar_uc_activity;
    private TextView update_id_txt;
    private TextView update_info_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatedcontent);

        Instantiation();
    }

    public void Instantiation() {
        this.rl_title_bar_uc_activity = (RelativeLayout) findViewById(R.id.rl_title_bar_uc_activity);
        this.update_id_txt = (TextView) findViewById(R.id.update_id_txt);
        this.update_info_txt = (TextView) findViewById(R.id.update_info_txt);
        // Both texts are read once, when the activity is created, so later changes in
        // VersionUpCallBack only show once the screen is created again.
        this.update_id_txt.setText("已是当前最新版本,版本号 :  " + VersionUpCallBack.getVersionId());
        this.update_info_txt.setText(VersionUpCallBack.getUpdate_info());
        this.img_back_uc_activity = (ImageView) findViewById(R.id.img_back_uc_activity);
        this.img_back_uc_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No screen is started here, so finishing returns to whichever screen launched
                // this one.
                UpdatedContentActivity.this.finish();
            }
        });
    }

}
