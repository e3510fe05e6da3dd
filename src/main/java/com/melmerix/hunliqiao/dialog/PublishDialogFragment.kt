/*
 * Shows a full-screen, non-cancelable chooser for what to publish. A close icon dismisses it. Each
 * of the two options dismisses it and then starts UploadVideoActivity or PublishDynamicActivity
 * through Anko's startActivity on the hosting activity.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenvario.wx.library.base.AbsDialogFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.ui.activities.home.PublishDynamicActivity
import com.melmerix.hunliqiao.ui.activities.home.UploadVideoActivity
import org.jetbrains.anko.startActivity

/**
 * 发布选择
 */
class PublishDialogFragment : AbsDialogFragment() {


    override fun getDialogStyle() = R.style.dialog

    override fun getLayoutId() = R.layout.dialog_publish

    override fun setWindowAttributes(window: Window?) {
        window?.attributes?.apply {
            // Both dimensions match the parent, so the dialog window covers the whole screen and
            // the center gravity has no visible effect.
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER
        }?.let {
            window?.attributes = it
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<LinearLayout>(R.id.ll_video).setOnClickListener {
            dismiss()
            // requireActivity throws if the fragment is no longer attached. The dismiss call above
            // only commits its removal asynchronously, so the activity is still reachable here.
            requireActivity().startActivity<UploadVideoActivity>()
        }

        findViewById<LinearLayout>(R.id.ll_dynamic).setOnClickListener {
            dismiss()
            requireActivity().startActivity<PublishDynamicActivity>()
        }

    }

    override fun canCancel() = false
}
