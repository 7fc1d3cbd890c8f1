/*
 * Backs a product grid from a list of product beans, using the same gridview_item_ cell and
 * tag-held holder reuse as the hot-items grid. Besides binding the name and the two prices,
 * getView may rewrite the thumbnail address before Glide loads it. At every position except two
 * fixed ones, an address that starts with the first host prefix is moved onto the second host. The
 * final address is logged before loading.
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
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class HomeInfoLoveLyAdapter extends BaseAdapter {
    private Context context;
    private List<HomeInfoModle.ResultBean.ProductBean> product;

    public HomeInfoLoveLyAdapter(Context context, List<HomeInfoModle.ResultBean.ProductBean> product) {
        this.context = context;
        this.product = product;
    }

    @Override
    public int getCount() {
        return product.size();
    }

    @Override
    public Object getItem(int i) {
        return product.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list size for every position, so all cells share one id.
        return product.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyCarCommHolder holder = new MyCarCommHolder();
        // Child views are looked up on inflation and the holder is kept as the view's tag; the
        // binding runs on every call, so a recycled cell shows the product at its new position.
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
        holder.hot_txt.setText(product.get(i).getName());
        holder.hot_price.setText("￥" + product.get(i).getAgentPrice() + " 元");
        holder.wet_price.setText("￥" + product.get(i).getRetailPrice() + " 元");
        // At any position other than 0 or 12 the thumbnail address must be non-null, because
        // startsWith is called on it.
        String imgUrl = product.get(i).getThumbURL();
        // Items other than positions 0 and 12 are served from the second host
        if (i != 0 && i != 12) {
            String removeStr = "https://www.shop-one.example/";
            String secondHost = "https://www.shop-two.example/";
            // Only an address that begins with the prefix is rewritten. replace then removes every
            // occurrence of the prefix string, and the second host is put in front. For example,
            // the first prefix followed by img/a.jpg becomes the second prefix followed by
            // img/a.jpg.
            if (imgUrl.startsWith(removeStr)){
                imgUrl = imgUrl.replace(removeStr,"");
                imgUrl = secondHost + imgUrl;
            }
        }
        // Logs the address exactly as it is handed to Glide, after any rewrite.
        LogUtils.i("2-------->" + imgUrl);
        Glide.with(context).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.no_image).placeholder(R.mipmap.no_image)
                .transform(new GlideRoundTransform(context,5))
                .into(holder.hot_image);
        return view;
    }

    private class MyCarCommHolder{
        ImageView hot_image;
        TextView hot_txt, hot_price, wet_price;
    }
}
