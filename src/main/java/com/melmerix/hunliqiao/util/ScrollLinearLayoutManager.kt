/*
 * Builds on CustomLinearLayoutManager with scrolling turned off from construction.
 */
package com.melmerix.hunliqiao.util

import android.content.Context
import com.melmerix.hunliqiao.widget.CustomLinearLayoutManager

/**
 * A vertical LinearLayoutManager that does not scroll, for a list nested in a row of another list:
 * it shows all its items and leaves scrolling to the outer list.
 */
class ScrollLinearLayoutManager(context: Context?) : CustomLinearLayoutManager(context) {
    init {
        // Set in init, so the manager never reports that it can scroll, even before any caller
        // touches the flag.
        setScrollEnabled(false)
    }
}
