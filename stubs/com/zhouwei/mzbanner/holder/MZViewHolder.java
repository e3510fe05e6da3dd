// Stand-in for com.zhouwei.mzbanner.holder.MZViewHolder (MZBannerView, not served by any registry
// here): makes and binds the view of one banner page.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
