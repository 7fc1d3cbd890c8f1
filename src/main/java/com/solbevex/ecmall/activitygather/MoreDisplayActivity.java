/*
 * Shows a paged grid of goods for the list kind named by the "action" extra, with pull-to-refresh,
 * load-more on scroll and three sort tabs. Instantiation wires the views, loads page 1 through
 * HotSentNateWork and installs a scroll listener. When the user scrolls to the bottom, that
 * listener bumps page and fetches the next page through SortNateWork or HotSentNateWork, depending
 * on sortClicked. Both requests end in setSaveData, which replaces listData on page 1, appends on
 * later pages and passes the list to RecommendAdapter. The fields page, sortClicked, order and
 * isboolean are shared between these paths, and isboolean keeps load-more to one request at a
 * time.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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
import com.solbevex.ecmall.adapter.RecommendAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.KeyDownCallBack;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.NotifyingScrollView;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.http.ClassifyInfoBiz;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;
import com.solbevex.ecmall.loadingview.LoadingWaitView;
import com.solbevex.ecmall.modle.CommonGoodsModle;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 其他的页面（热销商品，精品推荐等）
 */

public class MoreDisplayActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    private ImageView img_back_more_display,price_level_img;
    private LoadingWaitView more_display_manager;
    private AutoGridView more_display_gv;
    private LinearLayout price_level_ll,most_sales_ll,new_arrival_ll;
    private RecommendAdapter recommendAdapter;
    private List<CommonGoodsModle.ResultBean> listData=new ArrayList<>();
    private NotifyingScrollView scrollview;
    private TextView more_display_txt,new_arrival_txt,most_sales_txt,price_level_txt,loading_txt;
    private RelativeLayout loading_rl;
    private String action,order;
    /**
     * size is the page length sent to the server; sortClicked is 1 once a sort tab is tapped, which
     * makes load-more use SortNateWork; priceSortState only takes 0, 1 or 2 and drives the price toggle.
     */
    private int size=10,page=1,sortClicked=0,priceSortState=0;
    /**
     * Load-more gate: while true, the scroll listener may start one next-page request and then
     * sets it false. A successful response sets it true again, and an "error" failure keeps it
     * false, so loading stops until pull-to-refresh reopens it.
     */
    private Boolean isboolean=true;
    private SwipeRefreshLayout mSwipeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moredisplay);
        // action is used both as a request parameter and as the switch key in ToolTxtInfo, where a
        // null value throws NullPointerException.
        action=getIntent().getStringExtra("action");
        order="order";
        Instantiation();
        SysApplication.getInstance().addActivity(this);
    }

    /*
     * 把控件实例化
     */
    public void Instantiation(){
        mSwipeLayout= (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        mSwipeLayout.setColorSchemeResources(R.color.mSwipeLayout);
        mSwipeLayout.setOnRefreshListener(this);
        more_display_manager= (LoadingWaitView) findViewById(R.id.view_loading_more_display_manager);
        scrollview= (NotifyingScrollView) findViewById(R.id.more_display_scroll);
        more_display_gv= (AutoGridView) findViewById(R.id.more_display_gv);
        more_display_txt= (TextView) findViewById(R.id.more_display_txt);
        new_arrival_txt= (TextView) findViewById(R.id.new_arrival_txt);
        most_sales_txt= (TextView) findViewById(R.id.most_sales_txt);
        price_level_txt= (TextView) findViewById(R.id.price_level_txt);
        loading_txt= (TextView) findViewById(R.id.loading_txt);
        loading_rl= (RelativeLayout) findViewById(R.id.loading_rl);
        new_arrival_ll= (LinearLayout) findViewById(R.id.new_arrival_ll);
        most_sales_ll= (LinearLayout) findViewById(R.id.most_sales_ll);
        img_back_more_display= (ImageView) findViewById(R.id.img_back_more_display);
        price_level_img= (ImageView) findViewById(R.id.price_level_img);
        price_level_ll= (LinearLayout) findViewById(R.id.price_level_ll);
        // All three sort tabs start in the grey used for unselected tabs; a tapped tab switches to
        // 0xff7bb200.
        new_arrival_txt.setTextColor(0xffb5b6b5);
        most_sales_txt.setTextColor(0xffb5b6b5);
        price_level_txt.setTextColor(0xffb5b6b5);
        price_level_img.setImageResource(R.mipmap.paixu_select_even_un);
        ToolTxtInfo(action);
        scrollview.smoothScrollTo(0,0);
        recommendAdapter=new RecommendAdapter(this,listData);
        more_display_gv.setAdapter(recommendAdapter);
        img_back_more_display.setOnClickListener(new MyClick());
        new_arrival_ll.setOnClickListener(new MyClick());
        most_sales_ll.setOnClickListener(new MyClick());
        price_level_ll.setOnClickListener(new MyClick());
        // First load: page is 1 and size is 10, so setSaveData fills an empty list.
        HotSentNateWork();
        more_display_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listData directly, which matches the grid because setSaveData
                // always passes this same list to the adapter.
                startActivity(new Intent(MoreDisplayActivity.this,DetailFragmentActivity.class).putExtra("goods_id",listData.get(position).getGoods_id()));
                KeyDownCallBack.setKeyCode(5);
            }
        });
        scrollview.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (isboolean){
                    // An empty scroll content has nothing to page through, so the footer stays
                    // hidden.
                    if (who.getChildAt(0).getHeight()==0){
                        loading_rl.setVisibility(View.GONE);
                    }else {
                        loading_rl.setVisibility(View.VISIBLE);
                        // Fires only inside a band at the very bottom, from maxScroll minus 0.9 of
                        // the footer height up to maxScroll. For example, with content 2000, view
                        // 800 and footer 100, scrollY 1110 to 1200 triggers, but 1100 does not.
                        if (who.getChildAt(0).getHeight()-who.getHeight()-0.9*loading_rl.getHeight()<=who.getScrollY()&&
                                who.getScrollY()<=who.getChildAt(0).getHeight()-who.getHeight()){
                            if (sortClicked==1){
                                page++;
                                SortNateWork();
                            }else {
                                page++;
                                HotSentNateWork();
                            }
                            // Closing the gate here stops later scroll events inside the band from
                            // firing duplicate requests before the response arrives.
                            isboolean=false;
                        }
                    }
                }
            }
        });
    }

    /*
     * 主标题显示内容
     */
    public void ToolTxtInfo(String action){
        // An action other than the three handled cases leaves the title text as set in the layout.
        switch (action){
            case "new":
                more_display_txt.setText("特色好货");
                break;
            case "hot":
                more_display_txt.setText("热门商品");
                break;
            case "best":
                more_display_txt.setText("精品推荐");
                break;
        }
    }

    /*
     * 这里是下拉刷新的回调
     */
    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        // Reset after a 300 ms delay: back to page 1 of the plain list, which later pages follow,
        // with the gate open and all sort tabs grey.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_txt.setText("正在加载更多的数据...");
                isboolean=true;
                page=1;
                sortClicked=0;
                HotSentNateWork();
                new_arrival_txt.setTextColor(0xffb5b6b5);
                most_sales_txt.setTextColor(0xffb5b6b5);
                price_level_txt.setTextColor(0xffb5b6b5);
                price_level_img.setImageResource(R.mipmap.paixu_select_even_un);
                mSwipeLayout.setRefreshing(false);
            }
        }, 300);
    }

    /*
     * 把网络获取到的数据存放在集合中，并添加到适配器中
     */
    private void setSaveData(CommonGoodsModle mlist) {
        // Page 1 means a fresh load (first load, refresh or sort tap), so old items are dropped.
        // For later pages the items are appended: page 1 with 10 items plus page 2 with 4 items
        // gives 14.
        if (page==1){
            listData.clear();
        }
        for (CommonGoodsModle.ResultBean goods:mlist.getResult()){
            listData.add(goods);
        }
        recommendAdapter.notifi(listData);
    }

    /*
     * 热销商品，精品推荐，在线调用网络接口
     */
    public void HotSentNateWork(){
        // Plain list request: action, page length and page number, sent through
        // GoodsInfoHttpBiz.CommonGoodsInfo with the loading overlay shown.
        HashMap<String,Object> map=new HashMap<>();
        map.put("action",action);
        map.put("size",size);
        map.put("page",page);
        more_display_manager.setVisibility(View.VISIBLE);
        more_display_manager.setShowLoadingView(0.3f, 2.3f);
        GoodsInfoHttpBiz.CommonGoodsInfo(map, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                // The footer is hidden first and shown again below only if this page turns out to
                // be the last.
                loading_rl.setVisibility(View.GONE);
                more_display_manager.setHidLoadIngView(0.5f);
                Gson gson=new Gson();
                CommonGoodsModle mlist=gson.fromJson(Result,CommonGoodsModle.class);
                // With size 10, nine or fewer items mean a short page, so the footer says
                // everything is loaded. The gate is still reopened below, so scrolling further can
                // request another page until the server answers "error".
                if (mlist.getResult().size()<=9){
                    loading_rl.setVisibility(View.VISIBLE);
                    loading_txt.setText("已经全部加载完毕");
                }
                setSaveData(gson.fromJson(Result,CommonGoodsModle.class));
                isboolean=true;

            }
            @Override
            public void Fail(String ErrMsg) {
                more_display_manager.setHidLoadIngView(0.5f);
                // "error" is treated as no more data: the footer shows the end text and load-more
                // is closed. Any other message only shows a network toast and leaves the gate as
                // it is, which is false after a load-more.
                if (ErrMsg.equals("error")){
                    loading_txt.setText("已经全部加载完毕");
                    loading_rl.setVisibility(View.VISIBLE);
                    isboolean=false;
                }else {
                    Toast.makeText(MoreDisplayActivity.this,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     * 排序的操作
     */
    public void SortNateWork(){
        // Same paging as HotSentNateWork plus the current order key, sent through
        // ClassifyInfoBiz.SortInfo. It differs in that it shows no loading overlay and does not
        // hide the footer before parsing.
        HashMap<String,Object> map=new HashMap<>();
        map.put("action",action);
        map.put("size",size);
        map.put("page",page);
        map.put("order",order);
        ClassifyInfoBiz.SortInfo(map, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson=new Gson();
                CommonGoodsModle mlist=gson.fromJson(Result,CommonGoodsModle.class);
                if (mlist.getResult().size()<=9){
                    loading_rl.setVisibility(View.VISIBLE);
                    loading_txt.setText("已经全部加载完毕");
                }
                setSaveData(gson.fromJson(Result,CommonGoodsModle.class));
                isboolean=true;
            }
            @Override
            public void Fail(String ErrMsg) {
                if (ErrMsg.equals("error")){
                    loading_txt.setText("已经全部加载完毕");
                    loading_rl.setVisibility(View.VISIBLE);
                    isboolean=false;
                }else {
                    Toast.makeText(MoreDisplayActivity.this,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     * 返回按钮及排序栏的点击事件
     */
    public class MyClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_back_more_display:
                    // The back icon opens MainActivity on the home page tab and closes this
                    // screen.
                    startActivity(new Intent(MoreDisplayActivity.this,MainActivity.class).putExtra("fragment_Tag_name","homePageFragment").putExtra("number","0"));
                    finish();
                    break;
                case R.id.new_arrival_ll://新品上市
                    // page=1 makes setSaveData replace the list, and sortClicked=1 routes later pages
                    // through SortNateWork.
                    sortClicked=1;
                    page=1;
                    new_arrival_txt.setTextColor(0xff7bb200);
                    most_sales_txt.setTextColor(0xffb5b6b5);
                    price_level_txt.setTextColor(0xffb5b6b5);
                    scrollview.smoothScrollTo(0,0);
                    price_level_img.setImageResource(R.mipmap.paixu_select_even_un);
                    // Unlike the other two tabs, this one keeps the old items on screen until the
                    // page-1 response replaces them in setSaveData.
                    order="timedown";
                    SortNateWork();
                    break;
                case R.id.most_sales_ll://销量最高
                    sortClicked=1;
                    page=1;
                    new_arrival_txt.setTextColor(0xffb5b6b5);
                    most_sales_txt.setTextColor(0xff7bb200);
                    price_level_txt.setTextColor(0xffb5b6b5);
                    scrollview.smoothScrollTo(0,0);
                    price_level_img.setImageResource(R.mipmap.paixu_select_even_un);
                    order="salesdown";
                    // Empties the list and the grid now; setSaveData would also clear it on page 1.
                    listData.clear();
                    recommendAdapter.notifi(listData);
                    SortNateWork();
                    break;
                case R.id.price_level_ll://价格高低
                    sortClicked=1;
                    page=1;
                    new_arrival_txt.setTextColor(0xffb5b6b5);
                    most_sales_txt.setTextColor(0xffb5b6b5);
                    price_level_txt.setTextColor(0xff7bb200);
                    scrollview.smoothScrollTo(0,0);
                    // The first tap sorts by "moneyup", and after that each tap alternates between
                    // "moneydown" and "moneyup" as priceSortState moves between 2 and 1.
                    if (priceSortState==0){
                        price_level_img.setImageResource(R.mipmap.paixu_select_even_down);
                        order="moneyup";
                        priceSortState++;
                    }else if (priceSortState==1){
                        price_level_img.setImageResource(R.mipmap.paixu_select_even_up);
                        order="moneydown";
                        priceSortState++;
                    }else {
                        price_level_img.setImageResource(R.mipmap.paixu_select_even_down);
                        order="moneyup";
                        priceSortState--;
                    }
                    // The grid is emptied before the reordered page 1 arrives.
                    listData.clear();
                    recommendAdapter.notifi(listData);
                    SortNateWork();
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
            return ReturnKeyCallBack.KeyBackAction(MoreDisplayActivity.this,0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
