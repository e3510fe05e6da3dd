package com.melmerix.hunliqiao.interfaces;

/**
 * Callback for a tapped list item, given the item and its index.
 */
public interface OnItemDataClickListener<T> {
    /**
     * Like interfaces.OnItemClickListener but without the view; the item comes before the index.
     */
    void onItemClick(T t, int index);
}
