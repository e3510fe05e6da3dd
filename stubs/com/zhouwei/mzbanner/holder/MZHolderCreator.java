// Stand-in for com.zhouwei.mzbanner.holder.MZHolderCreator (MZBannerView, not served by any
// registry here): makes one MZViewHolder per page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
