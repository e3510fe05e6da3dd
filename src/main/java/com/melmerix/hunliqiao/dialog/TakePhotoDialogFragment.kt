/*
 * Shows a cancelable dialog pinned to the bottom of the screen, with album, camera and cancel
 * entries. Album and camera first call the matching IOnDialogItemClickListen method, then dismiss.
 * Cancel only dismisses, so the listener hears nothing when the user backs out.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.fenvario.wx.library.base.AbsDialogFragment
import com.melmerix.hunliqiao.R

class TakePhotoDialogFragment : AbsDialogFragment() {

    /**
     * Null until setOnDialogItemClickListen supplies one, and the setter also accepts null. With
     * no listener, album and camera just close the dialog.
     */
    private var listener: IOnDialogItemClickListen? = null
    override fun getDialogStyle() = R.style.dialog

    override fun getLayoutId() = R.layout.dialog_take_photo

    override fun setWindowAttributes(window: Window?) {
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Full width, content height and bottom gravity place the dialog along the screen's
            // lower edge.
            gravity = Gravity.BOTTOM
        }?.let {
            window?.attributes = it
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val album = findViewById<TextView>(R.id.tv_album)
        val camera = findViewById<TextView>(R.id.tv_camera)
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        album.setOnClickListener {
            listener?.onAlbumClick()
            dismiss()
        }
        camera.setOnClickListener {
            listener?.onCameraClick()
            dismiss()
        }
        cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun canCancel() = true

    fun setOnDialogItemClickListen(listener: IOnDialogItemClickListen?) {
        this.listener = listener
    }

    interface IOnDialogItemClickListen {
        fun onAlbumClick()

        fun onCameraClick()
    }
}
