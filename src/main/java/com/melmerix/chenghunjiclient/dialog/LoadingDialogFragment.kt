/*
 * Shows a non-cancelable loading AlertDialog through a fragment that has no view of its own,
 * toggled by loadingDialog extensions on activities, fragments and fragment managers. The fragment
 * inflates its layout in onCreateView, then wraps it in the dialog during onActivityCreated.
 * Whether the dialog was showing is saved as "isShow" and read back when the dialog is rebuilt
 * after recreation.
 */
package com.melmerix.chenghunjiclient.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R

class LoadingDialogFragment : BaseFragment() {

    private lateinit var mContentView: View
    /**
     * Null until onActivityCreated runs, so calls to show before then do nothing.
     */
    var mDialog : AlertDialog? = null

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = inflater.inflate(R.layout.dialog_loading, container, false)
        // The inflated layout is shown inside the AlertDialog, not as the fragment's own view
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val builder = AlertDialog.Builder(requireContext(), com.fenvario.wx.library.R.style.AppTheme_DialogActivity)
        mDialog = builder
                .setView(mContentView)
                .setCancelable(false)
                .create().apply {
                    window?.setDimAmount(0.05f)
                }
        // A new fragment shows its dialog at once; a recreated one shows it only if it was showing
        // when state was saved.
        if (savedInstanceState==null || savedInstanceState.getBoolean("isShow")) {
            mDialog?.show()
        } else {
            mDialog?.dismiss()
        }
    }

    fun show(isShow: Boolean) {
        mDialog?.apply {
            if (isShow) show() else dismiss()
        }
    }

    override fun onDestroy() {
        mDialog?.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isShow", mDialog?.isShowing?:false)
    }

    override fun lazyLoad() {}

    override fun initView(view: View) {}
}

fun FragmentActivity.loadingDialog(show: Boolean) {
    supportFragmentManager.loadingDialog(show)
}

fun Fragment.loadingDialog(show: Boolean) {
    childFragmentManager.loadingDialog(show)
}

fun FragmentManager.loadingDialog(show: Boolean) {
    // The fixed tag is the only link between calls: the fragment is either found here or added
    // under this tag below.
    var fragment = findFragmentByTag("tag_att_loading_dialog")
    if (fragment!=null && fragment::class.java !== LoadingDialogFragment::class.java) {
        beginTransaction().detach(fragment)
                .commitNowAllowingStateLoss()
    }
    // The commit is synchronous, so a following call finds the added fragment; with show false and
    // no fragment present, nothing is added.
    when (fragment) {
        is LoadingDialogFragment -> fragment.show(show)
        else -> {if (show) beginTransaction().add(LoadingDialogFragment(), "tag_att_loading_dialog").commitNowAllowingStateLoss()}
    }
}
