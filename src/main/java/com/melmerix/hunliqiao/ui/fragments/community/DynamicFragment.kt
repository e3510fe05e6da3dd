/*
 * Hosts the "all" and "follow" dynamic lists in one container and uses a radio group to switch
 * between them, hiding every fragment except the chosen one. Each list fragment is created on
 * first use and kept in a field, so switching back shows the same instance with its loaded data. A
 * publish button opens PublishDialogFragment, or the login screen when no userId is stored.
 */
package com.melmerix.hunliqiao.ui.fragments.community

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.dialog.PublishDialogFragment
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import org.jetbrains.anko.support.v4.startActivity

class DynamicFragment:BaseFragment() {
    override fun getLayoutId()=R.layout.fragment_dynamic

    /** Fragment集合 */
    private val fragmentList: MutableList<Fragment> = ArrayList()
    //全部
    private var dynamicAllFragment : DynamicAllFragment?=null
    //关注
    private var dynamicFollowFragment : DynamicFollowFragment?=null
    override fun initView(view: View) {
        view.findViewById<RadioGroup>(R.id.rg_dispatch_type).setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                R.id.rb_type_all -> {
                    if (dynamicAllFragment == null) {
                        dynamicAllFragment = DynamicAllFragment()
                    }
                    addFragment(dynamicAllFragment!!)
                    showFragment(dynamicAllFragment!!)
                }
                R.id.rb_type_follow-> {
                    if (dynamicFollowFragment == null) {
                        dynamicFollowFragment = DynamicFollowFragment()
                    }
                    addFragment(dynamicFollowFragment!!)
                    showFragment(dynamicFollowFragment!!)
                }
            }
        }
        // The "all" list is added and shown at start, without waiting for the radio selection to
        // change.
        if (dynamicAllFragment == null) {
            dynamicAllFragment = DynamicAllFragment()
        }
        addFragment(dynamicAllFragment!!)
        showFragment(dynamicAllFragment!!)

        view.findViewById<ImageView>(R.id.img_publish).setOnClickListener {
            if (TextUtils.isEmpty( SpUtils.getString(context, "userId", ""))){
                startActivity<LoginCodeActivity>()
                return@setOnClickListener
            }
            val publishDialogFragment = PublishDialogFragment()
            publishDialogFragment.show(childFragmentManager,"PublishDialogFragment")
        }
    }
    override fun lazyLoad() {
    }

    private fun addFragment(fragment: Fragment){
        // The isAdded check keeps a fragment from being added or listed twice when its tab is
        // chosen again.
        if (!fragment.isAdded)  {
            childFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
            fragmentList.add(fragment)
        }
    }
    /**
     * Each hide and the final show run as separate transactions, one commit per fragment.
     */
    private fun showFragment(fragment: Fragment){
        for (fm in fragmentList){
            if (fm != fragment){
                childFragmentManager.beginTransaction().hide(fm).commit()
            }
        }
        childFragmentManager.beginTransaction().show(fragment).commit()
    }
}
