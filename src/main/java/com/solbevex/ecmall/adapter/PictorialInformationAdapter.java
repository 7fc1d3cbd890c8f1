/*
 * Shows a product's description pictures as a list of images, one for each address string. Each
 * getView call inflates a new image row and normalises the address in two steps. The result is
 * handed to Glide with no_image as both placeholder and error image, and the address is logged
 * after each step.
 */
package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbevex.ecmall.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class PictorialInformationAdapter extends BaseAdapter {

    private List<String> goods_desc;
    private Context context;

    public PictorialInformationAdapter(List<String> Data, Context context){
        this.goods_desc = Data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return goods_desc.size();
    }

    @Override
    public Object getItem(int i) {
        return goods_desc.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list size for every position, so all rows share one id.
        return goods_desc.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.pictorial_img_item, null);
        if (view != null){
            ImageView show_img = (ImageView) view.findViewById(R.id.img_item_show_img_detail);
            // Entries in goods_desc must be non-null, because startsWith is called on them.
            String imgUrl = goods_desc.get(i);
            LogUtils.i("1-------->" + imgUrl);
            String removeStr = "http://www.shop-one.example";
            // An image on the first host is moved to the second host, as the home thumbnails are.
            if (imgUrl.startsWith(removeStr))
                imgUrl = "https://www.shop-two.example" + imgUrl.replace(removeStr,"");
            LogUtils.i("2-------->" + imgUrl);
            String removeStr1 = "https://www.shop-two.example/";
            // An address that starts with the second-host prefix has every copy of that prefix
            // removed, and then one copy is put back in front. So an address with no further copy
            // comes out unchanged.
            if (imgUrl.startsWith(removeStr1)){
                imgUrl = imgUrl.replace(removeStr1,"");
                imgUrl = removeStr1 + imgUrl;
            }

            LogUtils.i("3-------->" + imgUrl);
            Glide.with(context).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.no_image)
                    .error(R.mipmap.no_image)
                    .into(show_img);
        }
        return view;
    }
}
