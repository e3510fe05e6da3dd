/*
 * Each row binds its title and a cover built in code, then asks the shared helper to place either
 * the player or the cover in the row's container. A tap on the play button makes that row the
 * helper's playing one, rebinds every row so the player moves there, puts the bean's title and
 * video on the builder, and starts playback. setVideoHelper has to be called before any row binds,
 * or onBindViewHolder throws.
 */
package com.melmerix.hunliqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.model.ComboVideoBean;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The video cases of a set meal (ComboVideoActivity). One shared player of the GSYVideoHelper
 * plays in the row whose play button was tapped; every other row shows its cover.
 */
public class ComboVideoAdapter extends RecyclerView.Adapter<ComboVideoAdapter.MyViewHolder> {
    /**
     * Marks this list in the helper, so the activity can tell its playing row from other lists.
     */
    public final String TAG = "ComboVideoAdapter";

    private Context context;
    private List<ComboVideoBean> list;
    /**
     * Null until setVideoHelper is called.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public ComboVideoAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Must be set before the first row is bound.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_combo_video, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ComboVideoBean bean = list.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // The cover view is built in code rather than taken from the layout, so the helper can put
        // it into the container.
        Glide.with(context).load(bean.getCoverMap()).into(holder.cover);
        // Puts the player into the container when this row is the playing one, otherwise the cover.
        smallVideoHelper.addVideoPlayer(position, holder.cover, TAG, holder.container, holder.playBtn);
        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter position at tap time rather than the bound position, which may
                // be stale after the list changes.
                smallVideoHelper.setPlayPositionAndTag(holder.getAdapterPosition(), TAG);
                // Rebinding every row lets addVideoPlayer move the player into the tapped row and
                // bring back the covers in all the others.
                notifyDataSetChanged();
                // The title and video address must be on the builder before startPlay is called.
                gsySmallVideoHelperBuilder.setVideoTitle(bean.getTitle()).setUrl(bean.getVideo());
                smallVideoHelper.startPlay();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces all rows; a null list empties it.
     */
    public void refresh(List<ComboVideoBean> data) {
        // A new list is made each time, so the caller's list is never kept.
        list = new ArrayList<>();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout container;
        private final ImageView playBtn;
        private final TextView tvTitle;
        private final ImageView cover;

        public MyViewHolder(View view) {
            super(view);
            // Created once per holder with centre-crop scaling, then handed to the helper at bind
            // time.
            cover = new ImageView(view.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container = view.findViewById(R.id.list_item_container);
            playBtn = view.findViewById(R.id.list_item_btn);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }
}
