/*
 * Shows an order confirmation screen: it loads an order preview from the server, fills in goods,
 * address, total, shipping fee and PV, lets the user pick a payment method, submits the order and
 * then starts WeChat payment for it. onCreate binds the views first, then Instantiation sends the
 * preview request, whose callback setSaveData fills the views and the shared listData list. A
 * click on the pay area runs FirmOrderInfo, whose success callback passes the returned order
 * number to WxInfoNateWork, and that callback hands a PayReq to the WeChat API. The address shown
 * comes from the server reply or from UserChangeAdressModle, chosen by the static AddressCallBack
 * flag.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.FirmOrderGoodsAdapter;
import com.solbevex.ecmall.adapter.FirmOrderPayAdapter;
import com.solbevex.ecmall.callback.AddressCallBack;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.DeliveryAddressCallBack;
import com.solbevex.ecmall.callback.OrderIdCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.JsonObjectiFication;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;
import com.solbevex.ecmall.http.PayInfoBiz;
import com.solbevex.ecmall.modle.GetOrderNumberModle;
import com.solbevex.ecmall.modle.OrderErrorModle;
import com.solbevex.ecmall.modle.OrderNowModle;
import com.solbevex.ecmall.modle.UserChangeAdressModle;
import com.solbevex.ecmall.modle.WeiXinPayModle;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirmOrderActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ImageView img_back_firm_order_activity;
    private TextView firm_order_consignee, firm_order_mobile, firm_order_province, firm_order_amount, firm_order_shipping_fee, firm_order_js_pv, address_state;
    private AutoGridView firm_order_activity_gv, firm_order_activity_gv_;
    private FirmOrderGoodsAdapter firmOrderGoodsAdapter;
    private FirmOrderPayAdapter firmOrderPayAdapter;
    private JsonObjectiFication jsonObjectiFication;
    private LinearLayout set_address_ll;//跳转地址管理中心
    private RelativeLayout firm_order_pay_rl;
    private EditText message;
    /**
     * Sent with the order submission and also switched on in FirmOrderInfo's success callback,
     * where only "13" leads on to WeChat payment.
     */
    private String pay_id = "13";//支付方式id
    /**
     * Goods rows shared with firmOrderGoodsAdapter; setSaveData appends each preview's goods to
     * this same list and then asks the adapter to refresh.
     */
    private List<OrderNowModle.ResultBean.GoodsInfosBean> listData = new ArrayList<OrderNowModle.ResultBean.GoodsInfosBean>();
    /**
     * Last parsed preview reply; WxInfoNateWork reads the order amount from it, so the amount paid
     * is the one the preview returned.
     */
    private OrderNowModle mlist;
    /**
     * valueinfo and attrs are read once in Instantiation and sent unchanged with both the preview
     * and the submission; shippingID is always sent as "3"; address_id stays null until an address
     * is known, and a null blocks submission.
     */
    private String valueinfo, attrs, submitinfo, shippingID = "3", address_id;
    private IWXAPI api;//微信支付
    /**
     * Index of the chosen payment cell; it starts at 0, the WeChat cell, so paying works without
     * tapping the grid.
     */
    private int payPosition;
    /**
     * gridview_img and gridview_txt are parallel arrays: position i in one must match position i
     * in the other, and that position becomes payPosition.
     */
    private final int gridview_img[] = {
            R.mipmap.wx_pay_img,
    };
    private String[] gridview_txt = new String[]{"微信"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmorder);
        // Kept for WxInfoNateWork, which sends the finished PayReq through it.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        // Must run before Instantiation, because the preview callback writes into the text views
        // that ControlInstance looks up.
        this.ControlInstance();
        this.Instantiation();
        SysApplication.getInstance().addActivity(this); // 保存activity 用来去停止
    }

    public void Instantiation() {
        jsonObjectiFication = new JsonObjectiFication();
        firm_order_activity_gv = (AutoGridView) this.findViewById(R.id.firm_order_activity_gv);
        firm_order_activity_gv_ = (AutoGridView) this.findViewById(R.id.firm_order_activity_gv_);
        // Taps on the payment grid arrive in this activity's onItemClick.
        firm_order_activity_gv_.setOnItemClickListener(this);
        //去除gridview点击时候的背景色
        firm_order_activity_gv_.setSelector(new ColorDrawable(Color.TRANSPARENT));
        valueinfo = jsonObjectiFication.getSaveOrderStr();
        attrs = jsonObjectiFication.getTypeOrderStr();

        // The request goes out before the goods adapter below is created; setSaveData calls notifi
        // on that adapter, so it relies on the reply arriving after this method has returned.
        this.SentNateWork();
        firmOrderPayAdapter = new FirmOrderPayAdapter(FirmOrderActivity.this.getApplicationContext(), gridview_img, gridview_txt);
        firm_order_activity_gv_.setAdapter(firmOrderPayAdapter);
        firmOrderGoodsAdapter = new FirmOrderGoodsAdapter(FirmOrderActivity.this.getApplicationContext(), listData);
        firm_order_activity_gv.setAdapter(firmOrderGoodsAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tells the adapter which cell to mark and records the index that MyClick maps to a pay_id
        // (0 gives "13").
        firmOrderPayAdapter.changeSelected(position);
        payPosition = position;
    }

    /**
     * Fills the screen from a parsed preview; a null reply leaves everything unchanged.
     */
    private void setSaveData(OrderNowModle mlist) {
        if (mlist != null) {
            for (OrderNowModle.ResultBean.GoodsInfosBean goodsListBean : mlist.getResult().getGoodsInfos()) {
                listData.add(goodsListBean);
            }

            // The flag is cleared when the user leaves for address management (see MyClick); when
            // it is false the address is taken from the static UserChangeAdressModle fields
            // instead of the server reply, and it is then set back to true so later loads use the
            // server address again.
            if (AddressCallBack.getIsboolean() == true) {
                // A null street means no address on file: name and phone are hidden, a prompt is
                // shown, and address_id stays null so the pay click is refused.
                if (mlist.getResult().getAddressInfo().getAddress() == null) {
                    firm_order_consignee.setVisibility(View.GONE);
                    firm_order_mobile.setVisibility(View.GONE);
                    firm_order_province.setText("请设置您的收货地址！");
                } else {
                    firm_order_consignee.setText("收货人：" + mlist.getResult().getAddressInfo().getConsignee());
                    firm_order_mobile.setText(mlist.getResult().getAddressInfo().getMobile());
                    // The line is province + "省" + city + "市" + district + street; for example 广东,
                    // 深圳, 南山区, 科技路1号 gives 广东省深圳市南山区科技路1号.
                    firm_order_province.setText(mlist.getResult().getAddressInfo().getProvince() + "省" + mlist.getResult().getAddressInfo().getCity() + "市" + mlist.getResult().getAddressInfo().getDistrict() + mlist.getResult().getAddressInfo().getAddress());
                    address_id = mlist.getResult().getAddressInfo().getId();
                    address_state.setText("默认");
                }
            } else {
                firm_order_consignee.setText("收货人：" + UserChangeAdressModle.getConsignee());
                firm_order_mobile.setText(UserChangeAdressModle.getMobile());
                firm_order_province.setText(UserChangeAdressModle.getProvince() + "省" + UserChangeAdressModle.getCity() + "市" + UserChangeAdressModle.getDistrict() + UserChangeAdressModle.getAddress());
                address_id = UserChangeAdressModle.getAddress_id();
                address_state.setText("修改");
                AddressCallBack.setIsboolean(true);
            }

            firm_order_amount.setText("订单总价：" + mlist.getResult().getOrderInfo().getOrderAmount());
            firm_order_shipping_fee.setText("运费：" + mlist.getResult().getOrderInfo().getShippingFee());
            firm_order_js_pv.setText("赠送PV值：" + mlist.getResult().getOrderInfo().getPv());
            firmOrderGoodsAdapter.notifi(listData);
        }
    }

    public void SentNateWork() {
        final Gson gson = new Gson();
        // The user id is read from SharedPreferences with "" as default and turned into a String
        // before sending.
        GoodsInfoHttpBiz.FirmOrderInfo(String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(), "userId", "")), valueinfo, attrs,
                new DResponseCallBack<Long>() {
                    @Override
                    public void Success(String Result) {
                        mlist = gson.fromJson(Result, OrderNowModle.class);
                        FirmOrderActivity.this.setSaveData(mlist);
                    }

                    @Override
                    public void Fail(String ErrMsg) {
                        // "msg" is how the callback reports a network failure; any other text is
                        // treated as a JSON error body and parsed as OrderErrorModle.
                        if (ErrMsg.equals("msg")) {
                            Toast.makeText(FirmOrderActivity.this.getApplicationContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            OrderErrorModle orderErrorModle = gson.fromJson(ErrMsg, OrderErrorModle.class);
                            // Only the off-shelf goods error shows a toast and closes the screen;
                            // other errors are dropped here without feedback.
                            if (orderErrorModle.getInfo().contains("存在下架商品！")) {
                                Toast.makeText(FirmOrderActivity.this.getApplicationContext(), "存在下架商品！", Toast.LENGTH_SHORT).show();

                                finish();
                            }
                        }
                    }
                });
    }

    public void ControlInstance() {
        firm_order_amount = (TextView) this.findViewById(R.id.firm_order_amount);
        firm_order_shipping_fee = (TextView) this.findViewById(R.id.firm_order_shipping_fee);
        firm_order_js_pv = (TextView) this.findViewById(R.id.firm_order_js_pv);
        img_back_firm_order_activity = (ImageView) this.findViewById(R.id.img_back_firm_order_activity);

        firm_order_consignee = (TextView) this.findViewById(R.id.firm_order_consignee);
        firm_order_mobile = (TextView) this.findViewById(R.id.firm_order_mobile);
        firm_order_province = (TextView) this.findViewById(R.id.firm_order_province);
        address_state = (TextView) this.findViewById(R.id.address_state);
        set_address_ll = (LinearLayout) this.findViewById(R.id.set_address_ll);
        firm_order_pay_rl = (RelativeLayout) this.findViewById(R.id.firm_order_pay_rl);
        message = (EditText) this.findViewById(R.id.message);
        // Each view gets its own MyClick instance; onClick tells them apart by view id.
        img_back_firm_order_activity.setOnClickListener(new MyClick());
        set_address_ll.setOnClickListener(new MyClick());
        firm_order_pay_rl.setOnClickListener(new MyClick());
    }

    public class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_back_firm_order_activity://退出当前界面
                    FirmOrderActivity.this.finish();
                    break;
                case R.id.set_address_ll://跳转地址管理页面
                    // The flag is cleared before leaving and this screen finishes, so the next
                    // time it opens it builds a new preview and shows the address held in
                    // UserChangeAdressModle.
                    FirmOrderActivity.this.startActivity(new Intent(FirmOrderActivity.this, AddressAdministrationActivity.class).putExtra("back", "0"));
                    AddressCallBack.setIsboolean(false);
                    finish();
                    break;
                case R.id.firm_order_pay_rl://跳转支付页面
                    // address_id is only set once a real address is shown, so a null here means
                    // the user must set one first.
                    if (address_id != null) {
                        // The chosen address id is stored in DeliveryAddressCallBack before the
                        // order is submitted.
                        DeliveryAddressCallBack.setAddress_id(address_id);
                        // Only position 0 is handled; any other position leaves the click without
                        // effect.
                        switch (payPosition) {
                            case 0:
                                pay_id = "13";
                                FirmOrderActivity.this.FirmOrderInfo();
                                break;
                        }
                    } else {
                        Toast.makeText(FirmOrderActivity.this.getApplicationContext(), "请设置您的收货地址!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Submits the order with the user id, stored order strings, address, payment id, shipping id
     * and note, then starts payment from the reply.
     */
    public void FirmOrderInfo() {
        // The buyer's note is read at click time, so edits up to the tap are included.
        String messageText = message.getText().toString();
        GoodsInfoHttpBiz.SubmitOrderInfo(String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(), "userId", "")), valueinfo, attrs, address_id, pay_id, shippingID, messageText,
                new DResponseCallBack<Long>() {
                    @Override
                    public void Success(String Result) {
                        Gson gson = new Gson();
                        GetOrderNumberModle getOrderNumberModle = gson.fromJson(Result, GetOrderNumberModle.class);
                        switch (pay_id) {
                            case "13":
                                Toast.makeText(FirmOrderActivity.this.getApplicationContext(), "正在调取支付页面!", Toast.LENGTH_SHORT).show();
                                // The order sn drives the WeChat prepay request, while the order
                                // id is stored in OrderIdCallBack.
                                WxInfoNateWork(getOrderNumberModle.getResult().getSn());
                                OrderIdCallBack.setOrderId(getOrderNumberModle.getResult().getId());
                                break;
                        }
                    }

                    @Override
                    public void Fail(String ErrMsg) {
                        if (ErrMsg.equals("msg")) {
                            Toast.makeText(FirmOrderActivity.this.getApplicationContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any non-network error shows the server's info text from the JSON
                            // body as a toast.
                            Toast.makeText(FirmOrderActivity.this.getApplicationContext(), new Gson().fromJson(ErrMsg, OrderErrorModle.class).getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Asks the payment backend for WeChat prepay data for the given order number, then opens
     * WeChat payment with it.
     */
    public void WxInfoNateWork(String order_sn) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The amount comes from the earlier preview in mlist, not from the submission reply.
        params.put("money", mlist.getResult().getOrderInfo().getOrderAmount());
        params.put("order_sn", order_sn);
        PayInfoBiz.WxPayInfo(params, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson = new Gson();
                WeiXinPayModle weiXinPayModle = gson.fromJson(Result, WeiXinPayModle.class);
                PayReq request = new PayReq();
                // Each PayReq field is copied one to one from app_response; the timestamp is
                // turned into a String because PayReq.timeStamp holds text.
                request.appId = weiXinPayModle.getResponseData().getApp_response().getAppid();
                request.partnerId = weiXinPayModle.getResponseData().getApp_response().getPartnerid();
                request.prepayId = weiXinPayModle.getResponseData().getApp_response().getPrepayid();
                request.packageValue = weiXinPayModle.getResponseData().getApp_response().getPackagestr();
                request.nonceStr = weiXinPayModle.getResponseData().getApp_response().getNoncestr();
                request.timeStamp = String.valueOf(weiXinPayModle.getResponseData().getApp_response().getTimestamp());
                request.sign = weiXinPayModle.getResponseData().getApp_response().getSign();
                // Hands the signed request to the WeChat app through the API created in onCreate.
                api.sendReq(request);
            }

            @Override
            public void Fail(String ErrMsg) {
                // Only a network failure shows a toast; other failure messages are ignored here.
                if (ErrMsg.equals("msg")) {
                    Toast.makeText(FirmOrderActivity.this.getApplicationContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
