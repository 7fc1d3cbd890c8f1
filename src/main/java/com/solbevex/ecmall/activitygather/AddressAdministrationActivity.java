/*
 * Lists the user's saved delivery addresses and lets each one be edited, made default or deleted.
 * The list is fetched from the server in Instantiation and again in every onStart, parsed with
 * Gson into addressMgModle, and shown through an AddressAdapter that reports row button taps back
 * through lvitemOnclick. Edits hand the chosen row to AddNewAddressActivity through the static
 * UserChangeAdressModle fields. Default and delete go straight to AddNewAddressNateWork, whose
 * success handler reloads the list. The back extra and the static AddressCallBack flag decide
 * where leaving the screen goes and whether tapping a row selects it.
 */
package com.solbevex.ecmall.activitygather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.MainActivity;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.AddressAdapter;
import com.solbevex.ecmall.callback.AddressCallBack;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.http.UserAddressHttpBiz;
import com.solbevex.ecmall.modle.AddressMgModle;
import com.solbevex.ecmall.modle.UserChangeAdressModle;
import com.google.gson.Gson;

public class AddressAdministrationActivity extends AppCompatActivity {
    private LinearLayout address_confirm_ll;
    private AutoGridView address_gv;
    private ImageView img_back_address_activity;
    private TextView activity_address_no_more;
    /**
     * Compared with "2": when equal, leaving goes to MainActivity with fragment_Tag_name
     * userCenterFragment, and anything else leads to FirmOrderActivity.
     */
    private String back;

