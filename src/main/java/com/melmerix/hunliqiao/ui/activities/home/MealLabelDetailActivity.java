/*
 * Shows one banquet meal's name, price and dish list. initView sets up a RecyclerView and fetches
 * the menu for the "id" extra. On success, setupView splits the comma-separated menu into menuList
 * and notifies the adapter. The adapter reads that same list, so it must only change through
 * setupView's clear, refill and notify sequence.
 */
package com.melmerix.hunliqiao.ui.activities.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvario.wx.library.R;
import com.fenvario.wx.library.base.BaseActivity;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.model.ResultBanquetMealMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MealLabelDetailActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = MealLabelDetailActivity.class.getSimpleName();
    private ImageView back;
    private TextView name;
    private TextView price;
    private RecyclerView recycler;
    private MealAdapter adapter;
    private List<String> menuList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // back and recycler are looked up through the library's R import, the other views through
        // the app's R. onClick compares against the library's back id to match.
        back = (ImageView) findViewById(R.id.back);
        name = (TextView) findViewById(com.melmerix.hunliqiao.R.id.name);
        price = (TextView) findViewById(com.melmerix.hunliqiao.R.id.price);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter = new MealAdapter());

        String id = getIntent().getStringExtra("id");
        menuList = new ArrayList<>();
        setClickListener();
        GetBanquetlMealMenu(id);
    }

    @Override
    public int getLayoutId() {
        return com.melmerix.hunliqiao.R.layout.activity_meal_label_detail;
    }

    private void setClickListener() {
        back.setOnClickListener(this);
    }

    private void setupView(ResultBanquetMealMenu resultBanquetMealMenu) {
        name.setText(resultBanquetMealMenu.getName());
        price.setText(resultBanquetMealMenu.getPrice());
        String menuSource = resultBanquetMealMenu.getMenu();

        // The list is cleared before refilling, so a second reply replaces the dishes instead of
        // appending duplicates.
        menuList.clear();
        // An empty or null menu leaves the list empty. "a,b" gives two rows, and "a" without a
        // comma gives one row.
        if (!TextUtils.isEmpty(menuSource)) {
            if (menuSource.contains(",")) {
                String[] menu = menuSource.split(",");
                menuList.addAll(Arrays.asList(menu));
            } else {
                menuList.add(menuSource);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.back) {
            finish();
        }
    }

    class MealAdapter extends RecyclerView.Adapter<MealAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(com.melmerix.hunliqiao.R.layout.item_yan_info_layout, parent, false);
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            int adapterPosition = holder.getAdapterPosition();
            // The holder's current adapter position is used to look up the dish text in menuList.
            String source = menuList.get(adapterPosition);
            // Empty pieces show a fallback text. For "a,,b" the middle row gets the fallback,
            // while split drops trailing empties, so "a,b," yields only two rows.
            holder.name.setText(TextUtils.isEmpty(source) ? "无" : source);
        }

        @Override
        public int getItemCount() {
            return menuList.size();
        }

        class Holder extends RecyclerView.ViewHolder {

            private final TextView name;

            public Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(com.melmerix.hunliqiao.R.id.name);
            }
        }

    }

    private void GetBanquetlMealMenu(String id) {
        ApiService.Companion.request(
                this,
                (s -> (
                        s.getBanquetlMealMenu(id)
                )),
                ((b, resultBanquetMealMenu) -> {
                    if (b) {
                        // Only a string code "200" shows the menu; otherwise the server's message
                        // is toasted and the page stays empty.
                        if ("200".equals(resultBanquetMealMenu.getMessage().getCode())) {
                            setupView(resultBanquetMealMenu);
                        } else {
                            Toast.makeText(MealLabelDetailActivity.this, resultBanquetMealMenu.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return null;
                })
        );
    }

}
