/*
 * Binds shopping-cart rows from a cart model and forwards every row interaction to a listener
 * supplied by the cart fragment. Rows are read through mlist.getResult().getGoodsList().
 * notifiData swaps the whole model and ShopEdit flips the isBoolean mode, and both are followed by
 * a redraw. In the default mode each row shows its selection checkbox; in the other mode a delete
 * control shows instead. Check toggles and delete, plus, minus and detail taps all call back with
 * the current model and the row index, and no data is changed here.
 */
package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.ShopCarEditCallBack;
import com.solbevex.ecmall.fragmentgather.ShopCarFragment;
import com.solbevex.ecmall.modle.CarGoodsInfoModle;

import java.util.List;

public class ShopCarGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the whole cart response; getCount, getItem and getView each go through
     * getResult().getGoodsList() to reach the rows.
     */
    private CarGoodsInfoModle mlist;
    private List<CarGoodsInfoModle.ResultBean.GoodsListBean> listData;
    private ShopCarFragment.LvItemChildViewOnckickListener lvItemChildViewOnckickListener;
    /**
     * True selects the checkbox mode and false the delete mode; the adapter starts in checkbox
     * mode.
     */
    private Boolean isBoolean = true;
    public ShopCarGoodsAdapter(Context context, CarGoodsInfoModle mlist, ShopCarFragment.LvItemChildViewOnckickListener lvItemChildViewOnckickListener) {
        this.context = context;
        this.mlist = mlist;
        this.lvItemChildViewOnckickListener = lvItemChildViewOnckickListener;
    }

    /**
     * 刷新数据
     *
     * @param data 数据
     */
    public void notifiData(CarGoodsInfoModle data) {
        this.mlist = data;
        notifyDataSetChanged();
    }

    /**
     * 编辑状态判断
     *
     * @param editState 来判断是否是按编辑或者完成的状态。来改变删除按钮的显示。
     */

    public void ShopEdit(Boolean editState) {
        // Only the flag changes here; each row picks up the new mode when the redraw rebinds it.
        this.isBoolean = editState;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist.getResult().getGoodsList().size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.getResult().getGoodsList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return mlist.getResult().getGoodsList().size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The view passed in is replaced by a freshly inflated row on every call.
        view = LayoutInflater.from(context).inflate(R.layout.car_goods_info_gvitem, null);
        if (view != null) {
            CheckBox imgIsChecked = view.findViewById(R.id.imgIsChecked);
            ImageView car_goods_info_img = view.findViewById(R.id.car_goods_info_img);
            TextView car_goods_info_txt = view.findViewById(R.id.car_goods_info_txt);
            TextView car_goods_info_nmb = view.findViewById(R.id.car_goods_info_nmb);
            TextView car_goods_info_price = view.findViewById(R.id.car_goods_info_price);
            TextView tv_item_add_comm_detail = view.findViewById(R.id.tv_item_add_comm_detail);
            TextView car_goods_number = view.findViewById(R.id.car_goods_number);
            TextView tv_item_minus_comm_detail = view.findViewById(R.id.tv_item_minus_comm_detail);
            TextView goods_attr = view.findViewById(R.id.goods_attr);
            LinearLayout choice_check_ll = view.findViewById(R.id.choice_check_ll);
            LinearLayout delete_close_ll = view.findViewById(R.id.delete_close_ll);
            LinearLayout imgIs_info = view.findViewById(R.id.imgIs_info);

            // The mode is applied per row, and the same value is handed to ShopCarEditCallBack
            // each time a row is bound, so that class sees the current mode once any row has been
            // drawn.
            if(isBoolean){
                choice_check_ll.setVisibility(View.VISIBLE);
                delete_close_ll.setVisibility(View.GONE);
                ShopCarEditCallBack.setIsBoolean(true);
            }else {
                choice_check_ll.setVisibility(View.GONE);
                delete_close_ll.setVisibility(View.VISIBLE);
                ShopCarEditCallBack.setIsBoolean(false);
            }

            // The index is copied into a final so the anonymous listeners below can report which
            // row they belong to.
            final int position = i;
            // The box takes the item's state before this listener is attached, so binding a
            // checked row reports no toggle.
            imgIsChecked.setChecked( mlist.getResult().getGoodsList().get(i).isCheck());
            // The listener receives the whole model, the index and the new state. The adapter does
            // not write isChecked back itself, so the model changes only if the listener updates
            // it.
            imgIsChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //回调，处理点击事件
                    lvItemChildViewOnckickListener.lvItemCbViewOnclick(mlist, position, isChecked);
                }
            });
            // Delete, add, minus and detail taps share one callback method and are told apart by
            // the ModeOclick value passed with them.
            delete_close_ll.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    //回调，处理点击事件

                    lvItemChildViewOnckickListener.lvItemChildViewOnclick(mlist, ShopCarFragment.ModeOclick.DELETE, position);

                }
            });
            tv_item_add_comm_detail.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    //回调，处理点击事件

                    lvItemChildViewOnckickListener.lvItemChildViewOnclick(mlist, ShopCarFragment.ModeOclick.ADD, position);

                }
            });
            tv_item_minus_comm_detail.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    //回调，处理点击事件

                    lvItemChildViewOnckickListener.lvItemChildViewOnclick(mlist, ShopCarFragment.ModeOclick.MINUS, position);

                }
            });
            imgIs_info.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    //回调，处理点击事件

                    lvItemChildViewOnckickListener.lvItemChildViewOnclick(mlist, ShopCarFragment.ModeOclick.GOODS_INFO, position);

                }
            });
            car_goods_info_txt.setText(mlist.getResult().getGoodsList().get(i).getName());
            // The quantity label puts "X" before the number, so 3 reads "X3". The count shown
            // between the plus and minus controls uses the same value.
            car_goods_info_nmb.setText("X"+mlist.getResult().getGoodsList().get(i).getNumber());
            car_goods_info_price.setText(mlist.getResult().getGoodsList().get(i).getPrice());
            car_goods_number.setText(mlist.getResult().getGoodsList().get(i).getNumber());
            // An empty attribute value hides the spec line. Any other value is shown after the
            // "已选规格: " label.
            if(!mlist.getResult().getGoodsList().get(i).getAttribute().getValue().equals("")){
                goods_attr.setText("已选规格: "+mlist.getResult().getGoodsList().get(i).getAttribute().getValue());
            }else {
                goods_attr.setVisibility(View.GONE);
            }
            // Unlike the classify grid, this thumbnail URL is used exactly as stored, with no site
            // prefix and no rounding transform.
            Glide.with(context).load(mlist.getResult().getGoodsList().get(i).getThumbURL())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.no_image)
                    .placeholder(R.mipmap.no_image)
                    .into(car_goods_info_img);
        }
        return view;
    }
}
