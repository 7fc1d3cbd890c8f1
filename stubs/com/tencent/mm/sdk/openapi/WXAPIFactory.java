// Stand-in for the WeChat SDK's WXAPIFactory (not served by Maven). There is no WeChat here, so
// nothing is ever paid: sendReq hands <package>.wxapi.WXPayEntryActivity an unpaid result
// (-2 = cancelled for a complete request, -1 = failed for an incomplete one), and handleIntent
// passes it on as a BaseResp whose errCode is never 0.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
    static final String EXTRA_ERR_STR = "wxapi_resp_errstr";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalApi(context, appId);
    }

    private static class LocalApi implements IWXAPI {

        private final Context context;
        private String appId;

        LocalApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            boolean complete = req.checkArgs();
            Log.i("WXAPI", "sendReq " + req.getClass().getSimpleName() + " for app " + appId + ": no WeChat, not paid");
            Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(EXTRA_ERR_CODE, complete ? -2 : -1)
                    .putExtra(EXTRA_ERR_STR, complete ? "cancelled" : "incomplete request");
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
            BaseResp resp = new BaseResp();
            resp.errCode = Math.min(intent.getIntExtra(EXTRA_ERR_CODE, -1), -1);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
