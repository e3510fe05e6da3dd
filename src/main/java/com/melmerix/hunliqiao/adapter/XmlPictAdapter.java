/*
 * Binds each address in the caller's list to one image view, loading it through Glide. The list is
 * kept by reference and never changed here.
 */
package com.melmerix.hunliqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmerix.hunliqiao.R;

import java.util.List;

/**
 * One picture per row, loaded from the given addresses.
 */
public class XmlPictAdapter extends RecyclerView.Adapter<XmlPictAdapter.Holder> {

    private final Context mContext;
    /**
     * The caller's list, not a copy; a change to it shows only after the caller notifies the
     * adapter.
     */
    private final List<String> mList;

    public XmlPictAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.xml_pict_dock, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Glide ties the load to this context and replaces any earlier request on the view, so a
        // recycled row doesn't end up with the previous picture.
        Glide.with(mContext).load(mList.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a RecyclerView can take the adapter before the data
        // exists, and no row is bound.
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
        }
    }
}
