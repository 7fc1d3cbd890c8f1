/*
 * Shows the signed-in user's order management web page inside a WebView. The page URL is the
 * order-manager base URL with the stored "userName" value appended. Before the page loads, the
 * cookies saved under "Result" are copied into the WebView cookie store for that URL. A loading
 * view covers the page until it finishes loading. The back image and the back key each leave the
 * screen by their own route.
 */
package com.solbevex.ecmall.activitygather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.solbevex.ecmall.MainActivity;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.http.UrlsHttpBiz;
import com.solbevex.ecmall.loadingview.LoadingWaitView;

/**
 * 订单管理界面
 */
public class OrderManagerWebActivity extends AppCompatActivity {

    private ImageView img_back_order_manager_activity;
    private LoadingWaitView view_loading_order_manager=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_web);
        Instantiation();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void Instantiation() {

        // The stored name is appended as-is. When nothing is stored, the default "" leaves just
        // the base URL.
        String Url = UrlsHttpBiz.ORDER_MANAGER_URL+ SharedPreferencesUtils.getParam(getApplication(), "userName", "");

        // This runs before loadUrl so the first request already carries the saved cookies.
        synCookies(getApplicationContext(), Url);
        view_loading_order_manager=(LoadingWaitView)findViewById(R.id.view_loading_order_manager);
        view_loading_order_manager.setShowLoadingView(0.3f, 2.3f);
        img_back_order_manager_activity=(ImageView)findViewById(R.id.img_back_order_manager_activity);
        img_back_order_manager_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras ask MainActivity for "userCenterFragment" with "number" set to "2".
                // The activity then finishes, so this page is not left on the back stack.
                OrderManagerWebActivity.this.startActivity(new Intent(OrderManagerWebActivity.this, MainActivity.class).putExtra("fragment_Tag_name","userCenterFragment").putExtra("number","2"));
                OrderManagerWebActivity.this.finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webView_order_manager);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // loadUrl is called before the client is attached, so events from this first load may
        // reach the default client rather than the one set below.
        webView.loadUrl(Url);
        // Links inside the page are loaded in this same WebView. The loading view is hidden once
        // the page has loaded, or on the first such navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view_loading_order_manager.setVisibility(View.GONE);
                view_loading_order_manager.setHidLoadIngView(0.5f);

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view_loading_order_manager.setVisibility(View.GONE);
                view_loading_order_manager.setHidLoadIngView(0.5f);
            }
        });

    }


    /**
     * 同步一下cookie
     */
    public static void synCookies(Context context, String url) {
        // The stored value is treated as a semicolon-separated cookie list. For example, "a=1;b=2"
        // yields the entries "a=1" and "b=2", and each is set on url.
        String ResultCookies=String.valueOf(SharedPreferencesUtils.getParam( context,"Result", ""));    //获取同步Cookies需要的Cookies
        String[] cookies = ResultCookies.split(";");
        // CookieSyncManager.getInstance at the end of this method throws IllegalStateException
        // unless createInstance has been called first.
        CookieSyncManager.createInstance( context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies already in the store are dropped before the saved ones are written.
        cookieManager.removeSessionCookie();// 移除
        for (int i=0;i<cookies.length;i++){
            cookieManager.setCookie(url,cookies[i]);                         //同步Cookies
        }
        // The sync call flushes the cookies set above to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * @param keyCode   keyCode    2是订单管理界面返回
     * @param event      点击事件监听
     * @return            是否返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handed to ReturnKeyCallBack; other keys keep their normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The value 2 identifies this screen to ReturnKeyCallBack, as the Javadoc above
            // states.
            return ReturnKeyCallBack.KeyBackAction(OrderManagerWebActivity.this,2);
        }
        return super.onKeyDown(keyCode, event);
    }
}
