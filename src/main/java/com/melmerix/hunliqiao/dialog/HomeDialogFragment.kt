/*
 * Shows a full-screen image dialog with canCancel set to false. The image URL comes from the "img"
 * argument. A tap on the image is forwarded to the registered listener, and the delete icon is the
 * only control that dismisses it.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.fenvario.wx.library.base.AbsDialogFragment
import com.fenvario.wx.library.utils.GlideUtil
import com.melmerix.hunliqiao.R

class HomeDialogFragment : AbsDialogFragment() {

    override fun getLayoutId(): Int = R.layout.diaolog_home

    override fun canCancel(): Boolean = false

    override fun getDialogStyle(): Int = R.style.dialog

    override fun setWindowAttributes(window: Window?) {
        // The attributes are edited in place and then assigned back to the window so the new size
        // and gravity take effect. A null window skips both steps.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER
        }?.let { window?.attributes = it }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val img : ImageView = findViewById(R.id.iv_img)
        //图片
        val url = arguments?.getString("img")
        // A null URL, when the argument is missing, is handed to GlideUtil as is.
        GlideUtil.display(mContext, url, img)
        img.setOnClickListener {
            // If no listener has been set, tapping the image does nothing and the dialog stays
            // open.
            listener?.onImgClickListener()
        }

        //关闭
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener { dismiss() }
    }

    private var listener : IOnDialogActionListener? = null
    fun setOnDialogActionListener(listener: IOnDialogActionListener){
        this.listener = listener
    }

    interface IOnDialogActionListener {
        fun onImgClickListener()
    }
}
