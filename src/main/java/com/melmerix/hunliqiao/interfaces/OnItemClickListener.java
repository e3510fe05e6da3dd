/*
 * Callback receiving the clicked view, its index and the associated item.
 */
package com.melmerix.hunliqiao.interfaces;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int index, T t);
}
