package com.melmerix.hunliqiao.mob;

public interface OnItemClickListener<T> {
    /**
     * Uses the same item-then-index order as OnItemClickListener1, but is a separate type.
     */
    void onItemClick(T object, int index);
}
