/*
 * Lists the signed-in user's orders in a grid, filtered by four status tabs and loaded page by
 * page from GoodsInfoHttpBiz.UserOrder with the userId stored in SharedPreferences. onCreate
 * registers a WeChat API handle, reads the starting tab from the intent, builds the views and tabs
 * and selects one, and onStart then reloads page 1. Each response reaches UserOrderNateWork's
 * callback, which replaces listData on page 1 or appends to it otherwise before handing it to the
 * adapter. The isboolean flag gates loading more on scroll, and adapter button clicks come back
 * through lvitemOnclick to query, cancel or pay for an order.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.MainActivity;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.UserOrderAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.OrderIdCallBack;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.NotifyingScrollView;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;
import com.solbevex.ecmall.http.PayInfoBiz;
import com.solbevex.ecmall.modle.OrderErrorModle;
import com.solbevex.ecmall.modle.UserOrderModle;
import com.solbevex.ecmall.modle.WeiXinPayModle;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserOrderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * WeChat API handle, used here only to send payment requests.
     */
    private IWXAPI api;
    /**
     * True while scrolling may request another page. It is cleared once a next-page request is
     * sent or the server reports nothing more, and set again by a successful response or a pull to
     * refresh.
     */
    private Boolean isboolean = true;
    private int colnmuSelectIndex = 0;
    private AutoGridView user_order_gv;
    private LinearLayout order_state;
    private ImageView img_back_user_order_activity;
    private TextView activity_userorder_no_more, loading_txt;
    private UserOrderAdapter userOrderAdapter;
    private NotifyingScrollView scrollview;
    private RelativeLayout loading_rl;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * The same list object is held by the adapter and is filled in place by setSaveData.
     */
    private List<UserOrderModle.ResultBean> listData = new ArrayList<>();
    /**
     * page is the 1-based page number sent with each request. Every reload, tab change and refresh
     * resets it to 1.
     */
    private int page = 1, mScreenWidth = 0;
    /**
     * A tab's index in this array is also its view id and the tabnum value sent to the server.
     */
    private String[] tab = {"全部", "待付款", "待发货", "待收货"};
    private int tabnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userorder);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The launcher must pass "tabnum" as a numeric string such as "1". A missing or
        // non-numeric extra makes parseInt throw and creation fails.
        tabnum = Integer.parseInt(getIntent().getStringExtra("tabnum"));
        Instantiation();
        setChangelView();
        // initTabColumn must run before selectTab, otherwise order_state has no children to mark
        // as selected.
        initTabColumn();
        selectTab(tabnum);
        SysApplication.getInstance().addActivity(this);
    }

    public void Instantiation() {
        this.mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        this.mSwipeLayout.setColorSchemeResources(R.color.mSwipeLayout);
        this.mSwipeLayout.setOnRefreshListener(this);
        scrollview = (NotifyingScrollView) findViewById(R.id.user_order_scroll);
        loading_rl = (RelativeLayout) findViewById(R.id.loading_rl);
        order_state = (LinearLayout) findViewById(R.id.order_state);
        user_order_gv = (AutoGridView) findViewById(R.id.user_order_gv);
        img_back_user_order_activity = (ImageView) findViewById(R.id.img_back_user_order_activity);
        activity_userorder_no_more = (TextView) findViewById(R.id.activity_userorder_no_more);
        loading_txt = (TextView) findViewById(R.id.loading_txt);
        // lvitemOnclick is a field initializer, so it is already set when this runs from onCreate.
        userOrderAdapter = new UserOrderAdapter(this, listData, lvitemOnclick);
        user_order_gv.setAdapter(userOrderAdapter);
        // This first request is followed by another page-1 request from onStart, and both go to
        // the same filter.
        UserOrderNateWork(page, tabnum);
        img_back_user_order_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOrderActivity.this.startActivity(new Intent(UserOrderActivity.this, MainActivity.class).putExtra("fragment_Tag_name", "userCenterFragment").putExtra("number", "2"));
                UserOrderActivity.this.finish();
            }
        });
        user_order_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String goods_name = "";
                // Only the name of the last goods item is kept. An order with no goods leaves
                // goods_name as "".
                for (UserOrderModle.ResultBean.GoodsBean goodsBean : listData.get(position).getGoods()) {
                    goods_name = goodsBean.getName();
                }
                if (String.valueOf(goods_name) == "null") {
                    Toast.makeText(UserOrderActivity.this, "该商品已下架!", Toast.LENGTH_SHORT).show();
                } else {
                    UserOrderActivity.this.startActivity(new Intent(UserOrderActivity.this, OrderDetailsActivity.class).putExtra("order_id", listData.get(position).getId()).putExtra("from", "no_pay"));
                }

            }
        });
        scrollview.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView view, int l, int t, int oldl,
                                        int oldt) {
                // Loads the next page when the scroll position is within 90% of the footer's
                // height from the bottom. For example, with content 2000 px, view 800 px and
                // footer 100 px, it fires for scrollY from 1110 to 1200. Clearing isboolean stops
                // the many scroll events in that band from sending duplicate requests.
                if (isboolean) {
                    // Content of zero height means nothing has been loaded yet, so the footer is
                    // hidden.
                    if (view.getChildAt(0).getHeight() == 0) {
                        loading_rl.setVisibility(View.GONE);
                    } else {
                        loading_rl.setVisibility(View.VISIBLE);
                        if (view.getChildAt(0).getHeight()
                                - view.getHeight()
                                - loading_rl.getHeight() * 0.9 <= view
                                .getScrollY()
                                && view.getScrollY() <= view.getChildAt(0)
                                .getHeight()
                                - view.getHeight()) {
                            loading_txt.setText("正在加载更多的数据...");
                            page++;
                            UserOrderNateWork(page, tabnum);
                            isboolean = false;
                        }
                    }
                }
            }
        });
    }

    //获取屏幕宽度
    private void setChangelView() {
        // 获取屏幕分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
    }

    /**
     * 根据tab[]创建订单状态栏目
     */
    public void initTabColumn() {
        for (int i = 0; i < tab.length; i++) {
            // Weight 1 shares the extra row width evenly between the tabs.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
            // Each tab is a TextView added to order_state at its own index, with that index as its
            // id.
            TextView tabView = new TextView(getApplication());
            tabView.setTextAppearance(getApplication(), R.style.top_category_scroll_view_item_text);
            tabView.setBackgroundResource(R.drawable.top_category_scroll_border_color_day);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(10, -1, 10, -1);
            tabView.setId(i);
            tabView.setText(tab[i]);
            tabView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inner i shadows the outer loop and is the child index. The clicked child
                    // becomes the new tabnum, and the list restarts at page 1 from the top.
                    for (int i = 0; i < order_state.getChildCount(); i++) {
                        View childView = order_state.getChildAt(i);
                        if (childView != v)
                            childView.setSelected(false);
                        else {
                            childView.setSelected(true);
                            page = 1;
                            scrollview.scrollTo(0, 0);
                            tabnum = i;
                            UserOrderNateWork(page, tabnum);
                        }
                    }
                }
            });
            order_state.addView(tabView, i, layoutParams);
        }
    }

    /**
     * Only updates the scroll position and selection state; it sends no request.
     */
    private void selectTab(int tab_postion) {
        scrollview.scrollTo(0, 0);
        colnmuSelectIndex = tab_postion;
        for (int j = 0; j < order_state.getChildCount(); j++) {
            View checkView = order_state.getChildAt(j);
            boolean ischeck;
            if (j == colnmuSelectIndex)
                ischeck = true;
            else
                ischeck = false;
            checkView.setSelected(ischeck);
        }
    }

    private void setSaveData(UserOrderModle mlist) {
        // Page 1 replaces the list and later pages append. For example, a second page of 10
        // results grows listData from 10 to 20 items.
        if (page == 1) {
            listData.clear();
        }
        for (UserOrderModle.ResultBean resultBean : mlist.getResult()) {
            listData.add(resultBean);
        }
        userOrderAdapter.notifi(listData);
    }

    @Override
    protected void onStart() {
        // The existing comment above covers why this reload resets page.
        super.onStart();
        // This runs whenever the screen becomes visible, including first launch, right after
        // Instantiation's request and on return from order details. The reload starts again at
        // page 1, which replaces the list, so loaded pages are not appended twice.
        page = 1;
        UserOrderNateWork(page, tabnum);
    }

    /**
     * The parameters shadow the page and tabnum fields. The callback's setSaveData reads the field
     * page at the time the response arrives, not the value passed in here.
     */
    public void UserOrderNateWork(int page, int tabnum) {
        // The stored userId is read as an Object and turned into a String, with "" as the default
        // when none is stored.
        GoodsInfoHttpBiz.UserOrder((String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(), "userId", ""))), page, tabnum, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                user_order_gv.setVisibility(View.VISIBLE);
                loading_rl.setVisibility(View.GONE);
                Gson gson = new Gson();
                UserOrderModle userOrderModle = gson.fromJson(Result, UserOrderModle.class);
                // Fewer than 10 results are taken as the last page and the footer shows the
                // finished text. With 10 or more, the footer stays hidden from the line above.
                if (userOrderModle.getResult().size() <= 9) {
                    loading_rl.setVisibility(View.VISIBLE);
                    loading_txt.setText("已经全部加载完毕");
                }
                // An empty result shows the empty-state view and skips setSaveData, so listData is
                // left as it was.
                if (userOrderModle.getResult().size() == 0) {
                    activity_userorder_no_more.setVisibility(View.VISIBLE);
                } else {
                    activity_userorder_no_more.setVisibility(View.GONE);
                    setSaveData(userOrderModle);
                }
                // Re-arms loading more on scroll once a response has been handled.
                isboolean = true;
            }

            @Override
            public void Fail(String ErrMsg) {
                // The exact string "msg" selects the network toast. Any other message is parsed as
                // an OrderErrorModle JSON body.
                if (ErrMsg.equals("msg")) {
                    Toast.makeText(UserOrderActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    OrderErrorModle orderErrorModle = gson.fromJson(ErrMsg, OrderErrorModle.class);
                    // The server's info text is matched exactly. Both known messages clear
                    // isboolean so scrolling stops requesting pages, and other messages change
                    // nothing.
                    if (orderErrorModle.getInfo().equals("已加载所有订单！")) {
                        loading_txt.setText("已经全部加载完毕");
                        loading_rl.setVisibility(View.VISIBLE);
                        isboolean = false;
                    }
                    if (orderErrorModle.getInfo().equals("未找到该类型的订单！")) {
                        loading_txt.setText("暂无该类型订单!");
                        loading_rl.setVisibility(View.VISIBLE);
                        // The grid is hidden for an empty status, and the next successful response
                        // makes it visible again.
                        user_order_gv.setVisibility(View.GONE);
                        isboolean = false;
                    }
                }
            }
        });
    }

    /**
     * Sends an order action for the current user. On success it reloads from page 1 so the list
     * shows the order's new state.
     */
    public void OrderManager(String orderid, String action) {
        GoodsInfoHttpBiz.OrderManager(String.valueOf((SharedPreferencesUtils.getParam(getApplicationContext(), "userId", ""))), orderid, action, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                page = 1;
                UserOrderNateWork(page, tabnum);
            }

            @Override
            public void Fail(String ErrMsg) {
                if (ErrMsg.equals("msg")) {
                    Toast.makeText(UserOrderActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                } else {
                    // The server's info text is shown to the user as it is.
                    Toast.makeText(UserOrderActivity.this, new Gson().fromJson(ErrMsg, OrderErrorModle.class).getInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the amount and order number to PayInfoBiz. The returned app_response fields are copied
     * one by one into a PayReq, with the timestamp turned into a String, and sendReq hands the
     * request to WeChat. Failures other than "msg" are ignored.
     */
    public void WxInfoNateWork(String order_sn, String payMoney) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("money", payMoney);
        hashMap.put("order_sn", order_sn);
        PayInfoBiz.WxPayInfo(hashMap, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson = new Gson();
                WeiXinPayModle weiXinPayModle = gson.fromJson(Result, WeiXinPayModle.class);
                PayReq request = new PayReq();
                request.appId = weiXinPayModle.getResponseData().getApp_response().getAppid();
                request.partnerId = weiXinPayModle.getResponseData().getApp_response().getPartnerid();
                request.prepayId = weiXinPayModle.getResponseData().getApp_response().getPrepayid();
                request.packageValue = weiXinPayModle.getResponseData().getApp_response().getPackagestr();
                request.nonceStr = weiXinPayModle.getResponseData().getApp_response().getNoncestr();
                request.timeStamp = String.valueOf(weiXinPayModle.getResponseData().getApp_response().getTimestamp());
                request.sign = weiXinPayModle.getResponseData().getApp_response().getSign();
                api.sendReq(request);
            }

            @Override
            public void Fail(String ErrMsg) {
                if (ErrMsg.equals("msg")) {
                    Toast.makeText(UserOrderActivity.this.getApplicationContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * clickinfo 2 sends "query" and 3 sends "cancel", and both reload the list from page 1 once
     * the server has done it. 4 starts WeChat payment. Any other value does nothing.
     */
    LvItemChildViewOnckickListener lvitemOnclick = new LvItemChildViewOnckickListener() {
        @Override
        public void lvItemCbViewOnclick(List<UserOrderModle.ResultBean> listData, int position, int clickinfo) {
            switch (clickinfo) {
                case 2:
                    OrderManager(listData.get(position).getId(), "query");
                    break;
                case 3:
                    OrderManager(listData.get(position).getId(), "cancel");
                    break;
                case 4:
                    OrderIdCallBack.setOrderId(listData.get(position).getId());
                    WxInfoNateWork(listData.get(position).getSn(), listData.get(position).getPayMoney());
                    break;
            }
        }
    };

    /**
     * The adapter calls this when a child view in an item is tapped, passing the list, the item
     * position and an action code.
     */
    public interface LvItemChildViewOnckickListener {
        void lvItemCbViewOnclick(List<UserOrderModle.ResultBean> listData, int position, int clickinfo);
    }

    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_txt.setText("正在加载更多的数据...");
                isboolean = true;
                page = 1;
                tabnum = 0;
                selectTab(tabnum);
                UserOrderNateWork(page, tabnum);
                mSwipeLayout.setRefreshing(false);
            }
        }, 300);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handed to ReturnKeyCallBack, and its result decides whether the
            // event is consumed.
            return ReturnKeyCallBack.KeyBackAction(this, 2);
        }
        return super.onKeyDown(keyCode, event);
    }
}
