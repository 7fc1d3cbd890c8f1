// Stand-in for the WeChat SDK's BaseReq (not served by Maven): a request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** True when the request carries every field WeChat needs. */
    public abstract boolean checkArgs();
}
