/*
 * Feeds a grid of goods for a second-level classification, where each cell shows a name, an agent
 * price, a retail price and a rounded thumbnail. The list in moreGoodData is replaced as a whole
 * by notifi, which then asks the attached view to redraw. Count, item lookup and cell binding all
 * read whichever list was passed last.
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
import com.solbevex.ecmall.modle.SecondClassifyModle;

import java.util.List;

public class SecondClassifyAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list reference is kept as is, so changes the caller makes to it appear on the
     * next redraw.
     */
    private List<SecondClassifyModle.ResultBean> moreGoodData;

    public SecondClassifyAdapter(Context context, List<SecondClassifyModle.ResultBean> moreGoodData) {
        this.context = context;
        this.moreGoodData = moreGoodData;
    }
    /**
     * 刷新数据
     *
     * @param data 数据
     */
    public void notifi(List<SecondClassifyModle.ResultBean> data) {
        this.moreGoodData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return moreGoodData.size();
    }

    @Override
    public Object getItem(int position) {
        return moreGoodData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return moreGoodData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondClassifyAdapter.MyCarCommHolder mch = new SecondClassifyAdapter.MyCarCommHolder();

        // A new cell is inflated with no parent on every call, and convertView is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_item_, null);
        if (view != null) {

            mch.hot_image = (ImageView) view.findViewById(R.id.hot_image);
            mch.hot_txt = (TextView) view.findViewById(R.id.hot_txt);
            mch.hot_price = (TextView) view.findViewById(R.id.hot_price);
            mch.wet_price = (TextView) view.findViewById(R.id.wet_price);
            mch.hot_txt.setText(moreGoodData.get(position).getName());
            // Both prices use the currency sign, the raw value and a trailing unit, so an agent
            // price of 12.5 shows as "￥12.5 元".
            mch.hot_price.setText("￥"+moreGoodData.get(position).getAgentPrice()+" 元");
            mch.wet_price.setText("￥"+moreGoodData.get(position).getRetailPrice()+" 元");
            // The item's thumbnail path is appended to a fixed site prefix. The no-image drawable
            // shows while loading and on failure, and GlideRoundTransform gets a radius argument
            // of 5.
            Glide.with(context).load("https://www.mall.example/" + moreGoodData.get(position).getThumbURL())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.no_image)
                    .placeholder(R.mipmap.no_image)
                    .transform(new GlideRoundTransform(context, 5))
                    .into(mch.hot_image);
        }
        return view;
    }

    private class MyCarCommHolder {
        TextView hot_txt;
        TextView hot_price;
        ImageView hot_image;
        TextView wet_price;
    }
}
