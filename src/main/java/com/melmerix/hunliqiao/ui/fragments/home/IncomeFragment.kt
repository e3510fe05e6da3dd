/*
 * Hosts three income pages in a ViewPager and draws their tab strip with MagicIndicator's
 * CommonNavigator instead of a TabLayout. initView gives the pager its adapter before calling
 * initTabLayout, which binds the navigator to the pager so scroll progress reaches the title
 * views. As the pager scrolls, each title scales between mMinScale and full size and switches fake
 * bold at the halfway point. Tab clicks and selectViewPager both change pages by setting
 * vp.currentItem. The two onAttach overloads only log at error level through Anko.
 */
package com.melmerix.hunliqiao.ui.fragments.home

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.ui.fragments.fullreturn.FullReturnFragment
import com.melmerix.hunliqiao.ui.fragments.fullreturn.PartnerFragment
import com.melmerix.hunliqiao.ui.fragments.fullreturn.RecommendedReturnFragment
import com.melmerix.hunliqiao.util.DpUtils
import kotlinx.android.synthetic.main.fragment_income.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.jetbrains.anko.error

/**
 * 收益页面
 */

class IncomeFragment : BaseFragment() {

    /**
     * Scale of a fully unselected title; the selected title is drawn at 1.0.
     */
    val mMinScale: Float = 0.8f

    /**
     * Logs which attach overload the framework invoked; behaviour is otherwise the superclass's.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        error { "onAttach:Context" }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        error { "onAttach:Activity" }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_income
    }

    override fun initView(view: View) {
        // Paired by index with the fragments: "推荐返现" shows PartnerFragment, "全额返确认"
        // FullReturnFragment, "全额返领取" RecommendedReturnFragment.
        val titles = listOf("推荐返现", "全额返确认", "全额返领取")
        val fragments = listOf<Fragment>(PartnerFragment(), FullReturnFragment(),
            RecommendedReturnFragment())
        val adapter = BaseFragmentAdapter(
            childFragmentManager,
            fragments.toTypedArray(),
            titles.toTypedArray()
        )
        // A limit at least as large as the page count keeps all three pages alive while swiping.
        vp.offscreenPageLimit = 3
        vp.adapter = adapter
        initTabLayout(titles)
    }

    /**
     * Lets other code switch pages; when the view does not exist yet or is gone, vp is null and
     * the request is dropped.
     */
    fun selectViewPager(pos: Int) {
        if (vp != null) {
            vp.currentItem = pos
        }
    }

    private fun initTabLayout(tabs: List<String>) {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabs.size
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                // The inflated title layout must contain tv_tab_title, which receives the title
                // for index i.
                val pagerTitleView = CommonPagerTitleView(this@IncomeFragment.context)
                pagerTitleView.setContentView(R.layout.tablayout_title_layout)
                val tvTabTitle = pagerTitleView.findViewById<TextView>(R.id.tv_tab_title)
                tvTabTitle.text = tabs[i]
                pagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        // activity!! throws if a selection callback arrives while the fragment is
                        // detached.
                        tvTabTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.textColor))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tvTabTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.textGray))
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        // Shrinks as the title leaves: leavePercent 0 gives 1.0, 0.5 gives 0.9 and
                        // 1 gives 0.8.
                        pagerTitleView.scaleX = 1.0f + (mMinScale - 1.0f) * leavePercent
                        pagerTitleView.scaleY = 1.0f + (mMinScale - 1.0f) * leavePercent
                        // Bold stays while less than half the way out.
                        setBlod(leavePercent < 0.5f, tvTabTitle)
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        // Grows as the title enters: enterPercent 0 gives 0.8, 0.5 gives 0.9 and 1
                        // gives 1.0; bold turns on from the halfway point.
                        pagerTitleView.scaleX = mMinScale + (1.0f - mMinScale) * enterPercent
                        pagerTitleView.scaleY = mMinScale + (1.0f - mMinScale) * enterPercent
                        setBlod(enterPercent >= 0.5f, tvTabTitle)
                    }
                }

                // Each view captures its own i, so a click jumps straight to that page.
                pagerTitleView.setOnClickListener(View.OnClickListener {
                    vp.currentItem = i
                })
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 20dp lineWidth, whatever the title
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(ContextCompat.getColor(activity!!, R.color.colorAccent))
                return indicator
            }
        }
        // The navigator builds its titleContainer when it is attached, so this assignment must
        // come before the divider setup below.
        magic_indicator.navigator = commonNavigator

        //initDividerSpace
        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // A ColorDrawable with no colour draws nothing, so its 15dp intrinsic width serves only as
        // a gap between titles.
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return DpUtils.dp2px(15)
            }
        }

        // Forwards the pager's scroll and selection events to the indicator, which drives the
        // onEnter, onLeave and selection callbacks above.
        ViewPagerHelper.bind(magic_indicator, vp)
    }

    fun setBlod(blod: Boolean, textView: TextView) {
        // Scroll callbacks fire on every frame, so the paint is touched only when the bold state
        // actually changes.
        if (textView.paint.isFakeBoldText != blod) {
            val paint = textView.paint
            paint.isFakeBoldText = blod

        }

    }

    override fun lazyLoad() {

    }
}
