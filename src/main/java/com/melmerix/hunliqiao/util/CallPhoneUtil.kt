/*
 * Places a call to a number, checking the CALL_PHONE runtime permission on every call; the
 * Fragment overload resolves its activity and then takes the same path.
 */
package com.melmerix.hunliqiao.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object CallPhoneUtil {
    /**
     * The permission result is delivered to the activity's onRequestPermissionsResult under this
     * code.
     */
    private const val CALL_REQUEST_CODE = 101

    /**
     * Dials phone at once (ACTION_CALL). Without the CALL_PHONE permission it asks for it instead
     * and dials nothing; once granted, the next call dials.
     */
    @JvmStatic
    fun callPhone(activity: Activity, phone: String?) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CALL_PHONE), CALL_REQUEST_CODE)
        } else {
            activity.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
        }
    }

    @JvmStatic
    fun callPhone(fragment: Fragment, phone: String?) {
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        callPhone(fragment.requireActivity(), phone)
    }
}
