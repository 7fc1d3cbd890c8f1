package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.KeyDownCallBack;
import com.solbevex.ecmall.commoncontrol.SysApplication;

/**
 * 搜索界面：输入关键字后打开 SearchGoodsActivity（extra "search_goods"），
 * 从搜索结果页返回时带着原关键字进入。
 */
public class SearchActivity extends AppCompatActivity {
    private ImageView img_back_search_activity;
    private EditText search_activity_ed;
    private TextView search_activity_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Instantiation();
        SysApplication.getInstance().addActivity(this);
    }

    public void Instantiation() {
        img_back_search_activity = (ImageView) findViewById(R.id.img_back_search_activity);
        search_activity_ed = (EditText) findViewById(R.id.search_activity_ed);
        search_activity_btn = (TextView) findViewById(R.id.search_activity_btn);
        String search_goods = getIntent().getStringExtra("search_goods");
        if (search_goods != null) {
            search_activity_ed.setText(search_goods);
            search_activity_ed.setSelection(search_goods.length());
        }
        img_back_search_activity.setOnClickListener(new MyClick());
        search_activity_btn.setOnClickListener(new MyClick());
        //软键盘上的搜索键
        search_activity_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Search();
                    return true;
                }
                return false;
            }
        });
    }

    public void Search() {
        String keywords = search_activity_ed.getText().toString().trim();
        if ("".equals(keywords)) {
            Toast.makeText(this, "请输入要搜索的商品！", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(SearchActivity.this, SearchGoodsActivity.class).putExtra("search_goods", keywords));
        // The results screen replaces this one, so back from it only closes it.
        KeyDownCallBack.setKeyCode(5);
        finish();
    }

    public class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back_search_activity:
                    finish();
                    break;
                case R.id.search_activity_btn:
                    Search();
                    break;
            }
        }
    }
}
