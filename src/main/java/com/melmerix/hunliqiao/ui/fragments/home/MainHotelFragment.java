/*
 * Shows a home screen with a rotating ad banner, a cover image, a date and table-count picker that
 * opens a banquet hall search, a horizontal row of area tabs, and a paged list whose items open a
 * hotel detail screen. initView wires every view and starts the first list load. It then requests
 * the area tabs for a fixed region and the banner covers, and registers for EventBus events. An
 * area response rebuilds the tabs, selects the leading all-areas tab and reloads page one. Tab
 * taps and reaching the bottom of the scroll view both go through getKeyuan, which shares
 * pageIndex, totalNum and cityId with them. City and area events update cid and areaID, which feed
 * the next area request and the search screen.
 */
package com.melmerix.hunliqiao.ui.fragments.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.fenvario.wx.library.base.BaseFragment;
import com.fenvario.wx.library.base.WebViewActivity;
import com.fenvario.wx.library.utils.DateUtilKt;
import com.fenvario.wx.library.utils.SpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.adapter.HomeAreaAdapter;
import com.melmerix.hunliqiao.adapter.XmlTehuiAdapter;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.event.SelectAreaEvent;
import com.melmerix.hunliqiao.event.SelectCityBean;
import com.melmerix.hunliqiao.model.AreaBean;
import com.melmerix.hunliqiao.model.HomeCoverBean;
import com.melmerix.hunliqiao.model.ResultForTehuiFrage;
import com.melmerix.hunliqiao.ui.activities.banner.CoupleRingsActivity;
import com.melmerix.hunliqiao.ui.activities.banner.HotelEntryActivity;
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity;
import com.melmerix.hunliqiao.ui.activities.home.FindBanquetHallActivity;
import com.melmerix.hunliqiao.ui.activities.home.HotelDetailActivity;
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity;
import com.melmerix.hunliqiao.widget.StickyScrollView;
import com.melmerix.hunliqiao.widget.picker.NumberPicker;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click handler for the date, table, location and search views, and as the date
 * callback for the time picker.
 */
public class MainHotelFragment extends BaseFragment implements View.OnClickListener, OnDateSetListener {

    private List<Fragment> fragments;
    private int sortType;
    private int sort = 1;
    /**
     * One-based number of the last list page requested; it is raised before a next-page request
     * and lowered again if that request fails.
     */
    int pageIndex = 1;
    int itemCount = 20;
    /**
     * Region id sent with every list request; it must be numeric text because getKeyuan parses it,
     * and it is replaced by whichever area tab is selected.
     */
    String cityId = "171";
    private String tehuiName = "";

    private TextView title, location;
    private ImageView img_cover;
    private TimePickerDialog mPickerDialog;
    private TextView reserve_date, reserve_table;
    private MZBannerView mAdBanner;
    /**
     * Label format for the chosen day: a two-digit month and day, each followed by its Chinese
     * unit.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM月dd日",Locale.CHINA);
    private Date reserveTime;

    private View search;
    private SwipeRefreshLayout fresh;
    /**
     * Chosen reservation day in epoch milliseconds; it is passed unchanged to the banquet hall
     * search.
     */
    private long selectTime;
    private NumberPicker tablePicker;
    /**
     * Table count kept as text; it starts at 20 to match the picker's default item.
     */
    private String selTableNum = "20";
    private String identID = "7DC8EDF8-A068-400F-AFD0-417B19DB3C7C";
    /**
     * Area passed to the banquet hall search; a SelectAreaEvent replaces it.
     */
    private String areaID = "1740";
    private int localposition = 0;

    private RecyclerView mRecyclerView;
    private RecyclerView areaLayout;
    private XmlTehuiAdapter mAdapter;
    private List<String> aredlist;
    private String month;
    /**
     * Total item count from the last successful list response; next-page loads stop once the
     * adapter holds this many items.
     */
    private int totalNum;

