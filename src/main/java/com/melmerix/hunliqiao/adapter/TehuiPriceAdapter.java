/*
 * Holds its own copy of the meal packages, filled by refresh, and binds each to a row with a name
 * and a price. The click listener keeps the item bound to the row but asks the holder for its
 * current position, so the two values are read at different times.
 */
package com.melmerix.hunliqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.model.TehuiPriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Meal packages of a hall (name and price per table); a tap hands the item and its position to the
 * listener.
 */
public class TehuiPriceAdapter extends RecyclerView.Adapter<TehuiPriceAdapter.Holder> {

    private final Context mContext;
    /**
     * The adapter's own list: refresh copies into it, so the caller's list can change without
     * touching what is shown until the next refresh.
     */
    private final List<TehuiPriceBean> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public TehuiPriceAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces all rows; a null list leaves the adapter empty.
     */
    public void refresh(List<TehuiPriceBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_tehui_price_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final TehuiPriceBean item = mList.get(position);
        holder.name.setText(item.getName());
        holder.price.setText(item.getPrice());
        // Set again on every bind, so a recycled row reports its newly bound item and not the one
        // it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The item comes from bind time and the position from click time. The position
                    // is NO_POSITION (-1) while the row has no adapter position.
                    mListener.onClick(item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.price_name);
            price = itemView.findViewById(R.id.price);
        }
    }

    public interface OnItemClickListener {
        void onClick(TehuiPriceBean data, int pos);
    }
}
