/*
 * Keeps a process-wide stack of activities so code can reach the newest one, finish all of them,
 * or end the process. An activity is in the stack only if callers add it and remove it themselves.
 */
package com.fenvario.wx.library.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack

class ActivityCollector private constructor() {

    private val activityStack = Stack<Activity>()

    companion object {

        val instance: ActivityCollector by lazy { ActivityCollector() }


    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }


    /**
     * Throws NoSuchElementException when the stack is empty.
     */
    fun getTopActivity(): Activity {
        return activityStack.lastElement()
    }

    fun clearAllActivity() {
        for (activity: Activity in activityStack)
            activity.finish()
        activityStack.clear()
    }

    fun exitApp(context: Context) {
        clearAllActivity()
        //获取ActivityManager
        val activityMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //退出
        activityMgr.killBackgroundProcesses(context.packageName)
        // By this point every tracked activity has been finished and the package's background
        // processes have been asked to stop, and then the VM exits with status 0.
        System.exit(0)
    }

}
