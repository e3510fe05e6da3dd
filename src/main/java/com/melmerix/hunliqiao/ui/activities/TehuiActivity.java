/*
 * Detail screen for the banquet hall item named by the "id" extra. init binds the views, builds a
 * date picker and starts the detail and price requests. Each reply arrives on its own, and its
 * callback touches only its own views and fields. The detail reply fills the hall's text, images
 * and picture URL list, and the price reply replaces the rows of a horizontal list. A date picked
 * in the picker is kept in selectTime.
 */
package com.melmerix.hunliqiao.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmerix.hunliqiao.R;

import com.bumptech.glide.Glide;
import com.fenvario.wx.library.base.BaseActivity;
import com.fenvario.wx.library.utils.DateUtilKt;
import com.melmerix.hunliqiao.adapter.TehuiPriceAdapter;
import com.melmerix.hunliqiao.adapter.XmlPictAdapter;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.model.BanquetDetailBackData;
import com.melmerix.hunliqiao.model.ResultHomeReveseList;
import com.melmerix.hunliqiao.model.TehuiPriceBean;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TehuiActivity extends BaseActivity implements OnDateSetListener, View.OnClickListener {

    private ImageView adPic1;
    private RoundedImageView logo;
    private TextView rate;
    private TextView address;
    private TextView name;
    private TextView info;
    private TextView hotel;
    private TextView tohandgift;

    private TimePickerDialog mPickerDialog;
    /**
     * format gives the year and month with the Chinese unit characters, and format2 gives only the
     * two-digit month, such as "03".
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年 MM月", Locale.CHINA);
    private SimpleDateFormat format2 = new SimpleDateFormat("MM", Locale.CHINA);
    /**
     * Milliseconds since the epoch. It starts from the "time" extra, or from the current time when
     * that extra is absent, and onDateSet replaces it later.
     */
    private long selectTime;
    private String month;
    private String tehuiID;
    private XmlPictAdapter picAdapter;
    private List<String> pictlist;
    private TehuiPriceAdapter priceAdapter;

    private ResultHomeReveseList.ReveseBean reveseBean;
    private String FacilitatorId;
    private String supID;
    private String tehuiName;
    private LinearLayoutManager mLayoutManager;
    private TextView toPartyBack;
    private NestedScrollView mScrollView;
    private TextView service_Low_percent;
    private TextView service_norm_percent;
    private String pics;
    private String hotelLogo;
    private String bannerPath;
    String discountCharge = "0";
    String earnestMoney = "0";

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);

        init();
    }

    private void init() {

        // Read before the requests because every request sends it, unchanged even when null.
        tehuiID = getIntent().getStringExtra("id");
        selectTime = getIntent().getLongExtra("time", System.currentTimeMillis());
        adPic1 = (ImageView) findViewById(R.id.ad_pic1);
        name = (TextView) findViewById(R.id.name);
        hotel = (TextView) findViewById(R.id.hotel);
        info = (TextView) findViewById(R.id.info);
        rate = (TextView) findViewById(R.id.rate);
        address = (TextView) findViewById(R.id.address);
        logo = (RoundedImageView) findViewById(R.id.logo);

        findViewById(R.id.offer).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.hotel_layout).setOnClickListener(this);
        findViewById(R.id.tohandgift).setOnClickListener(this);
        findViewById(R.id.address_layout).setOnClickListener(this);


        RecyclerView price = (RecyclerView) findViewById(R.id.tehui_prices);

        priceAdapter = new TehuiPriceAdapter(this);
        priceAdapter.setOnItemClickListener(new TehuiPriceAdapter.OnItemClickListener() {
            @Override
            public void onClick(TehuiPriceBean data, int pos) {

            }
        });

        // The horizontal orientation makes the price entries scroll sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        price.setLayoutManager(manager);
        price.setAdapter(priceAdapter);

        // The wedding date can range from now to 10 * 365 days ahead; leap days are not counted.
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择婚期")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + DateUtilKt.MAX_MILL)
                .setThemeColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(ContextCompat.getColor(this, R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(this, R.color.colorAccent))
                .build();

        // These are started in this order, but the replies can come back in any order. The
        // adapters they fill are already created above.
        getTehui();
        getServicePercent();
        getHotelFoodMondy();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotel_detail;
    }

    @Override
    public void onClick(View v) {
        // Of the views registered in init, only back has a case here, so clicks on the others do
        // nothing.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Loads the hall detail for tehuiID. On code 200 it fills the screen; otherwise it shows the
     * server's message, or a network error if no response came.
     */
    private void getTehui() {
        ApiService.Companion.request(this,(apiService) ->{
            return apiService.getTehui(tehuiID);
        },(b,data)->{
            if(b){
                if ("200".equals(data.getMessage().getCode())) {
                // setData runs before the fields below, so reveseBean is built from the same
                // response.
                setData(data);
                FacilitatorId = data.getFacilitatorId();
                bannerPath = data.getTypeContentUrl();
                // Glide loads the banner and logo URLs into their image views, tied to this
                // activity.
                Glide.with(this).load(bannerPath).into(adPic1);
                hotelLogo = data.getHotelLogo();
                Glide.with(this).load(hotelLogo).into(logo);
                // The dimensions are shown with their units appended: area gets m², length, width
                // and height get m, and the column count gets none.
                address.setText(data.getAddress());
                ((TextView)findViewById(R.id.tehui_space)).setText(data.getAcreage()+"m²");
                ((TextView)findViewById(R.id.tehui_length)).setText(data.getLength()+"m");
                ((TextView)findViewById(R.id.tehui_wide)).setText(data.getWidth()+"m");
                ((TextView)findViewById(R.id.tehui_height)).setText(data.getHeight()+"m");
                ((TextView)findViewById(R.id.tehui_colum)).setText(String.valueOf(data.getColumn()));
                hotel.setText(data.getHotelName());
                // For example, counts of 12 and 5 read "12  动态  |  5".
                info.setText(String.valueOf(data.getDynamicCount()) + "  动态  |  " + String.valueOf(data.getCaseInfoCount()));
                pictlist = new ArrayList<>();
                // Collects each entry's image URL in order, and an empty data list gives an empty
                // pictlist.
                for (int i = 0; i < data.getData().size(); i++) {
                    pictlist.add(data.getData().get(i).getImgUrl());
                }
                picAdapter = new XmlPictAdapter(TehuiActivity.this, pictlist);
                } else {
                    Toast.makeText(TehuiActivity.this, data.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(TehuiActivity.this,"网络请求错误",Toast.LENGTH_SHORT).show();
                }
            return null;
        });
    }

    /**
     * Loads the price entries for the same id. On code 200 they replace the adapter's rows;
     * otherwise a toast shows the server message or a network error.
     */
    private void getHotelFoodMondy() {
        ApiService.Companion.request(this,(apiService) ->{
            return apiService.getHotelFoodMondy(tehuiID);
        },(b,price)->{
            if(b){
                if ("200".equals(price.getMessage().getCode())) {
                    priceAdapter.refresh(price.getData());
                }else{
                    Toast.makeText(TehuiActivity.this,price.getMessage().getInform(),Toast.LENGTH_SHORT).show();}
            }else{
                Toast.makeText(TehuiActivity.this,"网络请求错误",Toast.LENGTH_SHORT).show();}
            return null;
        });
    }

    /**
     * Builds the booking bean from the id, a "hotel-hall" name and the max table count as text, so
     * hotel A, hall B and 30 tables give "A-B" and "30".
     */
    private void setData(BanquetDetailBackData data) {
        reveseBean = new ResultHomeReveseList.ReveseBean(tehuiID, data.getHotelName() + "-" + data.getBanquetHallName(), data.getMaxTableCount() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Only stores the picked time, which the picker has already kept within its min and max
        // range.
        this.selectTime = millseconds;

    }

    private void getServicePercent() {
    }

}
