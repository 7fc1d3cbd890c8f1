/*
 * Shows the user's saved products. Each row has an image, a name and a market price, plus three
 * tap targets: add to cart, delete and open details. A tap sends the record id, the whole model
 * and the row position to CollectActivity's listener. notifi swaps in a new model and redraws, and
 * a null model gives an empty list.
 */
package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.activitygather.CollectActivity;
import com.solbevex.ecmall.modle.CollectInfoModle;
import com.lidroid.xutils.util.LogUtils;

/**
 * 功能：收藏页面的Item的适配器
 */
public class CollectAdapter extends BaseAdapter {
    private Context context;
    private CollectInfoModle mlist;
    private CollectActivity.LvItemChildViewOnckickListener lvItemChildViewOnckickListener;
    private LayoutInflater layoutInflater;

    /**
     * Takes a new model reference and redraws. Passing null empties the list, because getCount
     * checks for it.
     */
    public void notifi(CollectInfoModle mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    public CollectAdapter(Context context, CollectInfoModle mlist, CollectActivity.LvItemChildViewOnckickListener lvItemChildViewOnckickListener) {
        this.context = context;
        this.mlist = mlist;
        this.lvItemChildViewOnckickListener = lvItemChildViewOnckickListener;
    }

    @Override
    public int getCount() {
        // Only the model is checked for null, so a non-null model must also have a non-null result
        // list.
        return mlist != null ? mlist.getResult().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist.getResult().get(position);
    }


    @Override
    public long getItemId(int position) {
        return mlist.getResult().size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = this.layoutInflater;
        // Each call inflates a new row and drops any view passed in, so nothing from another
        // position remains.
        view = LayoutInflater.from(context).inflate(R.layout.collect_gv_item, null);
        if (view != null) {
            ImageView collect_gv_item_img = view.findViewById(R.id.collect_gv_item_img);//商品图标
            TextView collect_gv_item_txt = view.findViewById(R.id.collect_gv_item_txt);//标题
            TextView collect_gv_item_price = view.findViewById(R.id.collect_gv_item_price);//价格
            LinearLayout add_cart = view.findViewById(R.id.add_cart);//加入购物车
            LinearLayout collect_delete = view.findViewById(R.id.collect_delete);//删除
            LinearLayout collect_gv_info = view.findViewById(R.id.collect_gv_info);//商品详情
            collect_gv_item_txt.setText(mlist.getResult().get(i).getName());

            // The price is shown as the model returns it, after a yuan sign; for example, a market
            // price of 12.00 shows as ￥12.00.
            collect_gv_item_price.setText("￥" + mlist.getResult().get(i).getMarketPrice());
            LogUtils.i("UrlsHttpBiz-->https://www.shop.example/" + mlist.getResult().get(i).getThumbURL());
            // no_image covers both the wait while loading and a failed load, and SOURCE keeps the
            // downloaded original in the disk cache.
            Glide.with(context).load("https://www.shop.example/" + mlist.getResult().get(i).getThumbURL()).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.no_image).placeholder(R.mipmap.no_image).into(collect_gv_item_img);
            add_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap reads the record id from the mlist field at tap time. After notifi,
                    // the id therefore comes from the new model at the same index.
                    lvItemChildViewOnckickListener.addCarCollect(mlist.getResult().get(i).getRecID(), mlist, CollectActivity.ModeOclick.ADD, i);
                }
            });
            collect_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lvItemChildViewOnckickListener.addCarCollect(mlist.getResult().get(i).getRecID(), mlist, CollectActivity.ModeOclick.DELETE, i);
                }
            });
            collect_gv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lvItemChildViewOnckickListener.addCarCollect(mlist.getResult().get(i).getRecID(), mlist, CollectActivity.ModeOclick.GOODS_INFO, i);
                }
            });

        }
        return view;
    }

}
