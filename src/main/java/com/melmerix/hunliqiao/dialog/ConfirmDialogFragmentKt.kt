@file:JvmName("ConfirmDialogFragmentKt")

package com.melmerix.hunliqiao.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * One tag per fragment manager, so each manager holds at most one confirm dialog.
 */
private const val TAG_ATT_CONFIRM_DIALOG = "tag_att_confirm_dialog"

fun FragmentActivity.confirmDialog(block: (ConfirmDialogFragment.Config) -> Unit) {
    val fm = supportFragmentManager
    var fragment = fm.findFragmentByTag(TAG_ATT_CONFIRM_DIALOG)
    // A different fragment under this tag is detached so a new dialog can be added under the same
    // tag.
    if (fragment != null && fragment !is ConfirmDialogFragment) {
       fm.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
    }
    if (fragment is ConfirmDialogFragment) {
        // A fresh Config each call, so values from an earlier call never carry over. Assigning it
        // re-shows the existing dialog.
        val cfg = ConfirmDialogFragment.Config()
        block.invoke(cfg)
        fragment.config = cfg
    } else {
        val transaction = fm.beginTransaction()
        fragment = ConfirmDialogFragment()
        val cfg = ConfirmDialogFragment.Config()
        block.invoke(cfg)
        // Set before adding. The dialog is built later in onActivityCreated, which applies this
        // config.
        fragment.config = cfg
        transaction.add(fragment, TAG_ATT_CONFIRM_DIALOG).commitNowAllowingStateLoss()
    }
}

fun Fragment.confirmDialog(block: (ConfirmDialogFragment.Config) -> Unit) {
    // The child manager scopes the dialog to this fragment rather than its activity.
    val fm = childFragmentManager
    var fragment = fm.findFragmentByTag(TAG_ATT_CONFIRM_DIALOG)
    if (fragment != null && fragment !is ConfirmDialogFragment) {
        fm.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
    }
    if (fragment is ConfirmDialogFragment) {
        val cfg = ConfirmDialogFragment.Config()
        block.invoke(cfg)
        fragment.config = cfg
    } else {
        val transaction = fm.beginTransaction()
        fragment = ConfirmDialogFragment()
        val cfg = ConfirmDialogFragment.Config()
        block.invoke(cfg)
        fragment.config = cfg
        transaction.add(fragment, TAG_ATT_CONFIRM_DIALOG).commitNowAllowingStateLoss()
    }
}

fun FragmentManager.confirmDialog(block: (ConfirmDialogFragment.Config) -> Unit) {
    val fm = this
    val fragment = fm.findFragmentByTag(TAG_ATT_CONFIRM_DIALOG)
    if (fragment != null && fragment !is ConfirmDialogFragment) {
        fm.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
    }
    if (fragment is ConfirmDialogFragment) {
        val cfg = ConfirmDialogFragment.Config()
        block.invoke(cfg)
        fragment.config = cfg
    } else {
        val transaction = fm.beginTransaction()
        val f = ConfirmDialogFragment()
        val cfg = ConfirmDialogFragment.Config()
        block.invoke(cfg)
        f.config = cfg
        transaction.add(f, TAG_ATT_CONFIRM_DIALOG).commitNowAllowingStateLoss()
    }
}

fun FragmentActivity.showAttConfirmDialog(positiveListener: () -> Unit, message: String, positiveText: String, negativeText: String) {
    confirmDialog {
        it.message = message
        it.positiveText = positiveText
        it.negativeText = negativeText
        it.positiveListener = positiveListener
    }
}
