/*
 * Shows a centred booking summary, with canCancel set to false, for the hotel name, date and table
 * count passed as arguments. The haveBooking flag chooses the notice text and the state of the
 * order button. When it is true, the button is accent-coloured and clickable, and it calls the
 * listener's book() before dismissing. When it is false, the button is grey and unclickable with
 * no handler, so only the close icon dismisses.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenvario.wx.library.base.AbsDialogFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.util.DpUtils

/**
 * 预约对话框
 */
class OrderDialogFragment : AbsDialogFragment(){
    override fun getLayoutId(): Int = R.layout.dialog_order

    override fun canCancel(): Boolean = false

    override fun getDialogStyle(): Int = R.style.dialog

    override fun setWindowAttributes(window: Window?) {
        window?.attributes?.apply {
            width = DpUtils.dp2px(270)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }?.let { window?.attributes = it }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val hotelName = arguments?.getString("HotelName")
        val date = arguments?.getString("Date")
        val tableNum = arguments?.getString("TableNum")
        // The value defaults to true when the key is absent, but it is null when the fragment has
        // no arguments at all.
        val haveBooking = arguments?.getBoolean("haveBooking",true)

        //关闭
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener { dismiss() }

        //酒店名称
        findViewById<TextView>(R.id.tv_name).apply {
            text = hotelName
        }
        //日期
        findViewById<TextView>(R.id.tv_date).apply {
            text = date
        }
        //桌数
        findViewById<TextView>(R.id.tv_table_num).apply {
            // The table count is shown with the table unit appended; for example, "12" appears as
            // 12 followed by that unit.
            text = tableNum+"桌"
        }
        //提示
        if (haveBooking == null) throw NullPointerException()
        if (haveBooking){
            findViewById<TextView>(R.id.tv_notice).apply {
                text = "该日无预定，可接受预定！"
            }
        }
        else{
            findViewById<TextView>(R.id.tv_notice).apply {
                text = "该日预定已满不再接受预定，换 其他日期试试吧！"
            }
        }
        //是否可点击
        if (haveBooking){
            //立即预订
            findViewById<TextView>(R.id.btn_order).apply {
                text = "立即预订"
                setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent))
                isClickable = true
                setOnClickListener {
                    // The listener runs before dismiss, so the host handles the booking while the
                    // dialog still exists. With no listener set, the tap only closes the dialog.
                    this@OrderDialogFragment.listener?.book()
                    dismiss()
                }
            }
        }
        else{
            //预定已满
            findViewById<TextView>(R.id.btn_order).apply {
                text = "预定已满"
                setTextColor(ContextCompat.getColor(mContext,R.color.textGray))
                // No click listener is attached here. Attaching one later would make the button
                // clickable again, because setOnClickListener re-enables clicks.
                isClickable = false
            }
        }
    }

    private var listener : IOnOrderClickListener? = null
    fun setOnOrderClickListener(listener: IOnOrderClickListener){
        this.listener = listener
    }

    interface IOnOrderClickListener {
        fun book()
    }
}