    /**
     * Holds the last list parsed from the server, and row positions from the grid index into its
     * getResult() list.
     */
    private AddressMgModle addressMgModle;
    private AddressAdapter addressAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_administration);
        back = getIntent().getStringExtra("back");
        Instantiation();
        SysApplication.getInstance().addActivity(this);
    }
    public void Instantiation(){
        address_gv = (AutoGridView) findViewById(R.id.address_gv);
        address_confirm_ll = (LinearLayout) findViewById(R.id.address_confirm_ll);
        img_back_address_activity = (ImageView) findViewById(R.id.img_back_address_activity);
        activity_address_no_more = (TextView) findViewById(R.id.activity_address_no_more);
        //点击设置新地址
        address_confirm_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the form empty. No address_id is passed, so AddNewAddressActivity skips
                // prefilling, and action "add" makes it close after a successful save.
                startActivity(new Intent(AddressAdministrationActivity.this, AddNewAddressActivity.class)
                .putExtra("back",back)
                        .putExtra("action","add")
                );
            }
        });
        //返回键监听
        img_back_address_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Leaving toward FirmOrderActivity sets the AddressCallBack flag to true. A true
               // flag stops row taps from selecting an address here and lets the delete and
               // default success toasts show.
               if(!back.equals("2")){
                   startActivity(new Intent(AddressAdministrationActivity.this, FirmOrderActivity.class));
                   finish();
                   AddressCallBack.setIsboolean(true);
               }
                else {
                   startActivity(new Intent(AddressAdministrationActivity.this, MainActivity.class)
                           .putExtra("fragment_Tag_name", "userCenterFragment")
                           .putExtra("number","2")
                   );
                   finish();
               }
            }
        });

        //item点击监听
        address_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Rows act as a selection only while the flag is false. The tapped row is sent as
               // the new default, copied into UserChangeAdressModle, FirmOrderActivity is opened,
               // and this screen finishes without waiting for the reply. The reply's toast stays
               // hidden because the flag is still false.
               if(!AddressCallBack.getIsboolean()){
                   AddNewAddressNateWork(
                           addressMgModle.getResult().get(position).getConsignee(),
                           "default",
                           addressMgModle.getResult().get(position).getMobile(),
                           addressMgModle.getResult().get(position).getAddress(),
                           addressMgModle.getResult().get(position).getProvince(),
                           addressMgModle.getResult().get(position).getCity(),
                           addressMgModle.getResult().get(position).getDistrict(),
                           addressMgModle.getResult().get(position).getId()
                           );
                   CommonAdress(position);
                   startActivity(new Intent(AddressAdministrationActivity.this, FirmOrderActivity.class));
                   finish();
                   AddressCallBack.setIsboolean(false);
               }

            }
        });


        //网络请求
        AddressMgNateWork();
    }

    /**
     * Runs each time the screen becomes visible, so returning from AddNewAddressActivity shows the
     * added or edited address. On first launch this follows the request already made in
     * Instantiation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AddressMgNateWork();
    }

    public enum    ModeOclick {
        TOLERATE,
        EDIT,
        DELETE
    }
    /**
     * Copies each field of the row at position into the static UserChangeAdressModle, which
     * AddNewAddressActivity reads to prefill an edit. position must fall within getResult().
     */
    public void CommonAdress(int position){
        UserChangeAdressModle.setAddress_id(addressMgModle.getResult().get(position).getId());
        UserChangeAdressModle.setConsignee(addressMgModle.getResult().get(position).getConsignee());
        UserChangeAdressModle.setProvince(addressMgModle.getResult().get(position).getProvince());
        UserChangeAdressModle.setCity(addressMgModle.getResult().get(position).getCity());
        UserChangeAdressModle.setAddress(addressMgModle.getResult().get(position).getAddress());
        UserChangeAdressModle.setDistrict(addressMgModle.getResult().get(position).getDistrict());
        UserChangeAdressModle.setMobile(addressMgModle.getResult().get(position).getMobile());
        UserChangeAdressModle.setAddress_id(addressMgModle.getResult().get(position).getId());
    }
    /**
     * The addressMgModle used inside setAddress is the argument the adapter passes in, and it
     * hides the field of the same name.
     */
    LvItemChildViewOnckickListener lvitemOnclick = new LvItemChildViewOnckickListener() {
        @Override
        public void setAddress(AddressMgModle addressMgModle, ModeOclick modeOclick, int position) {
            switch (modeOclick){
                case EDIT:
                    CommonAdress(position);
                    startActivity(new Intent(AddressAdministrationActivity.this, AddNewAddressActivity.class)
                            .putExtra("back",back)
                            .putExtra("address_id",addressMgModle.getResult().get(position).getId())
                            .putExtra("action","update")
                    );
                    break;
                case TOLERATE:
                    AddNewAddressNateWork(
                            addressMgModle.getResult().get(position).getConsignee(),
                            "default",
                            addressMgModle.getResult().get(position).getMobile(),
                            addressMgModle.getResult().get(position).getAddress(),
                            addressMgModle.getResult().get(position).getProvince(),
                            addressMgModle.getResult().get(position).getCity(),
                            addressMgModle.getResult().get(position).getDistrict(),
                            addressMgModle.getResult().get(position).getId()
                    );
                    CommonAdress(position);
                    break;
                case DELETE:
                    AddNewAddressNateWork(
                            addressMgModle.getResult().get(position).getConsignee(),
                            "delete",
                            addressMgModle.getResult().get(position).getMobile(),
                            addressMgModle.getResult().get(position).getAddress(),
                            addressMgModle.getResult().get(position).getProvince(),
                            addressMgModle.getResult().get(position).getCity(),
                            addressMgModle.getResult().get(position).getDistrict(),
                            addressMgModle.getResult().get(position).getId()
                    );
                    // The row is removed locally right away so the grid updates before the server
                    // replies. A successful delete then reloads the whole list.
                    addressMgModle.getResult().remove(position);
                    break;
            }
            // Redraws the grid after every mode. For EDIT the data has not changed, since the edit
            // happens in the other screen.
            addressAdapter.notifyDataSetChanged();

        }
    };
    public interface LvItemChildViewOnckickListener{
        void setAddress(AddressMgModle addressMgModle, ModeOclick modeOclick, int position);
    }


    //设置适配器，向适配器中添加数据
    private void setSaveData(AddressMgModle mlist){
        // A missing or empty list leaves the current adapter in place. AddressMgNateWork handles
        // the empty reply itself by showing the no-more text.
        if(mlist==null||mlist.getResult().size()==0){
            return;
        }else {
            addressAdapter = new AddressAdapter(AddressAdministrationActivity.this,mlist,lvitemOnclick);
            address_gv.setAdapter(addressAdapter);
        }

    }


    public void AddressMgNateWork(){
        UserAddressHttpBiz.AddressMangmentInfo(
                String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(), "userId", "")),
                new DResponseCallBack<Long>() {
                    @Override
                    public void Success(String Result) {
                         // The whole reply is parsed before its list is checked. An empty list
                         // shows the no-more text and leaves the grid as it was, and otherwise the
                         // grid gets a fresh adapter.
                         addressMgModle= new Gson().fromJson(Result,AddressMgModle.class);
                        if(addressMgModle.getResult().size()==0){
                            activity_address_no_more.setVisibility(View.VISIBLE);
                        }else{
                            activity_address_no_more.setVisibility(View.GONE);
                            setSaveData(addressMgModle);
                        }

                    }

                    @Override
                    public void Fail(String ErrMsg) {
                        if(ErrMsg.equals("msg")){
                            Toast.makeText(getApplicationContext(),"请检查您的网络！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    //设置地址的操作请求

    public void AddNewAddressNateWork(
            final String consignee,
            final String action,
            String mobile,
            String address,
            String province,
            String city,
            String district,
            String address_id
    ){
        UserAddressHttpBiz.AddNewAddressInfo(
                String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(), "userId", "")),
                consignee,
                action,
                mobile,
                address,
                province,
                city,
                district,
                address_id,
                new DResponseCallBack<Long>() {
                    @Override
                    public void Success(String Result) {
                        // Only "delete" and "default" are handled here. Both reload the list, and
                        // their toasts appear only when the AddressCallBack flag is true.
                        if(Result.equals("success")){
                            switch (action){
                                case "delete":
                                    AddressMgNateWork();
                                    if(AddressCallBack.getIsboolean()){
                                        Toast.makeText(getApplicationContext(),"已删除！",Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                case "default":
                                    AddressMgNateWork();
                                    if(AddressCallBack.getIsboolean()){
                                        Toast.makeText(getApplicationContext(),"收货地址设置成功！",Toast.LENGTH_LONG).show();
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void Fail(String ErrMsg) {
                        // A failure message other than "msg" is ignored, so the user sees nothing.
                        if(ErrMsg.equals("msg")){
                            Toast.makeText(getApplicationContext(),"请检查您的网络！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    //返回键被按下。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key leaves the screen; other keys keep their normal action.
        if (keyCode!=KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }
        //控制返回键，判断是否从订单概览进入的此页面
        if(!back.equals("2")){
            // Here the back key behaves like the back image: FirmOrderActivity opens, this screen
            // finishes and the flag turns true. When back is "2", the value 2 goes to
            // ReturnKeyCallBack.KeyBackAction in place of the key code, and its result is returned
            // in both cases.
            startActivity(new Intent(AddressAdministrationActivity.this, FirmOrderActivity.class));
            finish();
            AddressCallBack.setIsboolean(true);
        }else keyCode=2;
        return ReturnKeyCallBack.KeyBackAction( AddressAdministrationActivity.this,keyCode);
    }
}
