/*
 * Shows the caller's image list as photo tiles, plus one add tile while the list is below max. A
 * tap on the add tile first narrows the picker's select limit to the free slots, then calls the
 * add listener. The picked images come back through addAll, which stops at max. getResult reads
 * the same list as paths, in display order.
 */
package com.melmerix.hunliqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.melmerix.hunliqiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for a new post (PublishDynamicActivity), followed by an add tile while fewer
 * than the maximum are picked.
 */
public class PublishPhotoAdapter extends RecyclerView.Adapter<PublishPhotoAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list, not a copy: addAll writes into it, and a change the caller makes shows
     * only after a notify.
     */
    private List<ImageItem> list;
    private int max;
    private ImagePicker imagePicker;
    private OnAddClickListener addClickListener;

    public PublishPhotoAdapter(Context context, List<ImageItem> list, int max) {
        this.context = context;
        this.list = list;
        this.max = max;
    }

    public void setAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * The add tile lets the picker choose only as many as are still free.
     */
    public void setImagePicker(ImagePicker imagePicker) {
        this.imagePicker = imagePicker;
    }

    /**
     * Appends picked images, up to the maximum.
     */
    public void addAll(ArrayList<ImageItem> images) {
        if (images != null) {
            for (ImageItem item : images) {
                // Checked for each item, so a batch larger than the free room keeps its first
                // items and drops the rest. With max 9 and 7 picked, 2 of 5 new images are taken.
                if (list.size() < max) {
                    list.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The local paths of the picked images, in order.
     */
    public List<String> getResult() {
        List<String> result = new ArrayList<>();
        for (ImageItem item : list) {
            result.add(item.path);
        }
        return result;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_publish_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The else branch is only ever position list.size(), the single add tile.
        if (position < list.size()) {
            Glide.with(context).load(list.get(position).path).centerCrop().into(holder.ivPhoto);
            // A recycled holder may have been the add tile, so its click listener is cleared here.
            holder.ivPhoto.setOnClickListener(null);
        } else {
            holder.ivPhoto.setImageResource(R.mipmap.icon_add_pic);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imagePicker != null) {
                        // Worked out at tap time, not bind time, so the limit matches the list as
                        // it is then. With max 9 and 4 picked, the picker allows 5.
                        imagePicker.setSelectLimit(max - list.size());
                    }
                    if (addClickListener != null) {
                        addClickListener.onClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the add tile while the list is below max. At 9 of 9 the add tile
        // is gone and only photos show.
        return list.size() < max ? list.size() + 1 : list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPhoto;

        public MyViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_photo);
        }
    }

    public interface OnAddClickListener {
        void onClick();
    }
}
