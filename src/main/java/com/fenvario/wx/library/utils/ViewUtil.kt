/*
 * View helpers for visibility flags, required-field checks on EditText, and showing or hiding the
 * soft keyboard. Each visibility setter assigns only when the value changes. False maps to GONE
 * for isVisibility but to VISIBLE for isGone and isInvisibility.
 */
package com.fenvario.wx.library.utils

import android.content.Context.INPUT_METHOD_SERVICE
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

var View.isGone
    get() = visibility == View.GONE
    set(value) {
        val temp = if (value) View.GONE else View.VISIBLE
        if (visibility != temp) visibility = temp
    }
var View.isVisibility
    get() = visibility == View.VISIBLE
    set(value) {
        val temp = if (value) View.VISIBLE else View.GONE
        if (visibility != temp) visibility = temp
    }
var View.isInvisibility
    get() = visibility == View.INVISIBLE
    set(value) {
        // False restores VISIBLE, even for a view that was GONE.
        val temp = if (value) View.INVISIBLE else View.VISIBLE
        if (visibility != temp) visibility = temp
    }

/**
 * 校验 [EditText] 是否为空，当为空时显示toast、并聚焦显示输入法
 * @param emptyHint 为空时的提示
 *
 * @return 是否不为空
 */
fun EditText.checkEmpty(emptyHint: Int): Boolean {
    // Null or zero-length text fails; whitespace alone passes.
    if (text.isNullOrEmpty()) {
        Toast.makeText(context, emptyHint, Toast.LENGTH_SHORT).show()
        // Focus comes first so the keyboard opens for this field; the false result lets callers
        // stop.
        requestFocus()
        ((context.getSystemService(INPUT_METHOD_SERVICE)) as? InputMethodManager)?.showSoftInput(this@checkEmpty, 0)
        return false
    }
    return true
}

fun EditText.checkEmpty(emptyHint: String): Boolean {
    if (text.isNullOrEmpty()) {
        Toast.makeText(context, emptyHint, Toast.LENGTH_SHORT).show()
        requestFocus()
        ((context.getSystemService(INPUT_METHOD_SERVICE)) as? InputMethodManager)?.showSoftInput(this@checkEmpty, 0)
        return false
    }
    return true
}

/**
 * 显示或隐藏输入法
 */
fun EditText.changeIME(isShow: Boolean = true) {
    ((context.getSystemService(INPUT_METHOD_SERVICE)) as? InputMethodManager)?.let {
        if (isShow) {
            requestFocus()
            it.showSoftInput(this@changeIME, 0)
        } else {
            // A detached view has no window token, so nothing is hidden and focus stays.
            windowToken?.let { token ->
                it.hideSoftInputFromWindow(token, 0)
                clearFocus()
            }
        }
    }
}

/**
 * true shows the view, false hides it (GONE). The JVM name keeps it apart from isVisibility's setter.
 */
@JvmName("setVisibleOrGone")
fun View.setVisibility(visible: Boolean) {
    // False sets GONE, not INVISIBLE.
    isVisibility = visible
}
