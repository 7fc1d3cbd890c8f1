/*
 * Lets the user enter a new delivery address or edit a saved one, then sends it to the server.
 * onCreate reads the back, address_id and action extras, and when address_id is present the form
 * is prefilled from the values held in UserChangeAdressModle. Tapping the location text opens a
 * bottom dialog of three pickers that fills the province, city and district fields. Tapping the
 * submit button runs getJsonStr, which validates the fields in turn and only then calls
 * AddNewAddressNateWork. On a "success" reply for action "add" or "update", the screen shows a
 * toast and closes.
 */
package com.solbevex.ecmall.activitygather;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.citychoice.ScrollerNumberPicker;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.http.UserAddressHttpBiz;
import com.solbevex.ecmall.modle.UserChangeAdressModle;

public class AddNewAddressActivity extends AppCompatActivity {
    private ImageView img_back_new_address_activity;
    private TextView add_new_location;
    private EditText new_address_consignee;
    private EditText new_address_contact_number;
    private EditText new_address_full;
    private Button btn_new_address;

    private String province;
    private String city;
    private String district;
    private String address_id;
    private String back;
    private String action;

    /**
     * Picks which validation rule isPCD or setHaveEdError applies to the field passed with it.
     */
    private enum EdTestValue{
        USERNAME,
        MOBILE,
        ADD_NEW_LOCATION,
        ADDRESS,
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_newaddress);
        // The caller sets action to "add" or "update". It is forwarded to the server and chooses
        // the toast shown after a successful save, while address_id stays null for a new address.
        back = getIntent().getStringExtra("back");
        address_id = getIntent().getStringExtra("address_id");
        action = getIntent().getStringExtra("action");
        Instantiation();
        SysApplication.getInstance().addActivity(this);
    }
    public void Instantiation(){
        img_back_new_address_activity = (ImageView) findViewById(R.id.img_back_new_address_activity);
        add_new_location = (TextView) findViewById(R.id.add_new_location);
        new_address_consignee = (EditText) findViewById(R.id.new_address_consignee);
        new_address_contact_number = (EditText) findViewById(R.id.new_address_contact_number);
        new_address_full = (EditText) findViewById(R.id.new_address_full);
        btn_new_address = (Button) findViewById(R.id.btn_new_address);

        img_back_new_address_activity.setOnClickListener(new MyClick());
        add_new_location.setOnClickListener(new MyClick());
        btn_new_address.setOnClickListener(new MyClick());
        // Only an edit request carries address_id, so only then is the form prefilled. A new
        // address starts empty and sends address_id as null.
        if(address_id!=null){
            setEdOldValue();
        }

    }
    /**
     * Reads the static fields of UserChangeAdressModle, which the address list fills through
     * CommonAdress just before it starts this screen for an edit. Province, city and district are
     * joined with the same separator AddressDialog uses, so the location check sees non-empty
     * text.
     */
    public void setEdOldValue(){
        new_address_consignee.setText(UserChangeAdressModle.getConsignee());
        new_address_contact_number.setText(UserChangeAdressModle.getMobile());
        new_address_full.setText(UserChangeAdressModle.getAddress());
        province = UserChangeAdressModle.getProvince();
        city = UserChangeAdressModle.getCity();
        district = UserChangeAdressModle.getDistrict();
        add_new_location.setText(province+"、"+city+"、"+district);
        btn_new_address.setText("保存修改");
    }
    //先进行text的非空验证
    public void getJsonStr(){
        // Fields are checked in the order name, location, detailed address, mobile, and the first
        // failure returns at once, so one tap flags at most one field.
        if(!setHaveEdError(new_address_consignee, EdTestValue.USERNAME))
            return;
        if(!isPCD(add_new_location,EdTestValue.ADD_NEW_LOCATION))
            return;
        if(!setHaveEdError(new_address_full,EdTestValue.ADDRESS))
            return;
        if(!setHaveEdError(new_address_contact_number, EdTestValue.MOBILE))
            return;
            AddNewAddressNateWork(new_address_consignee.getText().toString(),
                    action,
                    new_address_contact_number.getText().toString(),
                    new_address_full.getText().toString(),
                    province,
                    city,
                    district,
                    address_id);
    }


    /**
     * Location text counts as missing only when it is empty or a single space, so any picked value
     * such as "A、B、C" passes. On failure the text is cleared so the coloured hint shows in its
     * place, and any other rule value falls through to true.
     */
    private boolean isPCD(TextView ed,EdTestValue edTestValue){
        String value;
        value=ed.getText().toString();
        switch (edTestValue){

            case ADD_NEW_LOCATION:
                if("".equals(value)||" ".equals(value)){
                    ed.setText("");
                    ed.setHint("未选择省市区");
                    ed.setHintTextColor(getResources().getColor(R.color.txt_click_color));
                    return false;
                }else {
                    return true;
                }

        }
        return true;
    }
    private  boolean setHaveEdError(EditText ed,EdTestValue edTestValue){
        String value;
        value=ed.getText().toString();
        switch (edTestValue){
            case USERNAME:
                // An empty name is cleared and given a hint. A name containing a space keeps its
                // text and raises a toast instead, and both cases block submission.
                if(ed.getText()==null||"".equals(ed.getText().toString())){
                    ed.setText("");
                    ed.setHint("请输入收件人姓名");
                    ed.setHintTextColor(getResources().getColor(R.color.txt_click_color));
                    return false;
                }else {
                    if(ed.getText().toString().contains(" ")) {
                        Toast.makeText(this, "收件人姓名,不能有空格!", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    else return true;
                }
            case MOBILE:
                // matches() tests the whole string, so the number must be exactly 11 digits
                // starting with 1. For example, "13800000000" passes, while "1380000000" (10
                // digits) or "23800000000" fails and is cleared.
                String telRegex = "[1]\\d{10}";
                if (!value.matches(telRegex)) {
                    ed.setText("");
                    ed.setHint("手机号格式不正确！");
                    ed.setHintTextColor(getResources().getColor(R.color.txt_click_color));
                    return false;
                }else return true;
            case ADDRESS:
                // The detailed address needs at least two characters, so "A" is rejected and
                // cleared while "AB" is accepted. Whitespace is not trimmed, so two spaces also
                // pass.
                if(value.length()<2){
                    ed.setText("");
                    ed.setHint("请输入详细的地址！");
                    ed.setHintTextColor(getResources().getColor(R.color.txt_click_color));
                    return false;
                }else return true;
        }
        return  true;
    }

    public void AddressDialog(){
        // Builds the dialog from the addressdialog layout, which holds three ScrollerNumberPicker
        // views for province, city and district.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Dialog);
        View views = LayoutInflater.from(this).inflate(R.layout.addressdialog,null);
        builder.setView(views);
        //定位的线性布局
        LinearLayout addressdialog_linearlayout = (LinearLayout) views.findViewById(R.id.addressdialog_linearlayout);
        final ScrollerNumberPicker provincePicker = (ScrollerNumberPicker) views.findViewById(R.id.province);
        final ScrollerNumberPicker cityPicker = (ScrollerNumberPicker) views.findViewById(R.id.city);
        final ScrollerNumberPicker counyPicker = (ScrollerNumberPicker) views.findViewById(R.id.couny);
         // builder.show() creates and displays the dialog. Its window is then moved to the bottom,
         // given the mystyle animation, and set to full width with wrap-content height through its
         // layout attributes.
         final AlertDialog dialog = builder.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Tapping the dialog's linear layout confirms the choice. The three selected texts go into
        // the fields sent on submit and are shown joined by 、 before the dialog closes.
        addressdialog_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                province  = provincePicker.getSelectedText();
                city  = cityPicker.getSelectedText();
                district  = counyPicker.getSelectedText();
                add_new_location.setText(province+"、"+city+"、"+district);
                dialog.dismiss();
            }
        });

    }

    /**
     * One listener class routes all three clickable views by their id, and each view gets its own
     * instance.
     */
    public class MyClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.img_back_new_address_activity:
                    finish();
                    break;
                case R.id.add_new_location:
                    AddressDialog();
                    break;
                case R.id.btn_new_address:
                    getJsonStr();
                    break;
            }
        }
    }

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
        // The user id comes from SharedPreferences under "userId" and defaults to an empty string
        // when it has never been saved.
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
                        // Only the exact text "success" counts. Any other result, or an action
                        // other than "add"/"update" or none, leaves the screen open with no message.
                        if(Result.equals("success") && action!=null){
                            switch (action){
                                case "add":
                                    Toast.makeText(getApplicationContext(),"已添加！",Toast.LENGTH_LONG).show();
                                    finish();
                                    break;
                                case "update":
                                    Toast.makeText(getApplicationContext(),"编辑成功！",Toast.LENGTH_LONG).show();
                                    finish();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void Fail(String ErrMsg) {
                        // Only a failure message equal to "msg" shows the network toast, and any
                        // other failure passes silently.
                        if(ErrMsg.equals("msg")){
                            Toast.makeText(getApplicationContext(),"请检查您的网络！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }
}
