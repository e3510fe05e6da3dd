/*
 * Shows a combo's photos grouped by area, fetched by getCombosImg for the "id" extra. initData
 * flattens the reply into cusData, where each area adds one header bean followed by one bean per
 * non-null image URL, and hands that list to the adapter. A switch button swaps between a
 * single-column list and a three-column grid in which headers span the full width, keeping the
 * scroll position across the swap. Tapping an image opens PhotoActivity with the images from one
 * before the tapped position onward.
 */
package com.melmerix.hunliqiao.ui.activities.wedding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvario.wx.library.base.BaseActivity;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.adapter.SetMealPhotoAdapter;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.interfaces.OnItemClickListener;
import com.melmerix.hunliqiao.model.SetMealPhotoBean;
import com.melmerix.hunliqiao.model.SetMealPhotoData;
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐图片Activity
 * 套餐图片
 */
public class SetMealPhotoActivity extends BaseActivity {
    private RecyclerView.LayoutManager mLayoutManager; // 设置布局管理
    private SetMealPhotoAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * This is the first fully visible item, captured before a layout change and scrolled to
     * afterwards.
     */
    private int scrollPosition;
    /**
     * A flat list of header and image beans whose indexes are the adapter positions read by the
     * span lookup.
     */
    private List<SetMealPhotoBean>  cusData = new ArrayList<>();
    private ArrayList<String> imageList = new ArrayList<>();

    /**
     * True while the single-column list (type 0) is showing.
     */
    private boolean isBig = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ImageView mIvBack = findViewById(R.id.iv_back);
        ImageView mIvSwitch = findViewById(R.id.iv_switch);
        mRecyclerView = findViewById(R.id.recycler_view1);
        // 初始化适配器
        mAdapter = new SetMealPhotoAdapter(this);
        // This runs before any layout manager is set, so scrollPosition stays 0.
        setManager(0);
        mRecyclerView.setAdapter(mAdapter);

        String id = getIntent().getStringExtra("id");

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBig) {
                    setManager(1);
                    isBig = false;
                    mIvSwitch.setImageResource(R.mipmap.ic_switch_small);
                } else {
                    setManager(0);
                    isBig = true;
                    mIvSwitch.setImageResource(R.mipmap.ic_switch_big);
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener<List<String>>() {
            @Override
            public void onItemClick(View view, int position, List<String> itemData) {
                //首先获取到图片列表
                Intent intent = new Intent(SetMealPhotoActivity.this,PhotoActivity.class);
                //传递数据
                List<String>  data = itemData.subList(position - 1, itemData.size());
                intent.putStringArrayListExtra("imgs", new ArrayList<>(data));
                startActivity(intent);
            }
        });
        initData(id);
    }

    private void setManager(int type) {
        if (mRecyclerView.getLayoutManager() != null) {
            // GridLayoutManager extends LinearLayoutManager, so this cast holds in both modes.
            scrollPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        if (type == 0) {
            mLayoutManager = new LinearLayoutManager(this);
        } else {
            mLayoutManager = new GridLayoutManager(this, 3);
            if (mLayoutManager instanceof GridLayoutManager) {

                ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // A header takes all 3 spans and gets a row to itself, while each image
                        // takes 1, so three images share a row.
                        return cusData.get(position).isTitle() ? 3 : 1;
                    }
                });
            }
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.scrollToPosition(scrollPosition);
        mAdapter.setList(cusData);
    }

    /**
     * 初始化数据
     * @param id 套餐id
     */
    private void initData(String id) {
        imageList.clear();
        ApiService.Companion.request(this ,service -> {
            return service.getCombosImg(id ,"0");
        } ,(b, data) -> {

            if (b) {
                if ("200".equals(data.getMessage().getCode())) {
                    List<SetMealPhotoData.DataList>  dataList = data.getData();
                    int itemType = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        // 获取每一项数据
                        SetMealPhotoData.DataList itemData = dataList.get(i);
                        // An area with a non-empty name becomes a title bean (itemType 1); an
                        // empty or null name gives a non-title bean that still carries the area id
                        // and index i.
                        if (!TextUtils.isEmpty(itemData.getAreaName())) {
                            itemType = 1;
                        } else {
                            itemType = 0;
                        }
                        // 向页面/适配器传值
                        cusData.add(new SetMealPhotoBean(itemType == 1,itemData.getAreaId(),itemData.getAreaName(),i));

                        List<SetMealPhotoData.ImageList> imgData = itemData.getImageData();

                        // 遍历该区域下的图片
                        for (SetMealPhotoData.ImageList data1 : imgData) {
                            String image = data1.getImage();
                            // Null images are printed to stdout and skipped, so an area whose
                            // images are all null adds only its header bean.
                            if (image == null) {
                                System.out.println("图片返回有空值=============");
                            }
                            if (image != null) {
                                cusData.add(new SetMealPhotoBean(image));
                            }
                        }
                    }
                    // Entries are appended to cusData, and initData runs once from initView, so
                    // the list holds just this reply.
                    mAdapter.setList(cusData);
                } else {
                    // Codes other than "200" show the server's inform text; when b is false
                    // nothing is shown.
                    Toast.makeText(SetMealPhotoActivity.this, "" +  data.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                }
            }
            return null;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_meal_photo;
    }
}
