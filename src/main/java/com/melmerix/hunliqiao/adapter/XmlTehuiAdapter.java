/*
 * Keeps its own list of hall offers and binds each to a card. refresh replaces the list for a
 * first page, and addAll extends it for further pages. Both redraw the whole list. The click
 * handler keeps the item bound to the row, so the listener gets the offer that the row showed when
 * it was bound.
 */
package com.melmerix.hunliqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.model.ResultForTehuiFrage;

import java.util.ArrayList;
import java.util.List;

/**
 * Banquet-hall offers of the home tab: picture, hotel and hall name, table range, address and
 * floor price. A tap hands the row's item to the listener.
 */
public class XmlTehuiAdapter extends RecyclerView.Adapter<XmlTehuiAdapter.Holder> {

    private final Context mContext;
    /**
     * Filled only by copying in refresh and addAll, so the caller's lists are never kept.
     */
    private final List<ResultForTehuiFrage> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public XmlTehuiAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces all rows; a null list leaves the adapter empty.
     */
    public void refresh(List<ResultForTehuiFrage> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the rows already shown.
     */
    public void addAll(List<ResultForTehuiFrage> list) {
        // Unlike refresh, this keeps the rows already there. Calling it after a 10-row refresh
        // with a further 10 gives 20 rows, first page first.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.xml_tehui_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ResultForTehuiFrage item = mList.get(position);
        // The gray colour shows while the picture loads; centerCrop fills the image box whatever
        // the picture's proportions.
        Glide.with(mContext).load(item.getHeadImg()).placeholder(R.color.gray_background).centerCrop().into(holder.img);
        // Hotel name and hall name joined by one space.
        holder.name.setText(item.getName() + " " + item.getBanquetHallName());
        // Built from the minimum and maximum table counts, so 10 and 30 give 可容纳10-30桌.
        holder.table.setText("可容纳" + item.getMinTableNumber() + "-" + item.getMaxTableCount() + "桌");
        holder.address.setText(item.getAddress());
        // The floor price between the yuan sign and 起, so 1999 gives ￥1999起.
        holder.price.setText("￥" + item.getFloorPrice() + "起");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView name;
        final TextView table;
        final TextView address;
        final TextView price;

        Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.tehui_img);
            name = itemView.findViewById(R.id.tehui_name);
            table = itemView.findViewById(R.id.tehui_table);
            address = itemView.findViewById(R.id.tehui_address);
            price = itemView.findViewById(R.id.tehui_price);
        }
    }

    public interface OnItemClickListener {
        void onClick(ResultForTehuiFrage frage);
    }
}
