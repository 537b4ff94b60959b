/*
 * Lets the user pick a channel member or a role to mention, and returns the pick to the caller as
 * an AtItem in the result Intent. A two-page ViewPager holds the member fragment at position 0 and
 * the role fragment at position 1. A MagicIndicator tab bar is bound to the pager, and one shared
 * search box serves both pages. Its hint follows the selected page, and pressing the keyboard's
 * search action sends the trimmed text to whichever fragment is showing. The fragments call back
 * into onMemberSelected or onRoleSelected, which set RESULT_OK and finish.
 */
package com.veltetro.profilemail.ui.chat

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.veltetro.base.util.CommonUtils
import com.veltetro.lightyear.R
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.Role
import com.veltetro.profilemail.data.SpaceMember
import com.xw.repo.XEditText

import java.util.concurrent.TimeUnit

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class AtSelectorActivity : CCActivity() {
    /**
     * Stays -1 when the starting Intent carries no "channelId" extra, and is then passed unchanged
     * to both fragments.
     */
    private var channelId :Long = -1
    lateinit var channelRoleFragment: ChannelUserSearchFragment
    lateinit var channelUserFragment: ChannelUserFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_at_selector)
        channelId = intent.getLongExtra("channelId", -1)

        // Tabs are built before the search input, so the pager and its fragments exist before any
        // search can target them.
        initTabs()
        initSearchInput()
        // The initial hint is set here because onPageSelected does not fire for page 0 when the
        // screen first appears.
        findViewById<XEditText>(R.id.edit_search).setHint(R.string.search_user)
    }

    fun onCancelClicked(view: View) {
        when (view.id){
            // Only a view with this id closes the screen; clicks from views with any other id are
            // ignored.
            com.ralnovo.`fun`.emojilibs.R.id.cancel -> {
                onBackPressed()
            }
        }
    }

    private fun initSearchInput() {
        // Text changes pass on only after 500 ms without further typing, and are delivered on the
        // main thread.
        val contentChangeObservable = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(findViewById<XEditText>(R.id.edit_search))
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        with(contentChangeObservable) {
            val textObserve = SearchTextObserver()
            subscribeWith(textObserve)
            this@AtSelectorActivity.subscribe(textObserve)
        }

        findViewById<XEditText>(R.id.edit_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action triggers filtering; other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val editText = findViewById<XEditText>(R.id.edit_search)
                    var search: String
                    val editable = editText!!.text
                    search = editable.toString()
                    // Surrounding whitespace is dropped before filtering, so "  bob " is searched
                    // as "bob".
                    search = search.trim()
                    /*隐藏软键盘*/
                    CommonUtils.hideKeyboard(this@AtSelectorActivity, findViewById<XEditText>(R.id.edit_search))
                    // Only the page currently shown is filtered; the other page keeps its last
                    // search.
                    filterCurrentFragment(search)
                    return true
                }
                return false
            }
        })
    }

    private fun filterCurrentFragment(search: String) {
        val viewPager =  findViewById<ViewPager>(R.id.view_pager)
        // Position 0 maps to the member fragment and every other position to the role fragment,
        // matching the adapter's getItem and instantiateItem.
        when (viewPager.currentItem) {
            0 -> {
                // The isAdded check skips a fragment that is not attached to the activity at the
                // moment.
                if (channelUserFragment.isAdded)
                    channelUserFragment.search(search)
            }
            else -> {
                if (channelRoleFragment.isAdded)
                    channelRoleFragment.search(search)
            }
        }
    }

    private fun initTabs() {
        val adapter = ChatPagerAdapter(this, supportFragmentManager)
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter

        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the shared search box's hint in step with the page, using the user hint on
            // page 0 and the role hint on page 1.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> findViewById<XEditText>(R.id.edit_search).setHint(R.string.search_user)
                    else -> findViewById<XEditText>(R.id.edit_search).setHint(R.string.search_role)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The order of the titles must match the adapter positions: members first, then roles.
        val titles = arrayOf(getString(R.string.chengyuan), getString(R.string.role))

        findViewById<MagicIndicator>(R.id.tab).setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = getColorCompat(R.color.color_999999)
                simplePagerTitleView.selectedColor = getColorCompat(R.color.color_333333)
                simplePagerTitleView.setTextSize(14f)
                simplePagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                // Tapping a title moves the pager to that index, and the indicator then follows
                // the pager through the binding below.
                simplePagerTitleView.setOnClickListener {
                    val viewPager = findViewById<ViewPager>(R.id.view_pager)
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 12 dp lineWidth instead of stretching
                // it to the title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 12.0).toFloat()
                indicator.roundRadius = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.5).toFloat()
                indicator.setColors(Color.parseColor("#FFD92F"))
                return indicator
            }
        }
        with(findViewById<MagicIndicator>(R.id.tab)) {
            navigator = commonNavigator
        }
        // Binding forwards the pager's scroll and selection events to the indicator, so the tab
        // highlight tracks swipes as well as taps.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.tab), findViewById(R.id.view_pager))
    }

    /**
     * Each getItem call reassigns the activity's lateinit fragment fields. A fragment restored by
     * the FragmentManager is not created through getItem, so instantiateItem also assigns them.
     */
    inner class ChatPagerAdapter(context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Returning POSITION_NONE makes the pager treat every page as changed after
         * notifyDataSetChanged, so both pages are rebuilt.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getCount(): Int {
            // Fixed at two pages, which matches the two titles in the tab bar.
            return 2
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            when (position) {
                0 -> channelUserFragment = fragment as ChannelUserFragment
                else -> channelRoleFragment = fragment as ChannelUserSearchFragment
            }
            return fragment
        }

        override fun getItem(position: Int): Fragment {
            val fragment: BaseEmptyViewFragment
            when (position) {
                0 -> {
                    // Both fragments receive an empty string and the activity's channelId; with a
                    // missing extra, that id is -1.
                    channelUserFragment = ChannelUserFragment.newInstance("", channelId)
                    fragment = channelUserFragment
                }
                else -> {
                    channelRoleFragment = ChannelUserSearchFragment.newInstance("", channelId)
                    fragment = channelRoleFragment
                }
            }
            return fragment
        }
    }

    fun onMemberSelected(spaceMember: SpaceMember) {
        // Members whose type is 3 get the fixed key "2:0" and no uid. Every other member is keyed
        // "0:" plus its uid, so uid 42 gives "0:42".
        if (spaceMember.type == 3){
            val atItem = com.chinalwb.are.mention.AtItem("2:0", spaceMember.nick_name)
            val data = Intent()
            data.putExtra("atItem", atItem)
            setResult(RESULT_OK, data);
        }else{
            val atItem = com.chinalwb.are.mention.AtItem("0:${spaceMember.uid}", spaceMember.nick_name)
            val data = Intent()
            data.putExtra("atItem", atItem)
            setResult(RESULT_OK, data);
        }
        // finish() runs after setResult, so the caller receives the AtItem in its activity result.
        finish()
    }

    fun onRoleSelected(role: Role) {
        // Roles use the prefix "1:" followed by the role id, so role 7 is returned as "1:7" with
        // the role name as display text.
        val atItem = com.chinalwb.are.mention.AtItem("1:${role.id}", role.name)
        val data = Intent()
        data.putExtra("atItem", atItem)
        setResult(RESULT_OK, data);
        finish()
    }

    private class SearchTextObserver : io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {
        override fun onNext(textViewAfterTextChangeEvent: com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent) {
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }
}
