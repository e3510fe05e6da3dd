/*
 * Runs lazyLoad at most once per fragment instance, the first time it is resumed, not hidden and
 * visible to the user at once. onResume, setUserVisibleHint and onHiddenChanged all lead to one
 * shared check, so both ViewPager paging and show/hide switching trigger it.
 */
package com.fenvario.wx.library.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxFragment
import org.jetbrains.anko.AnkoLogger

/**
 * Base of the app's fragments: inflates [getLayoutId], runs [initView] once the view exists and
 * [lazyLoad] the first time the fragment is shown.
 */
abstract class BaseFragment : RxFragment(), AnkoLogger {

    /**
     * Set before lazyLoad runs and never cleared, so later resumes or visibility changes do not
     * load again.
     */
    private var isLoaded = false

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        loadOnFirstShow()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A hint can arrive before the fragment is resumed; in that case onResume makes the check
        // instead.
        if (isResumed) loadOnFirstShow()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) loadOnFirstShow()
    }

    @Suppress("DEPRECATION")
    private fun loadOnFirstShow() {
        if (!isLoaded && !isHidden && userVisibleHint) {
            isLoaded = true
            lazyLoad()
        }
    }
}