    private StickyScrollView mScrollView;
    /**
     * Starts empty so the page click guard works before any covers arrive.
     */
    private List<HomeCoverBean.DataBean> banners = new ArrayList<>();
    /**
     * Region of the chosen city; it becomes the id of the all-areas tab and is the region whose
     * areas are fetched on a SelectAreaEvent.
     */
    private String cid = "171";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_hotel;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void initView(View view) {

        view.findViewById(R.id.reserve_find).setOnClickListener(this);

        // 初始化轮播图
        initBanner(view);

        reserve_date = view.findViewById(R.id.reserve_date);
        reserve_date.setOnClickListener(this);
        reserve_table = view.findViewById(R.id.reserve_table);
        reserve_table.setOnClickListener(this);

        img_cover = view.findViewById(R.id.item_img);
        img_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(),HotelEntryActivity.class));
            }
        });

        search = view.findViewById(R.id.fragment_store_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mRecyclerView = view.findViewById(R.id.recycler);
        //初始化适配器
        mAdapter = new XmlTehuiAdapter(getContext());
        mAdapter.setOnItemClickListener(new XmlTehuiAdapter.OnItemClickListener() {
            @Override
            public void onClick(final ResultForTehuiFrage frage) {
                final String prop = frage.getProp();
                startActivity(new Intent(getContext(), HotelDetailActivity.class)
                        .putExtra("id", frage.getBanquetID())
                        .putExtra("facilitatorId",frage.getFacilitatorId())
                        .putExtra("banquetID", frage.getBanquetID())
                        .putExtra("rate", prop));
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // With nested scrolling off, the list lays out inside the outer scroll view, so that
        // view's scroll listener, not the list, decides when to page.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);


        fresh = view.findViewById(R.id.my_load_recycler_fresh);
        fresh.setColorSchemeResources(R.color.colorAccent);
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is switched on through a post so the change runs on the view's queue
                // after the current gesture handling.
                fresh.post(new Runnable() {
                    @Override
                    public void run() {
                        fresh.setRefreshing(true);
                    }
                });
                refresh();
            }
        });

        //初始化时间控件
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("婚宴特惠筛选")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + DateUtilKt.MAX_MILL)
                .setThemeColor(ContextCompat.getColor(getContext(), R.color.colorAccent))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(ContextCompat.getColor(getContext(), R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(getContext(), R.color.colorAccent)).build();

        selectTime = System.currentTimeMillis();
        reserveTime = new Date();
        reserve_date.setText(format.format(reserveTime));


        tablePicker = new NumberPicker(getActivity());
        tablePicker.setCycleDisable(false);
        tablePicker.setDividerVisible(false);
        tablePicker.setTitleText("选择桌数");
        tablePicker.setOffset(3);
        tablePicker.setRange(1, 100, 1);
        // Item 20 matches the initial selTableNum, so the label and picker agree before any pick.
        tablePicker.setSelectedItem(20);
        tablePicker.setLabel("桌");
        tablePicker.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        tablePicker.setTopLineColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
        tablePicker.setCancelTextColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
        tablePicker.setSubmitTextColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
        tablePicker.setLabelTextColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
        tablePicker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
            @Override
            public void onNumberPicked(int index, Number item) {
                // The picked number is kept as text because the search screen receives the table
                // count as a string extra.
                selTableNum = item.intValue() + "";
                reserve_table.setText(selTableNum + "桌");
            }
        });

        selectTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Splitting the "yyyy-MM-dd" text gives year, month and day, so index 1 holds the
        // two-digit month such as "07".
        String[] date = simpleDateFormat.format(new Date(selectTime)).split("-");
        month = date[1];

        //刷新
        refresh();

        location = view.findViewById(R.id.fragment_store_location);
        location.setOnClickListener(this);

        areaLayout = view.findViewById(R.id.areatab_layout);
        // A successful area response issues its own page-one load, so at start-up the list is
        // requested twice: once by refresh and once for the first area tab.
        getArea("1740");

        mScrollView = view.findViewById(R.id.scroll);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("totalNum:", totalNum + " ===== mZixunAdapter.getItemCount():" + mAdapter.getItemCount());
                // A next page is loaded only when items remain and the view sits at its maximum
                // scroll, which is the child's height minus the view's height; with a 3000 px
                // child in a 1000 px view, this happens at scrollY 2000.
                if (mAdapter.getItemCount() < totalNum && scrollY == v.getChildAt(0).getHeight() - v.getHeight()) {
                    pageIndex++;
                    getKeyuan(pageIndex, itemCount, false);
                }
            }
        });

        getImgCover();
        // Registration happens last in initView and is undone in onDestroy, so the event handlers
        // can rely on location and areaLayout already being found.
        EventBus.getDefault().register(this);
    }

    private void getImgCover() {
        ApiService.Companion.request(this, (apiService) -> apiService.getHomeCover("100"), (success, bean) -> {
           if (success) {
               // This response's code is compared as an integer, while the list response compares
               // it as text.
               if (200 == bean.getMessage().getCode()) {
                   setBanner(3, bean);
               } else {
                   Toast.makeText(getContext(), bean.getMessage().getInform(), Toast.LENGTH_SHORT).show();
               }
           } else {
               Toast.makeText(getContext(), "网络请求错误", Toast.LENGTH_SHORT).show();
           }

           return null;
        });
    }

    public void initBanner(View view) {
        mAdBanner = view.findViewById(R.id.fragment_head_ad);
        // Pages advance every 3000 ms, with centred indicators.
        mAdBanner.setDelayedTime(3000);
        mAdBanner.setIndicatorVisible(true);
        mAdBanner.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);

        mAdBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                try {
                    // The index is checked against the current list because setBanner can replace
                    // it while pages are shown.
                    if (banners != null && i < banners.size()) {

                        // Tapping a page while no user id is stored opens the login screen,
                        // whatever the page is; signed-in taps act only on the three known codes,
                        // and other codes do nothing.
                        if (!TextUtils.isEmpty(SpUtils.getString(getContext(), "userId", ""))) {
                            if ("MFLDJ".equals(banners.get(i).getCode())) {
                                startActivity(new Intent(getContext(), CoupleRingsActivity.class));
                            // 酒店入驻
                            } else if ("JDRZ".equals(banners.get(i).getCode())) {
                                startActivity(new Intent(getContext(), HotelEntryActivity.class));
                            } else if ("YQZQ".equals(banners.get(i).getCode())) {
                                // Opens a fixed web page inside the shared web view screen;
                                // requireNonNull throws if the fragment has no context.
                                WebViewActivity.Companion.forward(Objects.requireNonNull(getContext()), "http://203.0.113.10:52373/share/yqzqshare.aspx");
                            }
                        } else {
                            startActivity(new Intent(getContext(), LoginCodeActivity.class));
                        }
                    }
                } catch (Exception e) {
                    // Any exception from starting a screen is logged, so a bad tap does not crash
                    // the banner.
                    Log.e("错误: ", e.toString());
                }
            }
        });
    }

    private void getBanner(int type) {
        ApiService.Companion.request(this,
                (apiService) -> apiService.getHomeBanner(type, ""),
                (success, banner) -> {
                    if (success) {
                        if (!"200".equals(banner.getMessage().getCode())) {
                            Toast.makeText(getContext(), banner.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "网络请求错误", Toast.LENGTH_SHORT).show();
                    }

                    return null;
                });
    }

    private void setBanner(int type, HomeCoverBean bean) {
        switch (type) {
            case 3:
                // Only type 3 is handled, and the list reference is swapped so the click listener
                // indexes the same pages that are shown.
                this.banners = bean.getData();
                // The factory makes a new holder for each page, because each holder keeps its own
                // image view.
                mAdBanner.setPages(banners, () -> new BannerViewHolder());
                mAdBanner.start();
                break;
        }
    }

    private void refresh() {
        // Resetting to page one and passing true makes getKeyuan replace the adapter's data
        // instead of appending to it.
        pageIndex = 1;
        itemCount = 20;
        getKeyuan(pageIndex,itemCount, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reserve_date:
                // The dialog is shown through the child fragment manager, so it belongs to this
                // fragment.
                mPickerDialog.show(getChildFragmentManager(), "year_month_day");
                break;
            case R.id.fragment_store_location:
                startActivity(new Intent(getContext(), SelectProvinceActivity.class));
                break;
            case R.id.reserve_table:
                tablePicker.show();
                break;
            case R.id.reserve_find:
                Intent intent = new Intent(getContext(), FindBanquetHallActivity.class);
                // The time is sent as a long in milliseconds, while the table count and area are
                // sent as strings.
                intent.putExtra("time",selectTime);
                intent.putExtra("tableNum",selTableNum);
                intent.putExtra("areaId",areaID);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    final void getKeyuan(int page, int size,boolean isRefresh) {
        // Integer.parseInt throws if cityId is not numeric, so every region id given to cityId
        // must be digits.
        ApiService.Companion.request(this,
                (apiService) -> apiService.getKeyuan(Integer.parseInt(cityId), page, size),
                (success, result) -> {
                    if (success) {
                        stopLoad();

                        if ("200".equals(result.getMessage().getCode())) {
                            // totalNum is updated only on a 200 code, so a failed page keeps the
                            // previous limit for the scroll check.
                            totalNum = result.getiTotalCount();

                            if (isRefresh) {
                                // A refresh replaces the rows with the new page, while a next-page
                                // load appends them after the existing ones.
                                mAdapter.refresh(result.getData());
                            } else {
                                mAdapter.addAll(result.getData());
                            }
                        } else {
                            // A failed next page is asked for again at the next bottom.
                            if (!isRefresh) pageIndex--;
                            Toast.makeText(getContext(), result.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        stopLoad();
                        if (!isRefresh) pageIndex--;
                        Toast.makeText(getContext(), "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                });
    }

    public void stopLoad(){
        // Only a spinner that is showing is hidden. Both the list and the area requests call this
        // on any successful response, whatever its code; the list request on a failed one too.
        if (fresh.isRefreshing()) {
            fresh.post(new Runnable() {
                @Override
                public void run() {
                    fresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Runs on the main thread because it starts a request and reads the fragment's state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedSelectAreaEvent(SelectAreaEvent event) {
        getArea(cid);
        // areaID changes right away, while the tab row changes only when the area request answers.
        areaID = Objects.requireNonNull(event.getBean()).getRegionId();
    }

    /**
     * Without a thread mode this handler runs on the posting thread, so the setText on location
     * needs the event posted from the main thread. It stores cid but does not reload the tabs;
     * that happens only on the next SelectAreaEvent.
     */
    @Subscribe
    public void onCitySelect(SelectCityBean bean) {
        cid = bean.getRegionId();
        location.setText(bean.getRegionName());
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment whose views
        // are going away.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getArea(final String id) {
        String idStr = id;

        // The start-up id "1740" is sent as "171", and any other id is sent unchanged, so both ids
        // fetch the same area list.
        if ("1740".equals(id)) {
            idStr = "171";
        }

        String finalIdStr = idStr;

        ApiService.Companion.request(this,
                (apiService) -> apiService.getArea(finalIdStr),
                (success, bean) -> {
                    if (success) {
                        stopLoad();
                        if (200 == bean.getMessage().getCode()) {
                            // A new adapter is built for each response, so an earlier adapter's
                            // click listener goes away along with that adapter.
                            final HomeAreaAdapter adapter = new HomeAreaAdapter();
                            // The added all-areas entry carries cid as its id, so selecting it
                            // lists the whole chosen city.
                            AreaBean.DataBean allAreaBean = new AreaBean.DataBean();
                            allAreaBean.setRegionId(cid);
                            allAreaBean.setRegionName("全部区域");
                            // Inserting at index 0 puts the all-areas tab first, and the code
                            // below selects that tab and loads its list.
                            bean.getData().add(0, allAreaBean);

                            // The tab row scrolls horizontally and is given a new layout manager
                            // on every response.
                            areaLayout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            areaLayout.setAdapter(adapter);
                            adapter.setNewData(bean.getData());

                            //地址选择初始化
                            adapter.updatePos(0);
                            //默认第一个项获取数据
                            cityId = adapter.getData().get(0).getRegionId();
                            pageIndex = 1;
                            getKeyuan(pageIndex, itemCount,true);

                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                    // A tap reloads page one for the tapped region, then moves the
                                    // highlight to that tab.
                                    cityId = adapter.getData().get(i).getRegionId();
                                    pageIndex = 1;
                                    getKeyuan(pageIndex,itemCount,true);
                                    adapter.updatePos(i);
                                }
                            });
                        } else {
                            Toast.makeText(getContext(), bean.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                });
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // A picked date sets both the millisecond value sent to the search and the shown label,
        // but month keeps the value computed in initView.
        selectTime = millseconds;
        reserveTime = new Date(millseconds);
        reserve_date.setText(format.format(reserveTime));
    }

    private void getDialogMsg() {
        ApiService.Companion.request(this,
                (apiService) -> apiService.getModalUpList("",""),
                (success, bean) -> {
                    if (success) {
                        for (int i = 0; i < bean.getResult().size(); i++) {
                            final String action = bean.getResult().get(i).getActionForAndroid();
                            if (action.equals("GiftDetailActivity")) {
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                });
    }

    /**
     * An inner class, so each holder keeps a reference to the fragment.
     */
    public class BannerViewHolder implements MZViewHolder<HomeCoverBean.DataBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner_home_layout, null);
            // The image view is kept so that onBind can load into the page this holder created.
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HomeCoverBean.DataBean data) {
            // The cover's name value is used as the image address; a gray placeholder shows until
            // the image loads, and the image is centre-cropped with no fade-in.
            Glide.with(context).load(data.getName()).placeholder(R.color.gray_background).centerCrop().dontAnimate().into(mImageView);
        }
    }
}
