/*
 * Shows a fixed web page in a WebView below a title bar whose text is the "top_bar_name" extra of
 * the launching intent. onCreate reads the extras, wires the back icon, sets up the WebView and
 * registers the activity with SysApplication. Taps on links inside the page are intercepted. One
 * page address is reloaded in the view, product links open DetailFragmentActivity with the id
 * taken from the link, and every other link is swallowed. The hardware back key is handed to
 * ReturnKeyCallBack.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevex.ecmall.MainActivity;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.KeyDownCallBack;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;

public class SpecialActivity extends AppCompatActivity {
    private String img_url;
    private ImageView img_back_special;
    private TextView special_txt;
    private String top_bar_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        top_bar_name = getIntent().getStringExtra("top_bar_name");
        img_url = getIntent().getStringExtra("img_url");
        Instantiation();
        WebViewInfo();
        SysApplication.getInstance().addActivity(this);
    }

    public void Instantiation() {
        img_back_special = (ImageView) findViewById(R.id.img_back_special);
        special_txt = (TextView) findViewById(R.id.special_txt);
        special_txt.setText(this.top_bar_name);
        this.img_back_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon does more than finish: it starts MainActivity with extras naming
                // the home page fragment, then finishes so this screen is dropped from the stack.
                SpecialActivity.this.startActivity(new Intent(SpecialActivity.this, MainActivity.class).putExtra("fragment_Tag_name", "homePageFragment").putExtra("number", "0"));
                SpecialActivity.this.finish();
            }
        });
    }

    public void WebViewInfo() {
        WebView webView = (WebView) findViewById(R.id.webView_order_manager);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A wide viewport together with overview mode lets the page lay out at its own width and
        // then zoom out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl("https://www.mall.example/ganji");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Returning true for every URL stops the WebView from navigating by itself, so a link
            // only does something if a branch below handles it. For a product link ending in
            // "id=42", the prefix is removed and DetailFragmentActivity gets goods_id "42".
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//点击页面中的链接时触发
                if (url.equals("https://www.mall.example/ganji/")) {
                    view.loadUrl(url);
                } else if (url.contains("https://www.mall.example/goods.php?id=")) {
                    SpecialActivity.this.startActivity(new Intent(SpecialActivity.this, DetailFragmentActivity.class).putExtra("goods_id", url.replace("https://www.mall.example/goods.php?id=", "")));
                    KeyDownCallBack.setKeyCode(5);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {//页面完成加载时触发，类似window对象上的onload事件一样
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The value returned by ReturnKeyCallBack decides whether the back event counts as
            // consumed.
            return ReturnKeyCallBack.KeyBackAction(this, 0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
