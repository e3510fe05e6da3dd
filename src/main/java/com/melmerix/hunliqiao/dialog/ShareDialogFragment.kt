/*
 * A dialog at the bottom of the screen offering four share targets, each of which calls share with
 * a fixed key. share passes the key to the listener and closes the dialog; cancel only closes it.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.fenvario.wx.library.base.AbsDialogFragment
import com.melmerix.hunliqiao.R

/**
 * 分享对话框: the chosen target goes to the listener as a MobConst key ("wx", "wchat", "qq",
 * "qzone"), then the dialog closes.
 */
class ShareDialogFragment : AbsDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_share

    override fun canCancel(): Boolean = true

    override fun getDialogStyle(): Int = R.style.dialog

    override fun setWindowAttributes(window: Window?) {
        // Edits the window's current attributes and writes them back. With no window, or no
        // attributes, nothing changes.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Full width at the bottom edge, with its height taken from its content.
            gravity = Gravity.BOTTOM
        }?.let { window?.attributes = it }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        findViewById<TextView>(R.id.tv_share_wx).setOnClickListener { share("wx") }
        findViewById<TextView>(R.id.tv_share_wchat).setOnClickListener { share("wchat") }
        findViewById<TextView>(R.id.tv_share_qq).setOnClickListener { share("qq") }
        findViewById<TextView>(R.id.tv_share_qzone).setOnClickListener { share("qzone") }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    private fun share(type: String) {
        // The listener is called before dismiss, so it runs while the dialog still exists. With no
        // listener, a tap only closes the dialog.
        listener?.onItemClick(type)
        dismiss()
    }

    /**
     * Kept only in this field, so a recreated dialog has no listener until it is set again.
     */
    private var listener: ActionListener? = null

    fun setActionListener(listener: ActionListener) {
        this.listener = listener
    }

    interface ActionListener {
        fun onItemClick(type: String)
    }
}
