/*
 * Shows the user's quota at the top and, below it, a tabbed catalogue of goods with one tab and
 * one two-column grid page per goods type. initView starts two independent requests: getHead fills
 * in the quota text, and getList builds the tabs and ViewPager pages from the type list. The tabs
 * array and the response list captured by the pager adapter feed the tab titles, the page count
 * and the page contents, and they line up by index. Each page's RecyclerView uses MyAdapter to
 * show one type's goods with image, name and price.
 */
package com.melmerix.hunliqiao.ui.fragments.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvario.wx.library.base.BaseFragment;
import com.fenvario.wx.library.utils.GlideUtil;
import com.fenvario.wx.library.utils.SpUtils;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.model.GoodsItemBean;
import com.melmerix.hunliqiao.widget.EnhanceTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class WeddingStoreFragment extends BaseFragment {
    private EnhanceTabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Object> mGoods;
    View bt;
    TextView money;
    /**
     * Passed as the second argument of getCommodityTypeTableList in getList.
     */
    String activityID = "51F48013-9ADA-4342-96BF-259C345832AE";
    String[] tabs;
    @Override
    public void initView(View view) {
        mTabLayout =  view.findViewById(R.id.tabLayout);
        money = view.findViewById(R.id.money);
        mViewPager =  view.findViewById(R.id.viewPager);
        bt =  view.findViewById(R.id.bt);
        // The two requests are not chained, so the quota and the tabs may appear in either order.
        getHead();
        getList();
    }

    private void getList() {
        ApiService.Companion.request(this,
                client -> client.getCommodityTypeTableList("0",activityID),
                (success, list) -> {
                    if (success){
                        // The code is compared as the string "200". Any other code shows the
                        // server's message and leaves the pager without an adapter.
                        if ("200".equals(list.getMessage().getCode())){
                            // Tab i and page i both come from entry i of list.getData(). For
                            // example, three types give three tabs, three titles and three grid
                            // pages.
                            tabs = new String[list.getData().size()];
                            for (int i = 0; i < list.getData().size(); i++) {
                                tabs[i] = list.getData().get(i).getTypeName();
                                mTabLayout.addTab(tabs[i]);

                            }
                            mViewPager.setAdapter(new PagerAdapter() {
                                @Override
                                public int getCount() {
                                    return tabs.length;
                                }

                                @Override
                                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                                    // Each page is a new RecyclerView built on demand. ViewPager
                                    // destroys pages far from the current one and rebuilds them
                                    // here when the user comes back.
                                    RecyclerView recyclerView = new RecyclerView(getContext());
                                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                                    MyAdapter adapter = new MyAdapter(list.getData().get(position).getData());
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    container.addView(recyclerView);
                                    return recyclerView;
                                }

                                @Override
                                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                                    // The object returned by instantiateItem is the page view
                                    // itself, so it can be removed directly, and isViewFromObject
                                    // matches it by identity.
                                    container.removeView((View) object);
                                }

                                @Override
                                public CharSequence getPageTitle(int position) {
                                    return tabs[position];
                                }

                                @Override
                                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                                    return view == object;
                                }
                            });
                            // TabLayoutOnPageChangeListener keeps the underlying TabLayout's
                            // selected tab in step with the swiped page.
                            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout.getTabLayout()));
                            mTabLayout.setupWithViewPager(mViewPager);
                        }else {
                            Toast.makeText(getContext(), list.getMessage().getInform() ,Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getContext(), "网络请求错误",Toast.LENGTH_SHORT).show();
                    }
                    return null;
                });
    }

    private void getHead() {
        ApiService.Companion.request(this,
                client -> client.getUserQuotas(SpUtils.getString(getActivity(),"userId",""),
                        "1"),
                (success, head) -> {
                    if (success){
                        if ("200".equals(head.getMessage().getCode())){
                            // mGoods is rebuilt on each successful response and holds only this
                            // header bean.
                            mGoods = new ArrayList<>();
                            mGoods.add(head);
                            // An isUse value of 1 shows 已使用 in place of the amount. Any other
                            // value shows the quota text.
                            money.setText(head.getIsUse() == 1 ? "已使用" : head.getQuota());
                            bt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }else {
                            Toast.makeText(getContext(), head.getMessage().getInform() ,Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getContext(), "网络请求错误",Toast.LENGTH_SHORT).show();
                    }
                    return null;
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wedding_store;
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Adapter for one page. It keeps the list it was given and shows no items when that list is
     * null.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder>{
        public  List<GoodsItemBean> goods;
        public MyAdapter(List<GoodsItemBean> goods) {
            this.goods = goods;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_wedding, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // 设置数据 图片 文字 价格
            GlideUtil.Companion.display(getContext(),goods.get(position).ShowImage,holder.iv);
            holder.content.setText(goods.get(position).Name);
            // The price is the quota prefixed with the yuan sign and a space, so a quota of 99 is
            // shown as "￥ 99".
            holder.cash.setText("￥ "+goods.get(position).getQuota());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return goods == null ? 0 : goods.size();
        }
        /**
         * Looks up the image, name and price views once per holder, so binding does not search the
         * layout again.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            ImageView iv;
            TextView content,cash;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
                content = itemView.findViewById(R.id.content);
                cash = itemView.findViewById(R.id.cash);
            }
        }
    }
}
