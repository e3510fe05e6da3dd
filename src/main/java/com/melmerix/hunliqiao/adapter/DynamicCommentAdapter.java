/*
 * Binds the comment entries of a dynamic's details to rows through BaseQuickAdapter. A remove icon
 * is shown only on comments whose author id equals the stored user id. Name, time, text and avatar
 * are filled for each row, and the occupation slot gets an empty string. setList replaces the
 * data, remove drops one row and clear empties the list.
 */
package com.melmerix.hunliqiao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvario.wx.library.utils.GlideUtil;
import com.fenvario.wx.library.utils.SpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.model.DynamicDetailsData;
import com.melmerix.hunliqiao.util.TextLUtil;

import java.util.List;

public class DynamicCommentAdapter extends BaseQuickAdapter<DynamicDetailsData.DataList, BaseViewHolder> {


    public DynamicCommentAdapter() {
        super(R.layout.adapter_dynamic_comment);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DynamicDetailsData.DataList item) {
        // The stored user id is read again on every bind, and getCommentsPeopleId() must not be
        // null.
        if (item.getCommentsPeopleId().equals(SpUtils.getString(mContext, "userId", ""))){
            baseViewHolder.getView(R.id.tv_remove_com).setVisibility(View.VISIBLE);
        }else {
            baseViewHolder.getView(R.id.tv_remove_com).setVisibility(View.GONE);
        }
        TextLUtil.setLength(mContext, (TextView) baseViewHolder.getView(R.id.tv_user_name), (TextView) baseViewHolder.getView(R.id.tv_profe),
                item.getCommentserName(),"", 126f, 6f);
        baseViewHolder.setText(R.id.tv_time, item.getCommentsCreateTime()).setText(R.id.tv_comment, item.getCommentsContent());
        GlideUtil.Companion.display(mContext, item.getCommentsHeadportrait(), (ImageView) baseViewHolder.getView(R.id.civ_logo));

    }
    public void setList(List<DynamicDetailsData.DataList> list) {
        mData.clear();
        append(list);
    }

    /**
     * Rows are reported as inserted only when rows already existed and new ones arrive. For
     * example, 4 old rows plus 2 new ones reports rows 4 and 5 as inserted. When starting from
     * empty, or when nothing is added, the whole list is refreshed instead, which is always the
     * case when called from setList after its clear.
     */
    private void append(List<DynamicDetailsData.DataList> list) {
        int oldSize = mData.size();
        int acc = list.size();
        mData.addAll(list);
        if (oldSize > 0 && acc > 0) {
            notifyItemRangeInserted(oldSize, acc);
        }else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void remove(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
