/*
 * Extends DividerItemDecoration with an optional custom divider. When width or height is nonzero,
 * a ShapeDrawable replaces the theme's default divider.
 */
package com.fenvario.wx.library.utils

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * RecyclerView 分割线。( Divider )
 */
class RecyclerDivider constructor(context: Context, width: Int = 0, height: Int = 0,
                                  dividerColor: Int = 0, isVertical: Boolean = true) : DividerItemDecoration(context, if(isVertical) VERTICAL else HORIZONTAL) {

    init {
        if(width != 0 || height != 0){
            val drawable = ShapeDrawable()
            val paint = drawable.paint
            // A dividerColor of 0 leaves the paint at 0, which is fully transparent. Any other
            // value goes through color() first.
            paint.color = if(dividerColor == 0) 0 else dividerColor.color()
            // DividerItemDecoration takes a vertical list's divider thickness from intrinsicHeight
            // and a horizontal list's from intrinsicWidth.
            drawable.intrinsicWidth = if(width != 0) width.dimen(context) else 0
            drawable.intrinsicHeight = if(height != 0) height.dimen(context)else 0
            setDrawable(drawable)
        }

    }
}
