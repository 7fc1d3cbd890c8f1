/*
 * Fills a recommended-goods grid from a list of common goods beans using the gridview_item_ cell.
 * The user price goes on the first price line, the shop price on the second, and the thumbnail is
 * rounded. notifi swaps the backing list by reference and triggers a redraw, after which the count
 * and the cells follow the new list. Every getView call inflates a new cell, so the holder only
 * groups the lookups made within one call.
 */
package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.commoncontrol.GlideRoundTransform;
import com.solbevex.ecmall.modle.CommonGoodsModle;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    private Context context;
    private List<CommonGoodsModle.ResultBean> moreGoodData;
    public RecommendAdapter(Context context, List<CommonGoodsModle.ResultBean> moreGoodData) {
        this.context = context;
        this.moreGoodData = moreGoodData;
    }

    /**
     * 数据变化
     */
    public void notifi(List<CommonGoodsModle.ResultBean> list){
        // Keeps the caller's list object without copying it and notifies observers, so the next
        // redraw reads the new list.
        this.moreGoodData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return moreGoodData.size();
    }

    @Override
    public Object getItem(int i) {
        return moreGoodData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list size for every position, so all cells share one id.
        return moreGoodData.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyCarCommHolder holder = new MyCarCommHolder();
        // The incoming view is overwritten by a new inflation, so cells are not recycled here.
        view = LayoutInflater.from(context).inflate(R.layout.gridview_item_, null);
        if(view != null){
            holder.hot_image = (ImageView)view.findViewById(R.id.hot_image);
            holder.hot_txt = (TextView)view.findViewById(R.id.hot_txt);
            holder.hot_price = (TextView)view.findViewById(R.id.hot_price);
            holder.wet_price = (TextView)view.findViewById(R.id.wet_price);
            holder.hot_txt.setText(moreGoodData.get(i).getGoods_name());
            // A user price of 9.9 and a shop price of 15 are shown as ￥9.9 元 and ￥15 元.
            holder.hot_price.setText("￥" + moreGoodData.get(i).getUser_price() + " 元");
            holder.wet_price.setText("￥" + moreGoodData.get(i).getShop_price() + " 元");
            // Glide caches the source on disk, shows no_image while loading and on failure, and
            // rounds the image through GlideRoundTransform with 5 as its second argument.
            Glide.with(context).load(moreGoodData.get(i).getGoods_thumb())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.mipmap.no_image).placeholder(R.mipmap.no_image)
                    .transform(new GlideRoundTransform(context,5))
                    .into(holder.hot_image);
        }

        return view;
    }

    private class MyCarCommHolder{
        ImageView hot_image;
        TextView hot_txt, hot_price, wet_price;
    }
}
