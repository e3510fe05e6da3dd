/*
 * Shows a flat list in which rows without an image are area rows and rows with one are photos,
 * each area's photos following its area row. getItemViewType picks the holder by that test alone.
 * The click handler rebuilds an area's photo list from the same flat list at tap time. So the
 * order of the list is the only thing that groups photos; there is no separate group structure.
 */
package com.melmerix.hunliqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.interfaces.OnItemClickListener;
import com.melmerix.hunliqiao.model.SetMealPhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a set meal, grouped by area (SetMealPhotoActivity). An area row (no image) shows
 * the area's name when it is a title; each image row shows one photo.
 */
public class SetMealPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_AREA = 0;
    private static final int TYPE_IMAGE = 1;

    private Context context;
    private List<SetMealPhotoBean> list;
    private OnItemClickListener<List<String>> mOnItemClickListener;

    public SetMealPhotoAdapter(Context context) {
        this.context = context;
        // Starts empty, so counting and binding work before setList is called.
        list = new ArrayList<>();
    }

    /**
     * Shows this list as it is; the caller keeps and may reuse the same list.
     */
    public void setList(List<SetMealPhotoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A tapped photo reports the images of its area, in order, and its place among them counted
     * from 1 (the area row is place 0).
     */
    public void setOnItemClickListener(OnItemClickListener<List<String>> listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null image is the only thing that makes an area row.
        return list.get(position).getImage() == null ? TYPE_AREA : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AREA) {
            return new AreaHolder(LayoutInflater.from(context).inflate(R.layout.item_set_meal_photo_title, parent, false));
        }
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_set_meal_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SetMealPhotoBean bean = list.get(position);
        if (holder instanceof AreaHolder) {
            TextView tvAreaName = ((AreaHolder) holder).tvAreaName;
            tvAreaName.setText(bean.getAreaName());
            // An area row that is not a title keeps its place in the list, and so still ends a
            // group, but shows no name.
            tvAreaName.setVisibility(bean.isTitle() ? View.VISIBLE : View.GONE);
        } else {
            ImageHolder imageHolder = (ImageHolder) holder;
            Glide.with(context).load(bean.getImage()).into(imageHolder.ivPhoto);
            imageHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener == null) {
                        return;
                    }
                    // Read at tap time rather than taken from the bound position, so rows inserted
                    // or removed since binding don't change which photo is reported.
                    int pos = holder.getAdapterPosition();
                    // The area row above this photo, then every photo up to the next area row.
                    int areaPos = pos;
                    // Walks up while the rows are photos. It stops at the nearest area row, or at
                    // -1 when photos open the list with no area row above them.
                    while (areaPos >= 0 && list.get(areaPos).getImage() != null) {
                        areaPos--;
                    }
                    List<String> images = new ArrayList<>();
                    // Collects from the first photo after the area row to the last one before the
                    // next area row or the end of the list.
                    for (int i = areaPos + 1; i < list.size() && list.get(i).getImage() != null; i++) {
                        images.add(list.get(i).getImage());
                    }
                    // Example: area row at 3, photos at 4, 5 and 6, tap on 5. Then areaPos is 3,
                    // images holds rows 4 to 6, and the place is 5 - 3 = 2. With no area row
                    // above, areaPos is -1 and places still count from 1.
                    mOnItemClickListener.onItemClick(v, pos - areaPos, images);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class AreaHolder extends RecyclerView.ViewHolder {
        private final TextView tvAreaName;

        AreaHolder(View view) {
            super(view);
            tvAreaName = view.findViewById(R.id.tv_area_name);
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPhoto;

        ImageHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_photo);
        }
    }
}
