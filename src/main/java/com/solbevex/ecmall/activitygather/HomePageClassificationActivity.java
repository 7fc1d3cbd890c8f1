/*
 * Shows the goods of one home-page category page by page in a grid. HomeClassiFy first asks the
 * server for the child categories of the classify_id passed in the intent, and setData takes the
 * first child's parent id as cid and loads goods page 1. Later pages come from the scroll
 * listener; pull-to-refresh reloads page 1; picks in the category popup come back to mHandler and
 * reload page 1 for a new cid. All of these share the page, cid and isboolean fields, and
 * isboolean keeps scrolling from firing another page request until a reply resets it.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.SecondClassifyAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.KeyDownCallBack;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.NotifyingScrollView;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.fragmentgather.homepageclassfi.MoreNewsPopupWindow;
import com.solbevex.ecmall.http.ClassifyInfoBiz;
import com.solbevex.ecmall.modle.ClassiFyModle;
import com.solbevex.ecmall.modle.OrderErrorModle;
import com.solbevex.ecmall.modle.SecondClassifyModle;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级页面
 *
 */
public class HomePageClassificationActivity extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener{
    private TextView class_fill_txt,type_txt,loading_txt,base_fragment_no_more;
    private ImageView img_back_hp_all,button_more_columns;
    private AutoGridView base_fragment_gv;
    private RelativeLayout loading_rl;
    private SecondClassifyAdapter secondClassifyAdapter;
    private NotifyingScrollView scrollview;
    /**
     * First-level category results, appended by setData and handed to the popup as its category
     * list.
     */
    private List<ClassiFyModle.ResultBean> listData= new ArrayList<ClassiFyModle.ResultBean>();
    private String level="0";
    /**
     * Page numbers start at 1, and page 1 means the grid list is replaced rather than extended;
     * size is the page size that the "<=9" last-page check in SecondClassify is matched to.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Items shown in the grid; the adapter is built over this list and item clicks index into it.
     */
    private List<SecondClassifyModle.ResultBean> mlistData=new ArrayList<SecondClassifyModle.ResultBean>();
    /**
     * Category whose goods are listed; set by setData on first load and by mHandler after a popup
     * pick.
     */
    private String cid;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * True while a scroll near the bottom may request the next page; a request sets it false and a
     * successful reply or refresh sets it true again.
     */
    private Boolean isboolean=true;
    private int colnmuSelectIndex=0;
    private String classify_id,str_name,Pop_Left_select;
    /**
     * Message codes given to the popup and compared against msg.what in mHandler to tell which
     * list a pick came from.
     */
    private final int POPWIND_LEFT = 291;
    private final int POPWIND_RIGHT = 564;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_classfi_fragmentactivity);
        classify_id=getIntent().getStringExtra("classify_id");
        // str_name is the first part of every breadcrumb written to type_txt.
        str_name=getIntent().getStringExtra("str_name");
        // Views are bound before the request because its callbacks write to type_txt and the grid.
        Instantiation();
        HomeClassiFy();
        SysApplication.getInstance().addActivity(this);
    }
    /**
     * 实例化
     */
    public void Instantiation(){
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        mSwipeLayout.setColorSchemeResources(R.color.mSwipeLayout);
        mSwipeLayout.setOnRefreshListener(this);
        scrollview=(NotifyingScrollView)findViewById(R.id.cat_detail_scroll);

        class_fill_txt=(TextView)findViewById(R.id.class_fill_txt);
        type_txt=(TextView)findViewById(R.id.type_txt);
        base_fragment_no_more=(TextView)findViewById(R.id.base_fragment_no_more);
        loading_txt=(TextView)findViewById(R.id.loading_txt);
        class_fill_txt.setText(str_name);
        img_back_hp_all=(ImageView)findViewById(R.id.img_back_hp_all);
        button_more_columns=(ImageView)findViewById(R.id.button_more_columns);
        loading_rl=(RelativeLayout)findViewById(R.id.loading_rl);
        base_fragment_gv=(AutoGridView)findViewById(R.id.base_fragment_gv);
        base_fragment_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        secondClassifyAdapter=new SecondClassifyAdapter(getApplication(),mlistData);
        base_fragment_gv.setAdapter(secondClassifyAdapter);
        img_back_hp_all.setOnClickListener(new MyClick());
        button_more_columns.setOnClickListener(new MyClick());




        scrollview.smoothScrollTo(0,0);
        //滑动到底部附近时加载下一页
        scrollview.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener(){
            @Override
            public void onScrollChanged(ScrollView who,int l,int t,int oldl,int oldt){
                if (isboolean==true){
                    // A zero-height content child means nothing is loaded yet, so the loading
                    // footer stays hidden.
                    if (who.getChildAt(0).getHeight()==0){
                        loading_rl.setVisibility(View.GONE);
                    }else {
                        loading_rl.setVisibility(View.VISIBLE);
                        // Fires only inside a band at the bottom: with content 3000 px, scroll
                        // view 1000 px and footer 100 px, the maximum scroll is 2000 and the band
                        // starts at 2000 - 90 = 1910, so scrollY from 1910 to 2000 loads the next
                        // page.
                        if ((who.getChildAt(0).getHeight()-who.getHeight())-(loading_rl.getHeight()*0.9)<=who.getScrollY() &&
                                who.getScrollY()<=who.getChildAt(0).getHeight()-who.getHeight()){
                            page++;
                            SecondClassify(cid,page,size);
                            // Cleared right after requesting so further scroll events in the band
                            // do not send duplicate requests.
                            isboolean=false;
                        }
                    }

                }

            }
        });
        base_fragment_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into mlistData, so the grid order must
                // match that list.
                startActivity(new Intent(getApplicationContext(),DetailFragmentActivity.class).putExtra("goods_id",mlistData.get(position).getId()));
                KeyDownCallBack.setKeyCode(5);
            }
        });
    }
    /**
     * 赋值
     */
    private void setData(ClassiFyModle classiFyModle){
        // An empty result does nothing: cid stays unset and no goods request is made.
        if (classiFyModle.getResult().size()!=0){
            for (ClassiFyModle.ResultBean resultBean : classiFyModle.getResult()) {
                listData.add(resultBean);
            }
            // Only the first child is read; its parent name finishes the breadcrumb and its parent
            // id becomes cid.
            type_txt.setText(str_name+" -> "+classiFyModle.getResult().get(0).getParentName());
            cid=classiFyModle.getResult().get(0).getParentID();
            SecondClassify(cid,page,size);
        }
    }

    public void HomeClassiFy(){
        ClassifyInfoBiz.HomeClassifyInfo(level, classify_id, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson = new Gson();
                ClassiFyModle classiFyModle = gson.fromJson(Result, ClassiFyModle.class);
                setData(classiFyModle);
            }

            @Override
            public void Fail(String ErrMsg) {
                // An error text of "msg" is treated as a network failure; any other text is parsed
                // as a JSON error and its info is shown.
                if (ErrMsg.equals("msg")){
                    Toast.makeText(HomePageClassificationActivity.this,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(HomePageClassificationActivity.this,new Gson().fromJson(ErrMsg,OrderErrorModle.class).getInfo(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setListData(SecondClassifyModle mList){
        // Page 1 replaces the list, later pages append: two full pages of 10 give 20 items.
        if (page==1){
            mlistData.clear();
        }
        for (SecondClassifyModle.ResultBean resultBean : mList.getResult()) {
            mlistData.add(resultBean);
        }
        secondClassifyAdapter.notifi(mlistData);
    }
    public void SecondClassify(String cid,int page,int size){
        ClassifyInfoBiz.SecondClassifyInfo(cid,page,size,new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson=new Gson();
                SecondClassifyModle secondClassifyModle=gson.fromJson(Result,SecondClassifyModle.class);
                base_fragment_gv.setVisibility(View.VISIBLE);
                // Fewer than 10 items is taken as the last page, e.g. 7 items shows the all-loaded
                // footer text.
                if (secondClassifyModle.getResult().size()<=9){
                    base_fragment_no_more.setVisibility(View.GONE);
                    loading_rl.setVisibility(View.VISIBLE);
                    loading_txt.setText("已经全部加载完毕");
                }
                setListData(secondClassifyModle);
                // Scrolling is re-enabled even after a short page; the next scroll request then
                // ends in the server's all-loaded error, which disables it.
                isboolean=true;
            }

            @Override
            public void Fail(String ErrMsg) {
                if (ErrMsg.equals("msg")){
                    Toast.makeText(HomePageClassificationActivity.this,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                    //翻页失败时退回上一页，滑动可再次加载
                    if (page>1){
                        HomePageClassificationActivity.this.page=page-1;
                        isboolean=true;
                    }
                }else {
                    Gson gson=new Gson();
                    OrderErrorModle orderErrorModle=gson.fromJson(ErrMsg,OrderErrorModle.class);
                    // Only these two info texts change the view; any other server error is ignored
                    // here.
                    if (orderErrorModle.getInfo().equals("已加载所有商品！")){
                        loading_txt.setText("已经全部加载完毕");
                        loading_rl.setVisibility(View.VISIBLE);
                        base_fragment_no_more.setVisibility(View.GONE);
                        isboolean=false;
                    }
                    // An empty category hides the grid and the footer and shows the no-more view
                    // instead.
                    if (orderErrorModle.getInfo().equals("该类型没有商品！")) {
                        base_fragment_no_more.setVisibility(View.VISIBLE);
                        loading_rl.setVisibility(View.GONE);
                        base_fragment_gv.setVisibility(View.GONE);
                        isboolean=false;
                    }
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        //等待300毫秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_txt.setText("正在加载更多的数据...");
                isboolean=true;
                page=1;
                SecondClassify(cid,page,size);
                mSwipeLayout.setRefreshing(false);
            }
        }, 300);

    }
    /**
     * Receives the popup's category picks; the bundle keys differ between the two message codes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Reset before the switch so the following load replaces the grid list instead of
            // appending.
            page=1;
            switch (msg.what){
                case POPWIND_LEFT:
                    Log.i("kkkk","=="+"a=="+msg.getData().getInt("colnmuSelectIndex"));
                    cid=msg.getData().getString("cid");
                    Pop_Left_select=msg.getData().getString("str_name");
                    type_txt.setText(str_name+" -> "+Pop_Left_select);
                    SecondClassify(cid,page,size);
                    break;
                case POPWIND_RIGHT:
                    // A right-side pick carries its cid under "cid_" and adds a third breadcrumb
                    // part from "str_name_".
                    cid=msg.getData().getString("cid_");
                    Pop_Left_select=msg.getData().getString("str_name");
                    type_txt.setText(str_name+" -> "+Pop_Left_select+" -> "+msg.getData().getString("str_name_"));
                    SecondClassify(cid,page,size);

                    break;
            }
        }
    };
    /**
     * One click listener shared by the back and more-columns views, dispatching on the view id.
     */
    public class MyClick implements View.OnClickListener{


        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.img_back_hp_all:
                     finish();
                    break;
                case R.id.button_more_columns:
                    // The popup lists listData, so before the first-level reply it has no
                    // categories to show.
                    MoreNewsPopupWindow morePopWindow = new MoreNewsPopupWindow(HomePageClassificationActivity.this, mHandler, POPWIND_LEFT, POPWIND_RIGHT,listData,colnmuSelectIndex);
                    morePopWindow.showPopupWindow(button_more_columns);
                    break;
                default:
                    break;
            }
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key handling is delegated to ReturnKeyCallBack instead of the default finish.
            return ReturnKeyCallBack.KeyBackAction(HomePageClassificationActivity.this,5);
        }
        return super.onKeyDown(keyCode, event);
    }

}
