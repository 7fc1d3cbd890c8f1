/*
 * Shows the goods matching a keyword passed in the intent, in a grid that can be sorted, refreshed
 * and extended by scrolling. onCreate reads the keyword and calls Instantiation, which wires the
 * views and listeners and makes the first request through SearchGoodsInfoNate. Every later load
 * (scroll to the bottom, sort tap, pull-to-refresh) goes through that same method, which sends
 * keywords, size, page and order and rebuilds the grid adapter from the response. The shared
 * fields carry state between these paths: size grows by ten per scroll load, order picks the sort,
 * and isboolean blocks a second scroll load while one is pending.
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

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.SearchGoodsInfoAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.KeyDownCallBack;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.NotifyingScrollView;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;
import com.solbevex.ecmall.modle.SearchGoodsInfoModle;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索商品详情界面
 */
public class SearchGoodsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    //搜索的商品
    private String search_goods;
    //搜索的商品名称
    private TextView search_goods_txt;
    //最新上架
    private LinearLayout sg_new_arrival_ll;
    private TextView sg_new_arrival_txt;
    //请求的数据条数
    private int size = 10;
    //数据页数
    private int page = 1;
    //排序按钮是否被点击过
    private int sortClicked = 0;
    //控制点击升降序的图片
    private int priceSortState = 0;
    /**
     * 以下为排序相关控件
     */
    //销量
    private LinearLayout sg_most_sales_ll;
    private TextView most_sales_txt;
    //价格的布局
    private LinearLayout sg_price_level_ll;
    //价格
    private TextView sg_price_level_txt;
    //上下箭头图片
    private ImageView sg_price_level_img;
    //排序方式
    private String order;
    //更多排序切换的布局
    private LinearLayout more_sort_ll;

    /**
     * 显示商品的GridView
     */
    private AutoGridView search_goods_gv;
    /**
     * 更新适配器
     */
    private SearchGoodsInfoAdapter searchGoodsInfoAdapter;
    /**
     * 接受搜索商品的model
     */
    private List<SearchGoodsInfoModle.ResultBean> listData;
    /**
     * 搜索商品的布局
     */
    private RelativeLayout search_goods_bar_ll;

    //加载页面
    private RelativeLayout loading_rl;

    private TextView loading_txt;

    //布尔判断，防止重复加载
    private Boolean isboolean;

    //到底没有数据的提示
    private TextView goods_no_more;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_goods_activity);
        // Set before Instantiation, whose scroll listener reads it.
        isboolean = true;
        //接收搜索内容
        search_goods = getIntent().getStringExtra("search_goods");
        Instantiation();
        //放入下集合
        SysApplication.getInstance().addActivity(this);
    }
    private NotifyingScrollView scrollview;//ScrollView
    private SwipeRefreshLayout mSwipeLayout;//下拉刷新




    /**
     * 控件初始化
     */
    public void Instantiation(){
        //下拉刷新
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        mSwipeLayout.setColorSchemeResources(R.color.mSwipeLayout);
        //设置监听器
        mSwipeLayout.setOnRefreshListener(this);

        scrollview = (NotifyingScrollView) findViewById(R.id.search_goods_scroll);
        //搜索商品的布局
        search_goods_bar_ll = (RelativeLayout) findViewById(R.id.search_goods_bar_ll);
        /**
         * 以下为排序相关布局
         */
        sg_most_sales_ll = (LinearLayout) findViewById(R.id.sg_most_sales_ll);
        sg_price_level_ll = (LinearLayout) findViewById(R.id.sg_price_level_ll);
        //最新上架和更多排序切换的布局
        sg_new_arrival_ll = (LinearLayout) findViewById(R.id.sg_new_arrival_ll);
        more_sort_ll = (LinearLayout) findViewById(R.id.more_sort_ll);

        /**
         * 加载
         */
        loading_rl = (RelativeLayout) findViewById(R.id.loading_rl);
        //搜索商品的名称
        search_goods_txt = (TextView) findViewById(R.id.search_goods_txt);
        //到底没有数据
        goods_no_more = (TextView) findViewById(R.id.goods_no_more);
        //加载提示
        loading_txt = (TextView) findViewById(R.id.loading_txt);
        search_goods_txt.setText(search_goods);
        /**
         * 排序相关的TextView
         */
        sg_new_arrival_txt = (TextView) findViewById(R.id.sg_new_arrival_txt);
        most_sales_txt = (TextView) findViewById(R.id.most_sales_txt);
        sg_price_level_txt = (TextView) findViewById(R.id.sg_price_level_txt);
        //上下箭头图片
        sg_price_level_img = (ImageView) findViewById(R.id.sg_price_level_img);
        // The newest sort starts highlighted: the active label gets 0xFF7BB200 and the others
        // 0xFFB5B6B5, the same pair that onRefresh and MyClick use.
        sg_new_arrival_txt.setTextColor(0xFF7BB200);
        most_sales_txt.setTextColor(0xFFB5B6B5);
        sg_price_level_txt.setTextColor(0xFFB5B6B5);
        sg_price_level_img.setImageResource(R.mipmap.paixu_select_even_un);
        //商品列表
        search_goods_gv = (AutoGridView) findViewById(R.id.search_goods_gv);
        //为点击事件添加监听
        search_goods_bar_ll.setOnClickListener(new MyClick());
        /**
         * 设置排序监听
         */
        sg_most_sales_ll.setOnClickListener(new MyClick());
        sg_price_level_ll.setOnClickListener(new MyClick());
        sg_new_arrival_ll.setOnClickListener(new MyClick());
        // Initial load with size 10, page 1 and order still null.
        SearchGoodsInfoNate();
        //GridView点击事件
        search_goods_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击商品显示商品详情
                startActivity(new Intent(SearchGoodsActivity.this, DetailFragmentActivity.class).putExtra("goods_id", listData.get(position).getGoods_id()));
                // The key code stored here is what onKeyDown later passes to
                // ReturnKeyCallBack.KeyBackAction when back is pressed.
                KeyDownCallBack.setKeyCode(5);
            }
        });
        scrollview.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (isboolean){
                    //内容为空时隐藏加载布局，滑到底部附近时加载更多
                    if (who.getChildAt(0).getHeight() == 0){
                        loading_rl.setVisibility(View.GONE);
                    }else {
                        loading_rl.setVisibility(View.VISIBLE);
                        // Fires when scrollY lies between the maximum scroll minus 90% of the
                        // loading bar's height and the maximum scroll itself. Example: content
                        // 2000, viewport 800 and loading bar 100 give a maximum of 1200, so
                        // scrollY from 1110 to 1200 triggers a load.
                        if ((((double) who.getChildAt(0).getHeight() - who.getHeight() - loading_rl.getHeight() * 0.9) <= who.getScrollY())&&(who.getScrollY() <= (who.getChildAt(0).getHeight() - who.getHeight()))) {
                            loading_txt.setText("正在加载更多的数据...");
                            // size grows instead of page, so the next response repeats the earlier
                            // items and adds up to 10 more: 10, then 20, then 30.
                            size = size + 10;
                            SearchGoodsInfoNate();
                            // Cleared after the call, so further scroll events in the same range
                            // send no more requests until Success decides.
                            isboolean = false;
                        }
                    }
                }
            }
        });

    }

    /**
     * 搜索的商品
     */
    public void SearchGoodsInfoNate(){
        HashMap<String,Object> params = new HashMap<String , Object>();
        params.put("keywords", search_goods);
        params.put("size", size);
        params.put("page", page);
        /**
         * 添加排序方式参数
         */
        params.put("order", order);
        // Success replaces the grid contents; Fail branches on the message string it receives.
        GoodsInfoHttpBiz.SearchGoodsInfo(params, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                more_sort_ll.setVisibility(View.VISIBLE);
                loading_rl.setVisibility(View.GONE);
                Gson gson = new Gson();
                // The whole response is parsed into SearchGoodsInfoModle, and its result list
                // becomes listData in place of the previous list.
                SearchGoodsInfoModle searchGoodsInfoModle = gson.fromJson(Result, SearchGoodsInfoModle.class);
                listData = searchGoodsInfoModle.getResult();
                // The end message appears when the result holds fewer items than asked for. A
                // full result leaves the loading text as it was.
                if (listData.size() < size){
                    loading_rl.setVisibility(View.VISIBLE);
                    loading_txt.setText("已经全部加载完毕");
                }
                // A new adapter is built for every response, so the grid shows only the latest
                // result. Scroll loads depend on the larger size to bring the earlier items back.
                searchGoodsInfoAdapter = new SearchGoodsInfoAdapter(getApplicationContext(), listData);
                search_goods_gv.setAdapter(searchGoodsInfoAdapter);
                // Lets the scroll listener request the next, larger batch again, unless all are shown.
                isboolean = listData.size() >= size;
            }

            @Override
            public void Fail(String ErrMsg) {
                //成功时的错误信息
                if (ErrMsg.equals("error")){
                    loading_txt.setText("已经全部加载完毕");
                    loading_rl.setVisibility(View.VISIBLE);
                    // Cleared so the scroll listener makes no further requests.
                    isboolean = false;
                }
                //没有搜索到商品的信息
                if (ErrMsg.equals("warning")){
                    // No matches: the sort bar and loading bar are hidden, and the no-goods text
                    // is shown instead.
                    loading_rl.setVisibility(View.GONE);
                    more_sort_ll.setVisibility(View.GONE);
                    goods_no_more.setVisibility(View.VISIBLE);
                }
                //错误时的错误信息
                if (ErrMsg.equals("msg")){
                    // Shows only a toast. isboolean keeps its value, which is false when the
                    // failed request came from the scroll listener.
                    Toast.makeText(getApplication(), "请检查您的网络!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //下拉刷新的线程
    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        // The reload runs on the main thread 300 ms after the pull. The spinner is stopped right
        // after the request is sent, not when the response arrives.
        new Handler().postDelayed(new Runnable() {
            //延迟后重新加载
            @Override
            public void run() {
                loading_txt.setText("正在加载更多的数据...");
                isboolean = true;
                // Goes back to the first batch of 10 in newest order; page and priceSortState are
                // left as they are.
                size = 10;
                //设置初始排序
                order = "";
                SearchGoodsInfoNate();
                //设置排序按钮初始状态
                sg_new_arrival_txt.setTextColor(0xFF7BB200);
                most_sales_txt.setTextColor(0xFFB5B6B5);
                sg_price_level_txt.setTextColor(0xFFB5B6B5);
                sg_price_level_img.setImageResource(R.mipmap.paixu_select_even_un);
                mSwipeLayout.setRefreshing(false);
            }
        }, 300);
    }

    //点击事件的实现
    public class MyClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //跳转到搜索界面
                case R.id.search_goods_bar_ll:
                    startActivity((new Intent(SearchGoodsActivity.this,SearchActivity.class).putExtra("search_goods" , search_goods)));
                    // This activity is finished, so leaving the search screen does not come back
                    // to these results.
                    finish();
                    break;

                //最新上架的监听
                case R.id.sg_new_arrival_ll:
                    sortClicked = 1;
                    // page goes back to 1 while size keeps its grown value, so the re-sorted list
                    // is as long as what was already loaded.
                    page = 1;
                    sg_new_arrival_txt.setTextColor(0xFF7BB200);
                    most_sales_txt.setTextColor(0xFFB5B6B5);
                    sg_price_level_txt.setTextColor(0xFFB5B6B5);
                    scrollview.smoothScrollTo(0, 0);
                    sg_price_level_img.setImageResource(R.mipmap.paixu_select_even_un);
                    //设置初始排序
                    order = "";
                    // The list is emptied before reloading under the new sort, and the grid with it.
                    // Success then assigns the fresh result. Before any result there is no list.
                    if (listData != null) {
                        listData.clear();
                        searchGoodsInfoAdapter.notifyDataSetChanged();
                    }
                    //变化时重新加载数据
                    SearchGoodsInfoNate();
                    break;
                //最多销量的监听
                case R.id.sg_most_sales_ll:
                    // Same steps as the newest case, with the sales label highlighted and order
                    // set to "salesup".
                    sortClicked = 1;
                    page = 1;
                    sg_new_arrival_txt.setTextColor(0xFFB5B6B5);
                    most_sales_txt.setTextColor(0xFF7BB200);
                    sg_price_level_txt.setTextColor(0xFFB5B6B5);
                    scrollview.smoothScrollTo(0, 0);
                    sg_price_level_img.setImageResource(R.mipmap.paixu_select_even_un);
                    //按销量排序
                    order = "salesup";
                    if (listData != null) {
                        listData.clear();
                        searchGoodsInfoAdapter.notifyDataSetChanged();
                    }
                    //变化时重新加载数据
                    SearchGoodsInfoNate();
                    break;
                //价格升降的监听
                case R.id.sg_price_level_ll:
                    // The price image and order are chosen from priceSortState before the reload
                    // below.
                    sortClicked = 1;
                    page = 1;
                    sg_new_arrival_txt.setTextColor(0xFFB5B6B5);
                    most_sales_txt.setTextColor(0xFFB5B6B5);
                    sg_price_level_txt.setTextColor(0xFF7BB200);
                    scrollview.smoothScrollTo(0, 0);
                    // The price toggle goes 0→1→2→1→2…, so taps alternate moneyup and moneydown,
                    // starting with moneyup. priceSortState is not reset by the other sort buttons, so
                    // coming back to price continues from its last state.
                    if (priceSortState == 0) {
                        sg_price_level_img.setImageResource(R.mipmap.paixu_select_even_down);
                        order = "moneyup";
                        priceSortState = priceSortState + 1;
                    }else if (priceSortState == 1){
                        sg_price_level_img.setImageResource(R.mipmap.paixu_select_even_up);
                        order = "moneydown";
                        priceSortState = priceSortState + 1;
                    }else{
                        sg_price_level_img.setImageResource(R.mipmap.paixu_select_even_down);
                        order = "moneyup";
                        priceSortState = priceSortState - 1;
                    }
                    if (listData != null) {
                        listData.clear();
                        searchGoodsInfoAdapter.notifyDataSetChanged();
                    }
                    //变化时重新加载数据
                    SearchGoodsInfoNate();
                    break;
            }
        }
    }



    //点击回退物理按钮的操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //物理按钮操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handed to ReturnKeyCallBack together with the code last stored in
            // KeyDownCallBack. Its return value tells Android whether the key was consumed.
            return ReturnKeyCallBack.KeyBackAction(this, KeyDownCallBack.getKeyCode());
        }
        return super.onKeyDown(keyCode, event);
    }
}
