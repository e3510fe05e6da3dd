/*
 * Shows comments in a RecyclerView, each with the author's avatar, name and occupation, time and
 * text. A remove icon appears only on comments whose author id matches the user id read from
 * SpUtils when the adapter is built. The adapter is the click listener for every remove icon: each
 * holder is stored as its icon's tag, so a click can find the holder's current position and pass
 * it, with the bean, to the registered OnItemClickListener. The list grows with addAll, is
 * replaced with refresh and shrinks with delete, and each sends its matching change notification.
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
import com.fenvario.wx.library.utils.SpUtils;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.model.ComboCommentBean;
import com.melmerix.hunliqiao.util.TextLUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ComboCommentAdapter extends RecyclerView.Adapter<ComboCommentAdapter.MyViewHolder>
implements View.OnClickListener{
    private Context context;
    private List<ComboCommentBean> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * This is read once in the constructor, so a later change to the stored user id is not seen by
     * this adapter.
     */
    private String userID;

    public ComboCommentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        userID = SpUtils.getString(context, "userId", "");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_combo_comment_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The listener and tag are set once per created holder rather than on every bind. The tag
        // lets onClick get back from the clicked icon to its holder.
        holder.tvRemveCom.setOnClickListener(this);
        holder.tvRemveCom.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ComboCommentBean bean = list.get(position);
        holder.tvComment.setText(bean.getContent());
        // getPeopleId() must not be null, since equals is called on it. Both branches set the
        // visibility because holders are reused between rows.
        if (bean.getPeopleId().equals(userID)){
            holder.tvRemveCom.setVisibility(View.VISIBLE);
        }else {
            holder.tvRemveCom.setVisibility(View.GONE);
        }
        TextLUtil.setLength(context,holder.tvUserName,holder.tvProfe,
                bean.getPeopleName(),bean.getPeopleOccupation(),126f,6f);
        holder.tvTime.setText(bean.getCreateTime());
        // If the image fails to load, the avatar shows the gray background color instead.
        Glide.with(context).load(bean.getPeopleImage()).error(R.color.gray_background).into(holder.civLogo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The position must be within 0 to size-1 of the current list. Only the removal of that row is
     * notified.
     */
    public void delete(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void addAll(Collection<? extends ComboCommentBean> collection){
        // The old size is taken before adding, so it marks where the new rows start. For example,
        // with 5 items and 3 new ones, rows 5 to 7 are reported as inserted.
        int position = list.size();
        list.addAll(collection);
        notifyItemRangeInserted(position, collection.size());

    }

    public void  refresh(Collection<? extends ComboCommentBean> collection){
        // A new list replaces the old one rather than clearing it. The full change notification
        // then rebinds every visible row.
        this.list = new ArrayList<>();
        list.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

        super.onDetachedFromRecyclerView(recyclerView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView civLogo;
        private final TextView tvUserName;
        private final TextView tvComment;
        private final TextView tvProfe;
        private final TextView tvTime;
        private final ImageView tvRemveCom;

        public MyViewHolder(View view) {
            super(view);
            civLogo = view.findViewById(R.id.civ_logo);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvComment = view.findViewById(R.id.tv_comment);
            tvProfe = view.findViewById(R.id.tv_profe);
            tvTime = view.findViewById(R.id.tv_time);
            tvRemveCom = view.findViewById(R.id.tv_remove_com);
        }

    }

    @Override
    public void onClick(View view) {
        // The position is looked up at click time, so it reflects inserts and removals made since
        // the row was bound. A listener must be set before any remove icon is clicked, because it
        // is called without a null check.
        MyViewHolder holder = (MyViewHolder) view.getTag();
        int position = holder.getAdapterPosition();
        if (view == holder.tvRemveCom) {
            mOnItemClickListener.onClick(position,list.get(position));
        }
    }


    public interface OnItemClickListener {
        void onClick(int position,ComboCommentBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
