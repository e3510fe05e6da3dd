/*
 * Application subclass that starts crash reporting after the base application setup.
 */
package com.melmerix.hunliqiao

import com.fenvario.wx.library.MyApplication
import com.tencent.bugly.crashreport.CrashReport

class App: MyApplication() {
    override fun onCreate() {
        super.onCreate()
        CrashReport.initCrashReport(applicationContext)
    }

}
