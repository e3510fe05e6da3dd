/*
 * Provides date formatting with a pattern, and builders for a year-month-day picker dialog whose
 * callback receives the chosen Date. One picker allows dates from now to ten years ahead; the
 * other reaches from ten years back to ten years ahead.
 */
package com.fenvario.wx.library.utils

import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 3650 days in milliseconds, which is 315,360,000,000; leap days are ignored. The Int product
 * 315,360,000 fits in an Int, and the final 1000L makes the result a Long.
 */
const val MAX_MILL = 10 * 365 * 24 * 60 * 60 * 1000L

fun Date.toString(format: String): String {
    // Makes a new formatter on each call, using the default locale and time zone.
    return SimpleDateFormat(format, Locale.getDefault()).format(this)
}

/**
 * 创建时间选择控件
 */
fun createTimePicker(title: String, minMill: Long = System.currentTimeMillis(),maxMill: Long = System.currentTimeMillis() + MAX_MILL, type: Type = Type.YEAR_MONTH_DAY, currentDate: Long = System.currentTimeMillis(), callback: (Date) -> Unit): TimePickerDialog {
    // Default arguments are evaluated on each call, so the range starts at the moment of the call
    // and earlier dates cannot be picked. The picker argument of the listener is ignored.
    return TimePickerDialog.Builder()
        .setCallBack(OnDateSetListener { picker, millSeconds -> callback(Date(millSeconds)) })
        .setCancelStringId("取消")
        .setSureStringId("确定")
        .setTitleStringId(title)
        .setYearText("年")
        .setMonthText("月")
        .setDayText("日")
        .setCurrentMillseconds(currentDate)
        .setMinMillseconds(minMill)
        .setMaxMillseconds(maxMill)
        .setType(type)
        .build()
}

/**
 * The same picker, except that by default the range also reaches ten years before now.
 */
fun createTimePickerWithPast(title: String, minMill: Long = System.currentTimeMillis() - MAX_MILL, maxMill: Long = System.currentTimeMillis() + MAX_MILL, type: Type = Type.YEAR_MONTH_DAY, currentDate: Long = System.currentTimeMillis(), callback: (Date) -> Unit): TimePickerDialog {
    return TimePickerDialog.Builder()
        .setCallBack(OnDateSetListener { picker, millSeconds -> callback(Date(millSeconds)) })
        .setCancelStringId("取消")
        .setSureStringId("确定")
        .setTitleStringId(title)
        .setYearText("年")
        .setMonthText("月")
        .setDayText("日")
        .setCurrentMillseconds(currentDate)
        .setMinMillseconds(minMill)
        .setMaxMillseconds(maxMill)
        .setType(type)
        .build()
}

/**
 * These milliseconds as a date, e.g. 2020-05-20.
 */
fun Long.yearMonthDayFormat(): String = Date(this).toString("yyyy-MM-dd")
