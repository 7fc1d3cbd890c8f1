/*
 * Receives the WeChat SDK's response to a payment, shows a short toast for success, failure or
 * cancel, then opens OrderDetailsActivity with the order id from OrderIdCallBack and "from" set to
 * "pay". The intent is passed to the SDK in onCreate and again in onNewIntent, and the SDK reports
 * back through onResp. The activity finishes after every response.
 */
package com.solbevex.ecmall.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.solbevex.ecmall.activitygather.OrderDetailsActivity;
import com.solbevex.ecmall.callback.OrderIdCallBack;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate, which must run before onNewIntent uses it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes any later getIntent call return this newest intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Codes 0, -1 and -2 differ only in their toast text, and all three open the same order
        // details screen, so the user lands there whatever the outcome.
        switch (resp.errCode) {
            case 0:
                Toast.makeText(getApplicationContext(), "支付成功！",
                        Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), OrderDetailsActivity.class).putExtra("order_id", OrderIdCallBack.getOrderId()).putExtra("from", "pay"));
                finish();
                break;
            case -1:
                Toast.makeText(getApplicationContext(), "支付失败！",
                        Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), OrderDetailsActivity.class).putExtra("order_id", OrderIdCallBack.getOrderId()).putExtra("from", "pay"));
                finish();
                break;
            case -2:
                Toast.makeText(getApplicationContext(), "取消支付！",
                        Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), OrderDetailsActivity.class).putExtra("order_id", OrderIdCallBack.getOrderId()).putExtra("from", "pay"));
                finish();
                break;
        }
        // For any other error code there is no toast and no navigation; this call alone closes the
        // activity.
        finish();
    }
}
