/*
 * Binds an AddressMgModle's result list to address rows and inflates a new view on every call.
 * Each row's set-default, delete and edit taps go to the activity's LvItemChildViewOnckickListener
 * with a ModeOclick value and the row position. The listener receives the whole model plus the
 * index, so it reads the row from the same list the adapter shows.
 */
package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.activitygather.AddressAdministrationActivity;
import com.solbevex.ecmall.modle.AddressMgModle;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private AddressMgModle mlist;
    /**
     * Callback owned by AddressAdministrationActivity; every button tap in a row ends in its
     * setAddress.
     */
    private AddressAdministrationActivity.LvItemChildViewOnckickListener lvitemOnclick;

    public AddressAdapter(Context context,  AddressMgModle mlist, AddressAdministrationActivity.LvItemChildViewOnckickListener lvitemOnclick) {
        this.context = context;
        this.mlist = mlist;
        this.lvitemOnclick = lvitemOnclick;
    }

    @Override
    public int getCount() {
        // The count is read straight from getResult(), so both the model and its result list must
        // be non-null before the adapter is attached.
        return mlist.getResult().size();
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
        // A fresh row is inflated on every call and any recycled view is ignored, so no text or
        // listener carries over from another position. Because the parent is null, the layout
        // root's own layout parameters are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.address_gv_item, null);
        if (view != null) {
            TextView consignee_txt = view.findViewById(R.id.consignee_txt);//收货人
            TextView mobile_txt = view.findViewById(R.id.mobile_txt);//收货人电话
            TextView address_txt = view.findViewById(R.id.address_txt);//所在地区+详细地址
            final TextView normal_address_id_txt = view.findViewById(R.id.normal_address_id_txt);//默认地址
            final TextView address_id_txt = view.findViewById(R.id.address_id_txt);//设为默认按钮
            TextView address_item_delete = view.findViewById(R.id.address_item_delete);//删除
            TextView edit_txt = view.findViewById(R.id.edit_txt);//编辑
            consignee_txt.setText(mlist.getResult().get(i).getConsignee());
            mobile_txt.setText(mlist.getResult().get(i).getMobile());
            // Example: province A, city B, district C and address D display as A、B、C、D.
            address_txt.setText(mlist.getResult().get(i).getProvince() + "、" + mlist.getResult().get(i).getCity() + "、" + mlist.getResult().get(i).getDistrict() + "、" + mlist.getResult().get(i).getAddress());
            // Only one of the two labels is written. With isDefault 1, normal_address_id_txt gets
            // the default-address text; with any other value, address_id_txt gets the set-default
            // text. The other view keeps what the layout gives it.
            if (mlist.getResult().get(i).getIsDefault() == 1) {
                normal_address_id_txt.setText("默认地址");
            } else {
                address_id_txt.setText("设置默认");

            }
            // i is final so that each anonymous listener captures the position its row was built
            // for.
            address_id_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lvitemOnclick.setAddress(mlist, AddressAdministrationActivity.ModeOclick.TOLERATE, i);
                }
            });
            address_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lvitemOnclick.setAddress(mlist, AddressAdministrationActivity.ModeOclick.DELETE, i);
                }
            });
            edit_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lvitemOnclick.setAddress(mlist, AddressAdministrationActivity.ModeOclick.EDIT, i);
                }
            });
        }

        return view;
    }

}
