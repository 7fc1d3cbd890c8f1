/*
 * Shows a product's top section: an image carousel with page dots, name, prices, sales and pv
 * lines, a share button and an agent-price line. The host must let onCreateView run first, since
 * it binds every view, and then call setVpData with image URLs and setDateInfo with the product
 * model. setDateInfo also stores the image and link that the share dialog later sends. Carousel
 * state is shared through mList, which feeds the pager and tells the share button whether the
 * product has images, and through lastPosition, which the dot builder resets and the page listener
 * updates.
 */
package com.solbevex.ecmall.fragmentgather.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.activitygather.AboutActivity;
import com.solbevex.ecmall.adapter.DescriptionAdapter;
import com.solbevex.ecmall.commoncontrol.ShareDialog;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.modle.MoreDetailModle;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class DescriptionFragment extends Fragment {
    private ViewPager description_vg;//vg轮播图

    /**
     * Holds one inflated page view per image URL; the share button reads an empty list as a
     * product that is no longer on sale.
     */
    private List<View> mList = new ArrayList<>();//集合

    private DescriptionAdapter descriptionAdapter;//适配器对象

    private View view;

    //商品信息控件
    private TextView desc_cost_price;//经纪人专享价
    private TextView desc_goods_name;//商品名
    private TextView desc_shop_price;//标题下面的本店价
    private TextView desc_market_price;//添加删除线的市场价
    private TextView cumulative_sales_volume;  //累计销售量
    private TextView integration_pv;  //赠送积分
    private TextView integration_workability;  //可使用积分

    //  定义 点的变量
    private LinearLayout point_detail;  //点的布局
    /**
     * Index of the dot currently drawn as selected; the page listener dims this dot before moving
     * the highlight.
     */
    private int lastPosition;  //定义一个变量记录上一页位置

    //  定义分享按钮
    private LinearLayout desc_share_ll;  //分享按钮布局


    //  定义获取到的分享参数
    private String imgstr;  //图片地址
    /**
     * Built in setDateInfo and sent with every share; it stays null until that method runs.
     */
    private UMImage image;
    private String goods_id;//商品id
    private String url;//分享链接
    private String goods_name;//商品名

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_description, container, false);

        //初始化控件
        Instantiation();
        return view;
    }

    /**
     * 进行控件初始化
     */
    public void Instantiation() {
        description_vg = (ViewPager) view.findViewById(R.id.description_vg);
        point_detail = (LinearLayout) view.findViewById(R.id.point_detail); //点
        desc_share_ll = (LinearLayout) view.findViewById(R.id.desc_share_ll); //分享按钮

        desc_cost_price = (TextView) view.findViewById(R.id.desc_cost_price); //经纪人专享价
        desc_goods_name = (TextView) view.findViewById(R.id.desc_goods_name); //商品名
        desc_shop_price = (TextView) view.findViewById(R.id.desc_shop_price);//标题下面的本店价
        cumulative_sales_volume = (TextView) view.findViewById(R.id.cumulative_sales_volume);//销售量
        integration_pv = (TextView) view.findViewById(R.id.integration_pv); //赠送积分
        integration_workability = (TextView) view.findViewById(R.id.integration_workability);  //可使用积分


        desc_market_price = (TextView) view.findViewById(R.id.desc_market_price);//市场价
        desc_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //添加删除线的市场价

        //添加vg轮播图的翻页监听
        description_vg.addOnPageChangeListener(new DescriptionClick());

        //点击分享弹出分享对话框
        desc_share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the carousel's page count to decide whether the product is still listed, so
                // sharing opens only after setVpData has run with at least one URL.
                if (mList.size() == 0){  //mList 为0 无商品

                    Toast.makeText(getActivity(), "该商品已下架！", Toast.LENGTH_SHORT).show();
                }else{

                    ShareDialog();
                }
            }
        });
        desc_cost_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the agent-price line opens AboutActivity.
                startActivity(new Intent(getActivity(), AboutActivity.class));

            }
        });


    }

    /**
     * 接收轮播图图片地址
     *
     * @param imageUrls
     */
    public void setVpData(List<String> imageUrls) {
        // Clearing first lets repeated calls replace the carousel instead of appending to it;
        // imageUrls must not be null.
        mList.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            View mView = LayoutInflater.from(getActivity()).inflate(R.layout.description_vg_item, null);
            // Glide loads each URL into this page's image view, caches the source image on disk
            // and shows no_image if the load fails.
            ImageView mImg = (ImageView) mView.findViewById(R.id.img_vp_item_comm_detail_frag);
            //加载轮播图图片
            Glide.with(getActivity()).load(imageUrls.get(i)).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.no_image).into(mImg);
            mList.add(mView);
        }
        // Each call sets a fresh adapter, and only then are the dots rebuilt: one per page, with
        // dot 0 highlighted to match the first page.
        descriptionAdapter = new DescriptionAdapter(mList);
        description_vg.setAdapter(descriptionAdapter);


        //  设置点
        setImageViewVist();

    }

    /**
     * 设置商品信息
     *
     * @param mlist
     */
    public void setDateInfo(MoreDetailModle mlist) {
        //接收用于分享的图片URL
        imgstr = mlist.getResult().getHdimgURL();
        // Every value below comes from mlist.getResult(), so the model must carry a result. The
        // views bound in onCreateView must already exist, so this runs after the view is created.
        image = new UMImage(getActivity(), imgstr);

        //获取商品id
        goods_id = mlist.getResult().getId();
        url = "https://www.shop.example/mobile/goods.php?id="+goods_id;

        //获取商品名
        goods_name = mlist.getResult().getName();

        desc_goods_name.setText(mlist.getResult().getName()); //商品名
        //根据会员等级显示价格

         switch ((String) SharedPreferencesUtils.getParam(getActivity(), "user_Rank", "")){
             // Reads the stored member rank with an empty default. Only the ordinary-member rank
             // gets the retail price; any other value, including the default when no rank is
             // stored, shows the agent price. For example, an agent price of 88 shows as ￥88.
             case "普通会员":
                 desc_shop_price.setText("￥" + mlist.getResult().getRetailPrice());
                 break;
             default:
                 desc_shop_price.setText("￥" + mlist.getResult().getAgentPrice());

         }

        desc_market_price.setText("￥" + mlist.getResult().getMarketPrice() + "元");//市场价


        desc_cost_price.setText("经纪人专享价:  ￥" + mlist.getResult().getAgentPrice() + "   如何成为经纪人>>");//经纪人专享


        cumulative_sales_volume.setText("累计销量：" + mlist.getResult().getBuyNumber());//累计销售量

        // A userId equal to the lookup default marks a guest, who gets a login prompt in place of
        // the pv figure; logged-in users see getPv.
        if ("".equals(SharedPreferencesUtils.getParam(getActivity(), "userId", ""))){//判断是否是注册用户 userId值为“” 执行if

            integration_pv.setText("赠送pv：登陆后显示赠送pv");//赠送PV
        }else {
            integration_pv.setText("赠送pv：" + mlist.getResult().getPv());//赠送PV
        }
        integration_workability.setText("可使用积分：" + mlist.getResult().getPv());//可使用积分
    }

    /**
     * 设置小图片 轮播图的点
     */
    public void setImageViewVist() {
        // Old dots are removed and lastPosition is reset, so a second setVpData call neither
        // duplicates dots nor dims a dot index that no longer exists.
        point_detail.removeAllViews();
        lastPosition = 0;
        // Creates one dot per page; with three images, dot 0 gets the point image and dots 1 and 2
        // get light_point.
        for (int i = lastPosition; i < mList.size(); i++) {
            ImageView point = new ImageView(getActivity());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are pixel values, not dp, so this spacing does not scale with
            // screen density.
            params.rightMargin = 20;//右间距
            params.bottomMargin = 15;//底间距
            params.topMargin = 10;
            point.setLayoutParams(params);
            if (i == lastPosition) {
                point.setBackgroundResource(R.mipmap.point);
            } else {
                point.setBackgroundResource(R.mipmap.light_point);
            }
            point_detail.addView(point);
        }
    }

    /**
     * Shows a bottom-anchored share sheet with five platform entries. Each entry is wired to a
     * MyClick that shares the image and link stored by setDateInfo.
     */
    public void ShareDialog(){
        ShareDialog shareDialog = new ShareDialog(getContext(), R.style.Dialog);//创建对话框对象
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);//设置弹出动画
        shareDialog.show();
        // Width and height are set on the window after show, which stretches the sheet to the full
        // screen width while its height follows its content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        //初始化控件
        LinearLayout desc_share_wx = (LinearLayout) shareDialog.findViewById(R.id.desc_share_wx);
        LinearLayout desc_share_wxq = (LinearLayout) shareDialog.findViewById(R.id.desc_share_wxq);
        LinearLayout desc_share_qq = (LinearLayout) shareDialog.findViewById(R.id.desc_share_qq);
        LinearLayout desc_share_kj = (LinearLayout) shareDialog.findViewById(R.id.desc_share_kj);
        LinearLayout desc_share_xl = (LinearLayout) shareDialog.findViewById(R.id.desc_share_xl);

        //  添加监视事件
        desc_share_wx.setOnClickListener(new MyClick());//微信
        desc_share_wxq.setOnClickListener(new MyClick());//微信朋友圈
        desc_share_qq.setOnClickListener(new MyClick());//QQ
        desc_share_kj.setOnClickListener(new MyClick());//QQ空间
        desc_share_xl.setOnClickListener(new MyClick());//新浪微博
    }
    /**
     * Every branch shows a short toast, then sends the same fixed title, the image and the goods
     * link to one platform through the social sharing library. Ids not listed fall through and do
     * nothing.
     */
    public class MyClick implements View.OnClickListener {//点击事件
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.desc_share_wx:
                    Toast.makeText(getActivity(),"正在调取微信分享...",Toast.LENGTH_SHORT).show();
                    //微信
                    new ShareAction(getActivity())
                            .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                            .withTitle("示例商城")//标题
                            .withMedia(image)//分享图片
                            .withTargetUrl(url)//分享链接
                            .share();
                    break;
                case R.id.desc_share_wxq:
                    Toast.makeText(getActivity(),"正在调取朋友圈分享...",Toast.LENGTH_SHORT).show();
                    //微信朋友圈
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withTitle("示例商城")
                            .withMedia(image)
                            .withTargetUrl(url)
                            .share();
                    break;
                case R.id.desc_share_qq:
                    Toast.makeText(getActivity(),"正在调取QQ分享...",Toast.LENGTH_SHORT).show();
                    //QQ
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                            .withTitle("示例商城")
                            .withMedia(image)
                            .withTargetUrl(url)
                            .share();
                    break;
                case R.id.desc_share_kj:
                    Toast.makeText(getActivity(),"正在调取QQ空间分享...",Toast.LENGTH_SHORT).show();
                    //QZONE 就是QQ空间
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                            .withTitle("示例商城")
                            .withMedia(image)
                            .withTargetUrl(url)
                            .share();
                    break;
                case R.id.desc_share_xl:
                    Toast.makeText(getActivity(),"正在调取新浪分享...",Toast.LENGTH_SHORT).show();
                    //新浪微博
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)
                            .withTitle("示例商城")
                            .withMedia(image)
                            .withTargetUrl(url)
                            .share();
                    break;
            }
        }
    }

    /**
     * 轮播图翻页监听 切换指示点
     */
    public class DescriptionClick implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the new page's dot before dimming the old one, then records the new page.
            // For example, swiping from page 0 to page 2 lights dot 2, dims dot 0 and sets
            // lastPosition to 2.
            point_detail.getChildAt(position).setEnabled(true);
            point_detail.getChildAt(position).setBackgroundResource(R.mipmap.point);
            point_detail.getChildAt(lastPosition).setEnabled(false);
            point_detail.getChildAt(lastPosition).setBackgroundResource(R.mipmap.light_point);
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


}
