package com.melmerix.hunliqiao.interfaces;

public interface OnItemClickListener1<T> {
    /**
     * Like interfaces.OnItemClickListener but without the view; the item comes before the index.
     */
    void onItemClick(T t, int index);
}
