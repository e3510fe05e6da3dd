/*
 * Shows a paged list of hotel activity entries for one fixed area, loaded through ApiService. The
 * list view's refresh and load-more callbacks both call getHomeSup. A refresh reloads page 1 and
 * rebuilds the adapter's header images, rule text and rows, while a load-more appends the next
 * page. The request callback updates the adapter, the list's total count and the shared pageIndex
 * field. Adapter clicks are routed by position: 0 opens province selection, 1 opens the rule
 * screen with the last loaded rule text, and 2 opens the detail screen for the clicked hotel.
 */
package com.melmerix.hunliqiao.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenvario.wx.library.R;
import com.fenvario.wx.library.base.BaseActivity;
import com.melmerix.hunliqiao.adapter.HotelADAdapter;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.model.ActivityHotelBean;
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity;
import com.melmerix.hunliqiao.ui.activities.home.HotelInfoActivity;
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HotelADActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One-based page number, shared by onLoadMore, refresh and the failure branches of
     * getHomeSup's callback.
     */
    private int pageIndex = 1;
    private int itemCount = 20;

    private HotelADAdapter mAdapter;

    private MyLoadRecyclerView mRecyclerView;

    private String areaID;
    private String location;
    /**
     * Set only by a successful refresh, so a position-1 click before that passes null as the
     * "rule" extra.
     */
    private String rule;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        findViewById(R.id.back).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler);

        mRecyclerView.setLoadChangeListener(new MyLoadRecyclerView.OnLoadChangeListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request and is only reset by refresh(),
                // so each load-more asks for the next page; a failed one steps it back.
                pageIndex++;
                getHomeSup(pageIndex, itemCount, false);
            }
        });

        mAdapter = new HotelADAdapter(this);

        mAdapter.setOnItemClickListener(new HotelADAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion, int type, ActivityHotelBean bean) {
                if (postion == 0) {
                    startActivity(new Intent(HotelADActivity.this, SelectProvinceActivity.class));
                } else if(postion == 1){
                    startActivity(new Intent(HotelADActivity.this, PrizeRuleActivity.class)
                        .putExtra("rule", rule));
                } else if (postion == 2){
                    startActivity(new Intent(HotelADActivity.this,HotelInfoActivity.class)
                        .putExtra("id",bean.getFacilitatorId()).putExtra("userid",bean.getUserId()));
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // The area is fixed here, and the location text is handed to the adapter before the first
        // load.
        areaID = "1740";
        location ="黄岛区";
        mAdapter.setLocation(location);

        // Runs after the adapter is attached, so the first response has somewhere to put its rows.
        refresh();
    }

    @Override
    public int getLayoutId() {
        return com.melmerix.hunliqiao.R.layout.activity_hotel_ad;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

    public void refresh() {
        pageIndex = 1;
        itemCount = 20;
        getHomeSup(pageIndex, itemCount, true);
    }

    /**
     * The pageIndex parameter shadows the field, which is why the callback has to write
     * HotelADActivity.this.pageIndex to step the page back.
     */
    private void getHomeSup(int pageIndex, int pageSize, boolean isRefresh) {
        ApiService.Companion.request(this,(apiService) ->{
            return apiService.getActivityHotelList(areaID,pageIndex,pageSize,"");
        },(b,hotel)->{
            // b reports whether a response was delivered, and hotel is that response.
            if (b) {
                // The load indicator stops for every delivered response, including ones with a
                // non-200 code, and for a failed request.
                mRecyclerView.stopLoad();
                if ("200".equals(hotel.getMessage().getCode())) {
                    mRecyclerView.setTotalCount(hotel.getTotalCount());
                    if (isRefresh) {
                        mAdapter.setHeadImg(hotel.getHeadImg());
                        mAdapter.setStartImgData(hotel.getStartImgData());
                        mAdapter.setEndImgListData(hotel.getEndImgListData());

                        rule = hotel.getRulesActivity();

                        // "" entries are placeholder rows for the adapter
                        List temp = new ArrayList<>();
                        temp.add("");
                        if (hotel.getData().size() > 0) {
                            temp.addAll(hotel.getData());
                            temp.add("");
                            mAdapter.refresh(temp);
                        } else {
                            temp.add(new ActivityHotelBean(true));
                            mAdapter.refresh(temp);
                        }
                    } else {
                        // Load-more pages are appended as they arrive, without placeholder rows.
                        mAdapter.addAll(hotel.getData());
                    }
                } else {
                    // A failed refresh leaves pageIndex alone because it is already 1.
                    if (!isRefresh) HotelADActivity.this.pageIndex--;
                    Toast.makeText(HotelADActivity.this, "" + hotel.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                }
            } else {
                mRecyclerView.stopLoad();
                if (!isRefresh) HotelADActivity.this.pageIndex--;
                Toast.makeText(HotelADActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
            }
            return null;
        });
    }

}
