/*
 * Shows one service provider's detail page. initView binds the views and then starts two
 * independent network requests, one for the provider's info and one for its discounts. Their
 * callbacks fill different views through setData and setDiscounts, in whichever order the replies
 * arrive. setData also builds the call dialog and the call intent, so the call button does nothing
 * until the info has arrived. Confirming the dialog goes through request, which either starts the
 * call at once or asks for the phone permission and lets doNext start the call once the user
 * answers.
 */
package com.melmerix.hunliqiao.ui.activities.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenvario.wx.library.base.BaseActivity;
import com.fenvario.wx.library.utils.SpUtils;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.model.DiscountsBean;
import com.melmerix.hunliqiao.model.ImgBean;
import com.melmerix.hunliqiao.model.ResultDiscounts;
import com.melmerix.hunliqiao.model.ResultNewSupInfo;
import com.melmerix.hunliqiao.ui.activities.HotelADActivity;
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HotelInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to requestPermissions in request and checked again in doNext, so only the answer to
     * this activity's phone-permission prompt can start a call.
     */
    public static final int CALL_REQUEST_CODE = 101;
    /**
     * False means the summary is treated as collapsed, so the first tap on infoAll expands it.
     */
    private boolean isAllInfo;

    private String supId, userID;
    private AppBarLayout mBarLayout;
    private TextView mCall;
    private TextView mBook;
    private TextView identity;
    private TextView name;
    private RoundedImageView logo;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private LinearLayout tag1Layout;
    private TextView title;
    private TextView hotelTag1;
    private TextView hotelTag2;
    private TextView hotelTag3;
    private TextView picNumber;
    private TextView infoText;
    private TextView infoAll;
    private TextView address;
    private TextView canbiao;
    private TextView service;
    private TextView discounts;
    private ImageView back;
    /**
     * Image URLs of the provider. The list stays null until setData finds at least one image,
     * which is why onClick checks it before opening the gallery.
     */
    private List<String> pics;

    private List<Fragment> mFragments;
    /**
     * Built in setData together with intent. request and doNext read intent, and they are only
     * reached through this dialog, so a call never starts before setData has run.
     */
    private MaterialDialog dialog;
    private Intent intent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Any exception during setup is only logged. The steps after the failing one, including
        // both network requests, are then skipped.
        try {
            // The provider id from the "id" extra drives the info request, the discounts request
            // and booking.
            supId = getIntent().getStringExtra("id");
            userID = getIntent().getStringExtra("userid");
            mBarLayout = (AppBarLayout) findViewById(R.id.activity_hotel_appbar);
            mCall = (TextView) findViewById(R.id.activity_info_call_layout);
            mBook = (TextView) findViewById(R.id.book);
            identity = (TextView) findViewById(R.id.identity);
            name = (TextView) findViewById(R.id.name);
            back = (ImageView) findViewById(R.id.back);
            logo = (RoundedImageView) findViewById(R.id.activity_hotel_logo);
            tag1Layout = (LinearLayout) findViewById(R.id.tag_1_layout);
            title = (TextView) findViewById(R.id.title);
            hotelTag1 = (TextView) findViewById(R.id.tag_1);
            hotelTag2 = (TextView) findViewById(R.id.tag_2);
            hotelTag3 = (TextView) findViewById(R.id.tag_3);
            picNumber = (TextView) findViewById(R.id.pic_number);
            infoAll = (TextView) findViewById(R.id.info_all);
            canbiao = (TextView) findViewById(R.id.canbiao);
            address = (TextView) findViewById(R.id.address);
            infoText = (TextView) findViewById(R.id.info);
            service = (TextView) findViewById(R.id.service);
            discounts = (TextView) findViewById(R.id.discounts);
            mViewPager = (ViewPager) findViewById(R.id.activity_hotel_viewpager);
            mTabLayout = (TabLayout) findViewById(R.id.activity_hotel_tabs);
            setupViewPager();
            mCall.setOnClickListener(this);
            mBook.setOnClickListener(this);
            hotelTag1.setOnClickListener(this);
            picNumber.setOnClickListener(this);
            logo.setOnClickListener(this);
            back.setOnClickListener(this);
            infoAll.setOnClickListener(this);
            // Both calls return at once and fill the page from their callbacks later, so nothing
            // after initView may assume the data is loaded.
            getInfo();
            getDiscounts(supId);
        } catch (Exception e) {
            Log.e("", e.toString());
        }
    }


    private void setupViewPager() {
        mFragments = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotel_info;
    }

    @Override
    public void onClick(View v) {
        if (v == mCall) {
            // The dialog is made once the provider's info has come.
            if (dialog != null) dialog.show();
        } else if (v == back) {
            onBackPressed();
        } else if (v == mBook) {
            book();
        } else if (v == infoAll) {
            // Toggles between a three-line summary and an effectively unlimited one (1000 lines),
            // and swaps the link text to match.
            if (isAllInfo) {
                isAllInfo = false;
                infoText.setMaxLines(3);
                infoAll.setText("查看全部");
            } else {
                isAllInfo = true;
                infoText.setMaxLines(1000);
                infoAll.setText("收起");
            }
        } else if (v == hotelTag1) {
            startActivity(new Intent(this, HotelADActivity.class));
        } else if (v == picNumber || v == logo) {
            // pics is null when the provider returned no images, so the user gets a toast instead
            // of an empty gallery.
            if (pics != null && pics.size() > 0) {
                final Intent intent = new Intent(HotelInfoActivity.this, PhotoActivity.class);
                // The gallery opens at the first image and gets a copy of the URL list.
                intent.putExtra("now", 0);
                intent.putStringArrayListExtra("imgs", new ArrayList<>(pics));
                startActivity(intent);
            } else {
                Toast.makeText(HotelInfoActivity.this, "暂无封面", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 获取服务商信息
    private void getInfo() {
        ApiService.Companion.request(
                this,
                (s -> (
                        s.getFacilitatorInfo(supId)
                )),
                ((b, resultNewSupInfo) -> {
                    if (b) {
                        // The status code is compared as a string, so a reply with code "200"
                        // fills the page and any other code shows the server's message.
                        if ("200".equals(resultNewSupInfo.getMessage().getCode())) {
                            setData(resultNewSupInfo);
                        } else {
                            Toast.makeText(this, resultNewSupInfo.getMessage().getInform() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return null;
                })
        );
    }

    // 预约
    private void book() {
        ApiService.Companion.request(
                this,
                (s -> (
                                s.createUserAppointment(SpUtils.getString(this, "userId", ""), "0", supId)
                        )
                ),
                ((b, result) -> {
                            if (b) {
                                if ("200".equals(result.getMessage().getCode())) {
                                    Toast.makeText(HotelInfoActivity.this, "您的预约已送达，客服会尽快与您联系", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(HotelInfoActivity.this, result.getMessage().getInform() + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                            return null;
                        }
                )
        );
    }

    // 获取优惠
    private void getDiscounts(String facilitatorId) {
        OkGo.<String>post("http://203.0.113.10:52373/api/HQOAApi/GetFacilitatorBasicPreferences")
                .params("FacilitatorId", facilitatorId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // The raw body is parsed with Gson. Only onSuccess is handled, so on a
                        // failed request the discounts view keeps whatever text the layout gives
                        // it.
                        ResultDiscounts resultDiscounts = new Gson().fromJson(body, ResultDiscounts.class);

                        if ("200".equals(resultDiscounts.getMessage().getCode())) {
                            setDiscounts(resultDiscounts);
                        } else {
                            Toast.makeText(HotelInfoActivity.this, "" + resultDiscounts.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 给优惠赋值 将数据转化成html显示到控件上
    private void setDiscounts(ResultDiscounts resultDiscounts) {
        // Each discount is prefixed with "<br>" and a coloured bullet, and the first "<br>" is
        // then removed. For discounts "A" and "B" the result is bullet A, a line break, then
        // bullet B, with no blank first line.
        if (resultDiscounts.getData().size() > 0) {
            String document = "";
            for (DiscountsBean discountsBean : resultDiscounts.getData()) {     //从.getData()取出list中每一项元素赋值给discountsBean
                document += "<br><font color=\"#FA7896\">●</font>  " + discountsBean.getDiscount();
            }
            document = document.replaceFirst("<br>", "");
            // From API 24 the flags overload of Html.fromHtml is used. Older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                discounts.setText(Html.fromHtml(document, Html.FROM_HTML_MODE_LEGACY));
            } else {
                discounts.setText(Html.fromHtml(document));
            }
        } else {
            discounts.setText("当前无优惠");
        }
    }

    // 数据/推荐展示
    @SuppressLint("SetTextI18n")
    private void setData(ResultNewSupInfo resultNewSupInfo) {
        infoText.setText(resultNewSupInfo.getAbstract());
        address.setText(resultNewSupInfo.getAddress());
        // All three tags are hidden first, and only those the reply enables are shown again.
        tag1Layout.setVisibility(View.GONE);
        hotelTag2.setVisibility(View.GONE);
        hotelTag3.setVisibility(View.GONE);
        name.setText(resultNewSupInfo.getName());

        // 单独处理推荐
        if (resultNewSupInfo.getTag() != null && !"".equals(resultNewSupInfo.getTag())) {
            hotelTag1.setText(resultNewSupInfo.getTag());
            tag1Layout.setVisibility(View.VISIBLE);
        }
        // A tag is shown only when its flag is exactly 1. Any other value keeps it hidden.
        if (resultNewSupInfo.getXfyl() == 1) {
            hotelTag2.setVisibility(View.VISIBLE);
        }
        if (resultNewSupInfo.getHldb() == 1) {
            hotelTag3.setVisibility(View.VISIBLE);
        }

        // An empty meal mark shows the fallback text; otherwise commas become slashes, so
        // "2888,3888" is shown as "2888/3888".
        canbiao.setText("".equals(resultNewSupInfo.getMealMark()) ? "无餐标" : resultNewSupInfo.getMealMark().replaceAll(",", "/"));
        // A non-empty service charge is shown with a percent sign, so "10" becomes "10%".
        service.setText("".equals(resultNewSupInfo.getServiceCharge()) ? "无服务费" : resultNewSupInfo.getServiceCharge() + "%");

        // 准备电话对话框并设置电话号码
        dialog = new MaterialDialog(this);
        // The dialog shows the provider's phone number. The second button closes it and moves on
        // to placing the call.
        dialog.isTitleShow(false).btnNum(2).content("是否拨打此联系人电话: " + resultNewSupInfo.getPhone() + "？")
                .btnText("取消", "确定").setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                request();
            }
        });
        // An ACTION_CALL intent with a tel: URI for the same number. It needs the CALL_PHONE
        // permission, which request checks first.
        intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + resultNewSupInfo.getPhone()));

        // With no images the provider's logo URL is shown and pics stays null. Otherwise all image
        // URLs are collected and the first one is shown as the logo.
        if (resultNewSupInfo.getData().size() == 0) {
            Glide.with(HotelInfoActivity.this).load(resultNewSupInfo.getLogo()).into(logo);
            picNumber.setText("0 张图");
        } else {
            pics = new ArrayList<>();
            for (ImgBean imgBean : resultNewSupInfo.getData()) {
                pics.add(imgBean.getImgUrl());
            }
            picNumber.setText(pics.size() + " 张图");
            Glide.with(HotelInfoActivity.this).load(pics.get(0)).into(logo);
        }
    }

    private void request() {
        // If the permission is not granted yet, the call is deferred: the system prompt answers
        // through onRequestPermissionsResult, and doNext starts the call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_REQUEST_CODE);
        } else {
            // 已经获取到权限
            startActivity(intent);
        }
    }

    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == CALL_REQUEST_CODE) {
            // An empty grantResults array, which Android returns when the prompt is interrupted,
            // counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "已禁止", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
