/*
 * Lists a fixed pair of CountyCodeBean entries, each shown by its name, and reports the tapped
 * entry to an OnItemDataClickListener. The entries are added in an instance initializer, so every
 * adapter starts with the same two rows, and nothing here changes them. One click listener, made
 * in the constructor, serves every row: setData stores the bound bean as the row view's tag, and
 * the listener reads that tag back.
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
import com.melmerix.hunliqiao.interfaces.OnItemDataClickListener;
import com.melmerix.hunliqiao.model.CountyCodeBean;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.Vh> {
    private List<CountyCodeBean> mList = new ArrayList<>();

    {
        mList.add(new CountyCodeBean("62","新娘"));
        mList.add(new CountyCodeBean("60","新郎"));
    }

    private LayoutInflater mInflater;

    public CountryCodeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // Clicks made before a listener is set, or on a view with no bound bean, are ignored. The
        // position passed on is always 0, not the row index.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((CountyCodeBean) tag, 0);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemDataClickListener<CountyCodeBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_county_code, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder{
        TextView tv_name;
        public Vh(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            // Vh is an inner class so it can reach mOnClickListener. The constructor assigns that
            // listener before any holder can be created.
            view.setOnClickListener(mOnClickListener);
        }
        void setData(CountyCodeBean countyCodeBean) {
            // The tag is replaced on every bind, so a reused row always reports the bean it
            // currently shows.
            itemView.setTag(countyCodeBean);
            tv_name.setText(countyCodeBean.getCountyName());
        }
    }
    private OnItemDataClickListener<CountyCodeBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;
}
