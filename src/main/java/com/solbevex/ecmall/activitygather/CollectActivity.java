/*
 * Lists the user's collected goods in a grid and lets each item be added to the cart, removed from
 * the collection, or opened in detail. The list is fetched by CollectInfoNateWork in onCreate and
 * again in every onStart, so a first show sends two requests. Gson turns the reply into
 * CollectInfoModle, and setSaveData builds a CollectAdapter wired to lvitemOnclick. Rows report
 * back through that listener with a ModeOclick. ADD and GOODS_INFO first run a goods search and
 * act only on its success, while DELETE calls the collect-management endpoint, which reloads the
 * list when it succeeds. Each request reads the userId stored in shared preferences.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.MainActivity;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.CollectAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.KeyDownCallBack;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;
import com.solbevex.ecmall.http.UserHttpBiz;
import com.solbevex.ecmall.modle.CollectInfoModle;
import com.solbevex.ecmall.modle.CollectManageModle;
import com.solbevex.ecmall.modle.ReginterModle;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 *
 * @Title: CollectActivity
 * @Description: 收藏Activity
 *
 */
public class CollectActivity extends AppCompatActivity {

    private ImageView img_back_collect_activity;
    private AutoGridView collect_gv;
    /**
     * Replaced by setSaveData on each non-empty load; the DELETE branch notifies whichever adapter
     * is current.
     */
    private CollectAdapter collectAdapter;
    /**
     * Empty-state label: hidden on every successful load and shown only for the server's
     * no-collection reply.
     */
    private TextView activity_collect_no_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        Instantiation();
        CollectInfoNateWork();
        SysApplication.getInstance().addActivity(this);
    }

    /**
     * Tells lvitemOnclick which action a grid row asked for; SearchGoodsInfoNate reacts only to
     * ADD and GOODS_INFO.
     */
    public enum ModeOclick {
        ADD, DELETE,GOODS_INFO
    }

    public void Instantiation() {
        collect_gv = (AutoGridView) findViewById(R.id.collect_gv);
        img_back_collect_activity=(ImageView)findViewById(R.id.img_back_collect_activity);
        activity_collect_no_more=(TextView)findViewById(R.id.activity_collect_no_more);
        img_back_collect_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to MainActivity on the user-center tag with number "2", the same 2 the
                // back key passes to ReturnKeyCallBack.
                startActivity(new Intent(CollectActivity.this, MainActivity.class).putExtra("fragment_Tag_name","userCenterFragment").putExtra("number","2"));
                finish();
            }
        });
    }

    /**
     * Callers pass the whole model and a row position; the shown implementation reads the row as
     * getResult().get(position), so position must be within that list.
     */
    public interface LvItemChildViewOnckickListener {
        void addCarCollect(String rec_id,CollectInfoModle collectInfoModle,CollectActivity.ModeOclick modeOclick,int position);
    }

    /**
     * A null or empty result leaves the grid's current adapter untouched; only a list with at
     * least one row replaces it.
     */
    private void setSaveData(CollectInfoModle mlist) {
        if (mlist == null || mlist.getResult().size() == 0) {
        } else {
            collectAdapter = new CollectAdapter(this, mlist, lvitemOnclick);
            collect_gv.setAdapter(collectAdapter);
        }
    }

    CollectActivity.LvItemChildViewOnckickListener lvitemOnclick = new CollectActivity.LvItemChildViewOnckickListener() {
        @Override
        public void addCarCollect(String rec_id, CollectInfoModle collectInfoModle, CollectActivity.ModeOclick modeOclick,
                                  int position) {
            // Example: tapping the cart action on row 3 calls SearchGoodsInfoNate with that row's
            // id and inventory, and nothing reaches the cart until the search succeeds.
            switch (modeOclick) {
                case ADD:
                    SearchGoodsInfoNate(collectInfoModle.getResult().get(position).getId(),modeOclick,collectInfoModle.getResult().get(position).getInventory());
                    break;
                // The row is removed locally at once, without waiting for the server, and the grid
                // follows. A successful uncollect then reloads the whole list and builds a new adapter.
                case DELETE:
                    CollectManageNateWork(collectInfoModle.getResult().get(position).getId(),"uncollect");
                    collectInfoModle.getResult().remove(position);
                    collectAdapter.notifyDataSetChanged();
                    break;
                case GOODS_INFO:
                    SearchGoodsInfoNate(collectInfoModle.getResult().get(position).getId(),modeOclick,collectInfoModle.getResult().get(position).getInventory());
                    break;
            }
            // The adapter is notified here too when the last row is gone, because no reload will
            // replace the adapter for an empty list.
            if(collectInfoModle.getResult().size()==0){
                collectAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        CollectInfoNateWork();
    }
    //收藏列表接口
    public void CollectInfoNateWork(){
        // The stored userId defaults to an empty string and is passed on as text via
        // String.valueOf.
        UserHttpBiz.CollectInfo(String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(),"userId","")),new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson = new Gson();
                CollectInfoModle collectInfoModle = gson.fromJson(
                        Result, CollectInfoModle.class);
                activity_collect_no_more.setVisibility(View.GONE);
                setSaveData(collectInfoModle);
            }
            @Override
            public void Fail(String ErrMsg) {
                // "msg" marks a network failure. Any other ErrMsg is parsed as a ReginterModle
                // JSON body, and only the exact info "没有收藏数据！" reveals the empty label.
                if(ErrMsg.equals("msg")){
                    Toast.makeText(CollectActivity.this,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }else{
                    Gson gson = new Gson();
                    ReginterModle reginterModle = gson.fromJson(
                            ErrMsg, ReginterModle.class);
                    if(reginterModle.getInfo().equals("没有收藏数据！")){
                        activity_collect_no_more.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


    }
    //收藏管理接口
    public void CollectManageNateWork(String gid,String action){
        // action is the server verb; the DELETE branch passes "uncollect" with the row's goods id.
        UserHttpBiz.CollectManageInfo(String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(),"userId","")),gid,action,new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson = new Gson();
                CollectManageModle collectManageModle = gson.fromJson(
                        Result, CollectManageModle.class);
                // The server's result text is shown as is, then the list is fetched again so the
                // grid matches the server.
                Toast.makeText(getApplication(),collectManageModle.getResult(),Toast.LENGTH_SHORT).show();
                CollectInfoNateWork();
            }
            @Override
            public void Fail(String ErrMsg) {
                if(ErrMsg.equals("msg")){
                    Toast.makeText(getApplication(),"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }else{
                    Gson gson = new Gson();
                    ReginterModle reginterModle = gson.fromJson(
                            ErrMsg, ReginterModle.class);
                    Toast.makeText(getApplication(),reginterModle.getInfo(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //添加进购物车接口
    public void AddCarNateWork(String goodsID,String goodsNumber,String attribute){
        // Called only from SearchGoodsInfoNate, always with quantity "1" and an empty attribute.
        GoodsInfoHttpBiz.AddCarInfo(String.valueOf(SharedPreferencesUtils
                .getParam(getApplicationContext(), "userId", "")), goodsID, goodsNumber,attribute, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                // Only an exact "success" body gives feedback; any other successful body is
                // silent.
                if(Result.equals("success")){
                    Toast.makeText(getApplicationContext(),"已加入购物车",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Fail(String ErrMsg) {
                // Errors other than "msg" are not shown to the user.
                if(ErrMsg.equals("msg")){
                    Toast.makeText(getApplication(),"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Searches with the goods id as the keyword and ignores the reply body, so success alone
     * decides what happens. Example: ADD with inventory "0" shows the sold-out toast and skips the
     * cart call. ADD with "5" calls AddCarNateWork(id, "1", ""). GOODS_INFO opens
     * DetailFragmentActivity with goods_id.
     */
    public void SearchGoodsInfoNate(String search_goods,CollectActivity.ModeOclick modeOclick,String inventory) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("keywords", search_goods);
        GoodsInfoHttpBiz.SearchGoodsInfo(hashMap, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                switch (modeOclick) {
                    case ADD:
                        if(!inventory.equals("0")){
                            AddCarNateWork(search_goods,"1","");
                        }else{
                            Toast.makeText(getApplication(),"该商品已售罄!",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case GOODS_INFO:
                        startActivity(new Intent(CollectActivity.this, DetailFragmentActivity.class).putExtra("goods_id", search_goods));
                        KeyDownCallBack.setKeyCode(5);
                        break;
                }
            }

            @Override
            public void Fail(String ErrMsg) {
                // "warning" means the goods were taken off sale and "msg" means a network failure;
                // any other error is ignored.
                if(ErrMsg.equals("warning")){
                    Toast.makeText(getApplication(),"该商品已下架!",Toast.LENGTH_SHORT).show();
                }
                if(ErrMsg.equals("msg")){
                    Toast.makeText(getApplication(),"请检查您的网络!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back passes 2 to ReturnKeyCallBack, in step with the back image's number "2", so
            // change both together.
            return  ReturnKeyCallBack.KeyBackAction(this,2);
        }
        return super.onKeyDown(keyCode, event);

    }
}
