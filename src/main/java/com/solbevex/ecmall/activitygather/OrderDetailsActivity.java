/*
 * Shows the details of one order, identified by the "order_id" extra. Instantiation binds the text
 * views through ControlInstance, sets up the goods grid and then calls UserOrpderNateWork, which
 * requests the order with the stored userId. On success the JSON is parsed into OrderDetailsModle
 * and setSaveData fills the header fields and the goods grid; a null parse result hides the whole
 * scroll view. The "from" extra decides where the back icon goes.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.OrderDetailsAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.KeyDownCallBack;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;
import com.solbevex.ecmall.modle.OrderDetailsModle;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/*
* 订单详情页
 */

public class OrderDetailsActivity extends AppCompatActivity{
    private TextView order_details_serial,order_details_state,order_details_name,order_details_phone,order_details_address,
    order_details_sum,order_details_total,order_details_delivery,order_details_freight,order_details_prices;
    private ImageView img_back_order_details_activity;
    private AutoGridView order_details_gv;
    private OrderDetailsAdapter orderDetailsAdapter;
    private List<OrderDetailsModle.ResultBean.GoodsListBean> listData=new ArrayList<>();
    /**
     * Holds the most recent parsed response; it is null when the response parsed to nothing.
     */
    private OrderDetailsModle mlist;
    private String order_id;
    /**
     * Only the value "pay" changes back-icon behaviour; a missing extra leaves it null, and the
     * equals call in MyClick then throws.
     */
    private String from;
    private ScrollView order_details_scr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails);
        order_id=getIntent().getStringExtra("order_id");
        from=getIntent().getStringExtra("from");
        Instantiation();
        SysApplication.getInstance().addActivity(this);
    }

    /*
     * 初始化控件
     */
    public void Instantiation(){
        // ControlInstance must run before the request below, because setSaveData writes into the
        // views it looks up.
        ControlInstance();
        order_details_gv= (AutoGridView) findViewById(R.id.order_details_gv);
        orderDetailsAdapter=new OrderDetailsAdapter(this,listData);
        order_details_gv.setAdapter(orderDetailsAdapter);
        order_details_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the order id along with the tapped goods id from listData, which is the
                // list the adapter shows.
                startActivity(new Intent(OrderDetailsActivity.this,DetailFragmentActivity.class).putExtra("order_id",order_id).
                        putExtra("goods_id",listData.get(position).getId()));
                KeyDownCallBack.setKeyCode(5);
            }
        });
        UserOrpderNateWork();
    }

    /*
     * 把数据解析后存到集合中，然后添加到适配器中
     */
    private void setSaveData(OrderDetailsModle mlist) {
       if (mlist!=null){
           // listData is never cleared, so goods are appended. The screen loads once per onCreate,
           // so each order's goods appear once.
           for (OrderDetailsModle.ResultBean.GoodsListBean goods:mlist.getResult().getGoodsList()){
               listData.add(goods);
           }
           order_details_serial.setText("订单号："+mlist.getResult().getSn());
           order_details_state.setText(mlist.getResult().getOrderStatus());
           order_details_name.setText(mlist.getResult().getAddressInfo().getConsignee());
           order_details_phone.setText(mlist.getResult().getAddressInfo().getMobile());
           // The address is joined as province + "省" + city + "市" + district + street address, so
           // parts A, B, C and D give "A省B市CD".
           order_details_address.setText(mlist.getResult().getAddressInfo().getProvince()+"省"+
                   mlist.getResult().getAddressInfo().getCity()+"市"+
                   mlist.getResult().getAddressInfo().getDistrict()+
                   mlist.getResult().getAddressInfo().getAddress());
           // Counts goods lines in listData, not summed quantities.
           order_details_sum.setText(String.valueOf(listData.size()));
           order_details_total.setText("￥"+mlist.getResult().getGoodsAmount());
           order_details_delivery.setText(mlist.getResult().getShippingName());
           order_details_freight.setText("￥"+mlist.getResult().getShippingFee());
           order_details_prices.setText("￥"+mlist.getResult().getOrderAmount());
           orderDetailsAdapter.notifi(listData);
       }else {
           order_details_scr.setVisibility(View.GONE);
       }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * 根据用户id以及订单id在线获取订单的详情内容
     */
    public void UserOrpderNateWork(){
        // The user id is read from SharedPreferences under "userId" and passed with order_id; the
        // callback runs setSaveData on success.
        GoodsInfoHttpBiz.OrderDetails(String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(),"userId","")), order_id, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson=new Gson();
                mlist=gson.fromJson(Result,OrderDetailsModle.class);
                setSaveData(mlist);
            }
            @Override
            public void Fail(String ErrMsg) {
                // Only the message "msg" shows the network toast; any other failure is silent and
                // the screen stays empty.
                if (ErrMsg.equals("msg")){
                    Toast.makeText(OrderDetailsActivity.this,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     * 控件的实例化及返回按钮点击事件的初始化
     */
    public void ControlInstance(){
        order_details_serial= (TextView) findViewById(R.id.order_details_serial);
        order_details_state= (TextView) findViewById(R.id.order_details_state);
        order_details_name= (TextView) findViewById(R.id.order_details_name);
        order_details_phone= (TextView) findViewById(R.id.order_details_phone);
        order_details_address= (TextView) findViewById(R.id.order_details_address);
        order_details_sum= (TextView) findViewById(R.id.order_details_sum);
        order_details_total= (TextView) findViewById(R.id.order_details_total);
        order_details_delivery= (TextView) findViewById(R.id.order_details_delivery);
        order_details_freight= (TextView) findViewById(R.id.order_details_freight);
        order_details_prices= (TextView) findViewById(R.id.order_details_prices);
        img_back_order_details_activity= (ImageView) findViewById(R.id.img_back_order_details_activity);
        order_details_scr= (ScrollView) findViewById(R.id.order_details_scr);
        order_details_scr.smoothScrollTo(0,0);
        img_back_order_details_activity.setOnClickListener(new MyClick());
    }

    /*
     * 返回按钮的点击事件
     */
    public class MyClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_back_order_details_activity:
                    // Coming from payment, back opens UserOrderActivity on tab "0" instead of just
                    // returning to the previous screen.
                    if (from.equals("pay")){
                        startActivity(new Intent(OrderDetailsActivity.this,UserOrderActivity.class).putExtra("tabnum","0"));
                        finish();
                    }else {
                        finish();
                    }
                    break;
            }
        }
    }

    /*
     * 对Android返回键值的捕获
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handed to ReturnKeyCallBack; other keys keep their normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return ReturnKeyCallBack.KeyBackAction(OrderDetailsActivity.this,6);
        }
        return super.onKeyDown(keyCode, event);
    }
}
