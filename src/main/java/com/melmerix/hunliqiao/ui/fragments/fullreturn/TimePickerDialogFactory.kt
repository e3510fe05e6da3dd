/*
 * Builds a wedding-date picker dialog on demand for a FullReturnFragment. The chosen date is
 * written into that fragment's date TextView.
 */
package com.melmerix.hunliqiao.ui.fragments.fullreturn

import android.widget.TextView

import com.fenvario.wx.library.utils.createTimePickerWithPast
import com.fenvario.wx.library.utils.toString
import com.melmerix.hunliqiao.R
import com.jzxiang.pickerview.TimePickerDialog

import java.util.Date

class TimePickerDialogFactory(val fragment: FullReturnFragment) : () ->TimePickerDialog{
    override fun invoke(): TimePickerDialog {

        return  createTimePickerWithPast( "选择婚期"){ it: Date ->
            val dateView = fragment.view!!.findViewById<TextView>(R.id.tv_wedding_date)
            dateView.tag = it  //设置tag里面存储真实时间
            // For example, a chosen date appears as "2024-05-01", while the tag keeps the full
            // Date with its time.
            dateView.text = it.toString("yyyy-MM-dd")
        }



    }
}
