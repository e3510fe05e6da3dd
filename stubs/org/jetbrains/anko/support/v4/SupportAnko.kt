/*
 * Stand-in for org.jetbrains.anko.support.v4 (Anko, not served by any registry here): the startActivity<T>
 * and toast helpers this app calls on androidx Fragments, done through the Fragment's activity.
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

fun Fragment.toast(message: CharSequence): Toast =
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).apply { show() }
