/*
 * Holds a list of mixed items and picks each row's view type from its item. Hotel beans become
 * hotel rows or empty rows; any other item at position 0 is the head, and any other item elsewhere
 * is the foot. The head and foot draw their data from fields set through the setters, while hotel
 * rows draw from their beans. Every tap goes to a single OnItemClickListener, with a number
 * telling which part was hit. refresh replaces the whole list, addAll inserts pages ahead of the
 * foot, and both redraw every row.
 */
package com.melmerix.hunliqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.model.ActivityHotelBean;
import com.melmerix.hunliqiao.model.HotelAdEndImg;
import com.melmerix.hunliqiao.model.HotelAdImg;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the activity-hotel list: the "" placeholder first is the head (activity image, start
 * images, area and rules links), ActivityHotelBean rows are hotels (or the "no hotel" row when
 * isEmpty), and a "" placeholder after them is the foot with the end images.
 */
public class HotelADAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. TYPE_HEAD and TYPE_HOTEL are also passed to the listener as the type of the
     * tapped row.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_HOTEL = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_END = 3;

    private final Context mContext;
    /**
     * Mixed items: placeholders for the head and foot, and ActivityHotelBean items for everything
     * else.
     */
    private final List<Object> mList = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Head data, read only when the head row binds.
     */
    private String location;
    private String headImg;
    private List<HotelAdImg> startImgData;
    private List<HotelAdEndImg> endImgListData;

    public HotelADAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setLocation(String location) {
        this.location = location;
        // Only this setter redraws. After any of the other setters, a refresh or notify is needed
        // before the head or foot shows the new data.
        notifyDataSetChanged();
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setStartImgData(List<HotelAdImg> startImgData) {
        this.startImgData = startImgData;
    }

    public void setEndImgListData(List<HotelAdEndImg> endImgListData) {
        this.endImgListData = endImgListData;
    }

    /**
     * Replaces all rows (head, hotels, foot).
     */
    public void refresh(List<?> list) {
        mList.clear();
        if (list != null) {
            // Items are kept exactly as given, so the head placeholder has to be the list's first
            // item.
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a further page of hotels; they go before the foot row, which stays last.
     */
    public void addAll(List<?> list) {
        if (list != null) {
            // For example, [head, h1, h2, foot] has size 4 and ends in a String, so end becomes 3
            // and the new hotels go between h2 and the foot. The size check keeps a lone head from
            // being taken for the foot, so with only the head present, the new items are appended
            // after it.
            int end = mList.size();
            if (end > 1 && mList.get(end - 1) instanceof String) {
                end--;
            }
            mList.addAll(end, list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mList.get(position);
        if (item instanceof ActivityHotelBean) {
            // A bean flagged as empty gets the no-hotel row instead of a hotel row.
            return ((ActivityHotelBean) item).isEmpty() ? TYPE_EMPTY : TYPE_HOTEL;
        }
        // Any item that is not a bean is a placeholder: the head at position 0, the foot anywhere
        // else.
        return position == 0 ? TYPE_HEAD : TYPE_END;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_HEAD:
                return new HeadHolder(inflater.inflate(R.layout.item_hotel_ad_head, parent, false));
            case TYPE_HOTEL:
                return new HotelHolder(inflater.inflate(R.layout.item_hotel_ad_hotel, parent, false));
            case TYPE_EMPTY:
                // The empty row has nothing to bind, so a bare anonymous holder is enough; none of
                // onBindViewHolder's branches match it.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_hotel_ad_empty, parent, false)) {
                };
            default:
                return new EndHolder(inflater.inflate(R.layout.item_hotel_ad_end, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            HeadHolder head = (HeadHolder) holder;
            Glide.with(mContext).load(headImg).into(head.headImg);
            // With no start images, the strip is left empty.
            List<String> urls = new ArrayList<>();
            if (startImgData != null) {
                for (HotelAdImg img : startImgData) {
                    urls.add(img.getStartImgUrl());
                }
            }
            showImages(head.startImgs, urls);
            head.location.setText(location);
            head.location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // 0, with the head type and no bean, marks the area link.
                        mListener.onClick(0, TYPE_HEAD, null);
                    }
                }
            });
            head.rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // 1 marks the rules link.
                        mListener.onClick(1, TYPE_HEAD, null);
                    }
                }
            });
        } else if (holder instanceof HotelHolder) {
            HotelHolder hotel = (HotelHolder) holder;
            // The bean is captured at bind time, so a click reports the hotel this row was bound
            // with.
            final ActivityHotelBean bean = (ActivityHotelBean) mList.get(position);
            hotel.name.setText(bean.getName());
            Glide.with(mContext).load(bean.getLogo()).into(hotel.logo);
            hotel.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // 2 marks a tap on a hotel and carries that hotel's bean.
                        mListener.onClick(2, TYPE_HOTEL, bean);
                    }
                }
            });
        } else if (holder instanceof EndHolder) {
            List<String> urls = new ArrayList<>();
            // With no end images, the foot is left empty.
            if (endImgListData != null) {
                for (HotelAdEndImg img : endImgListData) {
                    urls.add(img.getEndImgUrl());
                }
            }
            showImages(((EndHolder) holder).endImgs, urls);
        }
    }

    /**
     * Fills the strip with one full-width picture per address.
     */
    private void showImages(LinearLayout strip, List<String> urls) {
        // Holders are reused, so earlier images are removed before the new ones are added.
        strip.removeAllViews();
        for (String url : urls) {
            ImageView image = new ImageView(mContext);
            // With adjustViewBounds on and a wrap-content height, each image's height follows its
            // aspect ratio at full width.
            image.setAdjustViewBounds(true);
            strip.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(mContext).load(url).into(image);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Views of the head row: the banner, the start-image strip and the two links.
     */
    static class HeadHolder extends RecyclerView.ViewHolder {
        final ImageView headImg;
        final LinearLayout startImgs;
        final TextView location;
        final TextView rule;

        HeadHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            startImgs = itemView.findViewById(R.id.start_imgs);
            location = itemView.findViewById(R.id.tv_location);
            rule = itemView.findViewById(R.id.tv_rule);
        }
    }

    static class HotelHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;

        HotelHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            name = itemView.findViewById(R.id.name);
        }
    }

    static class EndHolder extends RecyclerView.ViewHolder {
        final LinearLayout endImgs;

        EndHolder(View itemView) {
            super(itemView);
            // The foot layout's root must be a LinearLayout, because that root is itself the image
            // strip.
            endImgs = (LinearLayout) itemView;
        }
    }

    public interface OnItemClickListener {
        /**
         * postion tells which part was tapped: 0 the area, 1 the rules, 2 a hotel (bean set, else
         * null); type is the view type of the tapped row.
         */
        void onClick(int postion, int type, ActivityHotelBean bean);
    }
}
