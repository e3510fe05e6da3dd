/*
 * Shows a list of image addresses, one per row. Each row loads its address into iv_pic with Glide,
 * tied to the adapter's context. refresh is the only way the rows change.
 */
package com.melmerix.hunliqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmerix.hunliqiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a case, one full-width picture per row (CaseDetailActivity, WebProActivity).
 */
public class CasePicAdapter extends RecyclerView.Adapter<CasePicAdapter.MyViewHolder> {
    private Context context;
    /**
     * Replaced as a whole by refresh, so the caller's own list is never kept.
     */
    private List<String> list;

    public CasePicAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_case_pic, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide replaces any earlier load on a recycled view, so a reused row does not keep
        // showing its old picture.
        Glide.with(context).load(list.get(position)).into(holder.ivPic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces all rows with these image addresses.
     */
    public void refresh(List<String> data) {
        // Copies the given list, so later changes to it do not reach the rows; a null list throws.
        list = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPic;

        public MyViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_pic);
        }
    }
}
