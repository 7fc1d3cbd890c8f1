/*
 * Backs a grid of hot items from a list of hot beans, binding name, agent price, retail price and
 * a rounded thumbnail into each cell. getView reuses recycled cells through a holder stored in the
 * view tag, so findViewById runs only when a cell is first inflated. The list is set once in the
 * constructor, and the adapter has no method to replace it.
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
import com.solbevex.ecmall.modle.HomeInfoModle;

import java.util.List;

public class HomeInfoAdapter extends BaseAdapter {
    private Context context;
    private List<HomeInfoModle.ResultBean.HotsBean> hots;

    public HomeInfoAdapter(Context context, List<HomeInfoModle.ResultBean.HotsBean> hots) {
        this.context = context;
        this.hots = hots;
    }

    @Override
    public int getCount() {
        return hots.size();
    }

    @Override
    public Object getItem(int i) {
        return hots.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list size for every position, so all cells share one id.
        return hots.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is created on every call, but it is kept only when a view is inflated; for
        // a recycled view it is replaced by the holder read from the tag.
        MyCarCommHolder holder = new MyCarCommHolder();
        // The child views are looked up when a view is inflated and kept as its tag; text and
        // image are bound on every call, so a recycled cell shows the item at its new position.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.gridview_item_, null);
            holder.hot_image = (ImageView)view.findViewById(R.id.hot_image);
            holder.hot_txt = (TextView)view.findViewById(R.id.hot_txt);
            holder.hot_price = (TextView)view.findViewById(R.id.hot_price);
            holder.wet_price = (TextView)view.findViewById(R.id.wet_price);
            view.setTag(holder);
        }else {
            holder = (MyCarCommHolder) view.getTag();
        }
        holder.hot_txt.setText(hots.get(i).getName());
        // The agent price goes in hot_price and the retail price in wet_price. Both are wrapped as
        // ￥value 元, so 12.5 is shown as ￥12.5 元.
        holder.hot_price.setText("￥" + hots.get(i).getAgentPrice() + " 元");
        holder.wet_price.setText("￥" + hots.get(i).getRetailPrice() + " 元");
        // Glide caches the original source on disk, shows no_image while loading and on failure,
        // and passes the image through GlideRoundTransform with 5 as its second argument.
        Glide.with(context).load(hots.get(i).getThumbURL())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.no_image).placeholder(R.mipmap.no_image)
                .transform(new GlideRoundTransform(context,5))
                .into(holder.hot_image);
        return view;
    }

    /**
     * Holds the four child views of gridview_item_ so that a recycled cell needs no new lookups.
     */
    private class MyCarCommHolder{
        ImageView hot_image;
        TextView hot_txt, hot_price, wet_price;
    }
}
