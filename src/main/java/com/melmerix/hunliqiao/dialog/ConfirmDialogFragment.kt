/*
 * Shows a confirmation dialog from a fragment that has no view of its own. The fragment inflates
 * the dialog layout, wraps it in an AlertDialog, and fills it from a Config. Assigning config
 * re-runs applyConfig through the observable delegate, which changes nothing until the dialog
 * exists, so a config set before the fragment is added takes effect in onActivityCreated. The
 * extension functions find the fragment by a fixed tag, fill a fresh Config through the caller's
 * block, and then either give it to the existing fragment or add a new one.
 */
package com.melmerix.hunliqiao.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.utils.setVisibility
import com.melmerix.hunliqiao.R
import kotlin.properties.Delegates.observable

class ConfirmDialogFragment : BaseFragment(),
    DialogInterface.OnDismissListener,
    DialogInterface.OnCancelListener {

    /**
     * Every assignment calls applyConfig. Before onActivityCreated the dialog is null, so the
     * value is only stored and is applied later by the call in onActivityCreated.
     */
    var config by observable<Config?>(null) { _, _, _ -> applyConfig() }

    private var dialog: AlertDialog? = null

    private lateinit var mContentView: View
    private lateinit var mBtnNegative: Button
    private lateinit var mBtnPositive: Button
    private lateinit var mTvTitle: TextView
    private lateinit var mTvMessage: TextView

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The extensions add this fragment without a container id, so container is null here and
        // the layout stays unattached until it is set on the dialog.
        val content = inflater.inflate(R.layout.dialog_confrim, container)
        mTvTitle = content.findViewById(R.id.tv_title)
        mTvMessage = content.findViewById(R.id.tv_message)

        mBtnNegative = content.findViewById(R.id.btn_negative)
        mBtnPositive = content.findViewById(R.id.btn_positive)

        val onClickListener = object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The caller's listener runs before dismiss, so positiveListener or
                // negativeListener always fires before dismissListener.
                when (v?.id) {
                    R.id.btn_negative -> {
                        config?.negativeListener?.invoke()
                        dialog?.dismiss()
                    }
                    R.id.btn_positive -> {
                        config?.positiveListener?.invoke()
                        dialog?.dismiss()
                    }
                }
            }
        }
        mBtnNegative.setOnClickListener(onClickListener)
        mBtnPositive.setOnClickListener(onClickListener)

        // The inflated layout is shown inside the AlertDialog, not as the fragment's own view.
        mContentView = content
        return null
    }

    override fun initView(rootView: View) {

    }

    override fun lazyLoad() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so mContentView is already initialized. Cancel and dismiss
        // events are routed back to this fragment's listener methods.
        dialog = AlertDialog.Builder(requireContext(), R.style.AppTheme_DialogActivity).setView(mContentView)
            .setOnCancelListener(this)
            .setOnDismissListener(this)
            .create()
        applyConfig()
    }

    /**
     * Dismisses the dialog here so it does not stay on screen after its fragment is destroyed.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun applyConfig() {
        config?.let { cfg ->
            dialog?.apply {
                // cancelable and outCancelable both default to false, so with the defaults the
                // dialog closes only through its buttons.
                setCanceledOnTouchOutside(cfg.outCancelable)
                setCancelable(cfg.cancelable)

                mTvTitle.text = cfg.title
                // The title, message and each button are shown or hidden according to whether
                // their text is empty.
                mTvTitle.setVisibility(cfg.title.isNotEmpty())

                mTvMessage.text = cfg.message
                mTvMessage.setVisibility(cfg.message.isNotEmpty())

                // A color of 0 means the layout's own text color is kept, so fully transparent (0)
                // cannot be chosen as a color.
                if (cfg.negativeTextColor != 0) {
                    mBtnNegative.setTextColor(cfg.negativeTextColor)
                }
                mBtnNegative.text = cfg.negativeText
                mBtnNegative.setVisibility(cfg.negativeText.isNotEmpty())

                if (cfg.positiveTextColor != 0) {
                    mBtnPositive.setTextColor(cfg.positiveTextColor)
                }
                mBtnPositive.text = cfg.positiveText
                mBtnPositive.setVisibility(cfg.positiveText.isNotEmpty())

                // Each new config shows the dialog again, so reusing the fragment through the
                // extensions reopens it with the new texts. If the fragment has no activity, show
                // is skipped.
                activity?.runOnUiThread {
                    show()
                }
            }
        }
    }

    /**
     * Runs on every close, including after a button click or a cancel, because a cancel is
     * followed by a dismiss.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        config?.dismissListener?.invoke()
    }

    override fun onCancel(dialog: DialogInterface?) {
        config?.cancelListener?.invoke()
    }

    data class Config(
        var title: String = "",
        var message: String = "",
        var positiveText: String = "",
        var negativeText: String = "",
        var negativeTextColor: Int = 0,
        var positiveTextColor: Int = 0,
        var cancelable: Boolean = false,
        var outCancelable: Boolean = false,
        var negativeListener: (() -> Unit)? = null,
        var cancelListener: (() -> Unit)? = null,
        var dismissListener: (() -> Unit)? = null,
        var positiveListener: (() -> Unit)? = null
    )
}

/**
 * All three extensions share this tag, so each fragment manager holds at most one confirm dialog
 * fragment under it.
 */
private const val TAG_ATT_CONFIRM_DIALOG = "tag_att_confirm_dialog"

fun FragmentActivity.confirmDialog(block: (ConfirmDialogFragment.Config) -> Unit) {
    val fm = supportFragmentManager
    var fragment = fm.findFragmentByTag(TAG_ATT_CONFIRM_DIALOG)
    // A different fragment found under the tag is only detached, not removed. A new dialog
    // fragment is then added under the same tag.
    if (fragment != null && fragment !is ConfirmDialogFragment) {
       fm.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
    }
    // When the fragment is reused, the fresh Config replaces the old one completely. For example,
    // a title set by an earlier call does not carry over.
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
        // The config is set before the commit, so onActivityCreated finds it. The commit runs
        // synchronously and also succeeds after the state has been saved.
        transaction.add(fragment, TAG_ATT_CONFIRM_DIALOG).commitNowAllowingStateLoss()
    }
}

fun Fragment.confirmDialog(block: (ConfirmDialogFragment.Config) -> Unit) {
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

/**
 * Follows the same lookup, replace-or-add flow as the two extensions above, on the given manager.
 */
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

/**
 * Sets only the message, both button texts and the positive action. The title stays empty, both
 * cancel flags stay false, and the negative button only dismisses.
 */
fun FragmentActivity.showAttConfirmDialog(positiveListener: () -> Unit, message: String, positiveText: String, negativeText: String) {
    confirmDialog {
        it.message = message
        it.positiveText = positiveText
        it.negativeText = negativeText
        it.positiveListener = positiveListener
    }
}
