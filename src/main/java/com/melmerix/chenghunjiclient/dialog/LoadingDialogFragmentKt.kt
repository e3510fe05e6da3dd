@file:JvmName("LoadingDialogFragmentKt")

package com.melmerix.chenghunjiclient.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

fun FragmentActivity.loadingDialog(show: Boolean) {
    supportFragmentManager.loadingDialog(show)
}

fun Fragment.loadingDialog(show: Boolean) {
    childFragmentManager.loadingDialog(show)
}

/**
 * Keeps at most one loading fragment per manager under a fixed tag. A new one is added only when
 * showing, so a hide request with none present does nothing.
 */
fun FragmentManager.loadingDialog(show: Boolean) {
    var fragment = findFragmentByTag("tag_att_loading_dialog")
    // Another fragment type under this tag is detached, then a fresh loading fragment is added.
    if (fragment!=null && fragment!!::class.java !== LoadingDialogFragment::class.java) {
        beginTransaction().detach(fragment)
                .commitNowAllowingStateLoss()
    }
    when (fragment) {
        is LoadingDialogFragment -> fragment.show(show)
        else -> {if (show) beginTransaction().add(LoadingDialogFragment(), "tag_att_loading_dialog").commitNowAllowingStateLoss()}
    }
}
