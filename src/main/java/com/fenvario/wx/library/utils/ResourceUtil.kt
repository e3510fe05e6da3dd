/*
 * Resolves color and dimension resource ids, using the application context unless one is given.
 */
package com.fenvario.wx.library.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.fenvario.wx.library.MyApplication

fun Int.color(context: Context = MyApplication.context) = ContextCompat.getColor(context, this)

/**
 * Rounds to whole pixels; dimenF keeps the fraction.
 */
fun Int.dimen(context: Context = MyApplication.context) = context.resources.getDimensionPixelSize(this)

fun Int.dimenF(context: Context = MyApplication.context) = context.resources.getDimension(this)
