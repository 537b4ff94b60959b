/*
 * Shows a swipeable, tabbed list of stamp categories: either the general stamp catalog, or the
 * stamps of another user passed in the intent. onCreate sets up the click listeners and then
 * initData, which picks the request to make. The response builds a StampPagerAdapter of
 * StampListFragment pages and a StampTitleAdapter for the tab strip, and ViewPagerHelper keeps the
 * two in sync. titleAdapter is shared by setupPager, updateTitles and loadOwnStamps, so a later
 * refresh swaps tab titles in place without rebuilding the pager. Each subscription is handed to
 * addDisposable, and the loading dialog is dismissed in onDestroy.
 */
package com.veltetro.profilemail.ui.mail

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CachedFragmentPagerAdapter
import com.veltetro.base.ui.loading.LoadingDialog
import com.veltetro.profilemail.data.LetterStampTypes
import com.veltetro.profilemail.data.StampType
import com.veltetro.profilemail.data.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_mine_stamp.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

class MineStampActivity : CCActivity() {

  /**
   * Read from the intent; when it is null or matches the current uid, the default catalog is
   * loaded instead of this user's stamps.
   */
  private var writerUser: User? = null
  private var pagerAdapter: StampPagerAdapter? = null
  /**
   * Null until the first successful response; updateTitles creates it once and afterwards only
   * replaces its contents, so the navigator keeps the same adapter.
   */
  private var titleAdapter: StampTitleAdapter? = null

  private fun initData() {
    writerUser = intent.getParcelableExtra("writter_stamp_data_key")
    autoSelectGotten = intent.getBooleanExtra("auto_select_gotten_key", false)
    if (writerUser == null) {
      loadDefaultStamps()
    } else {
      // A user equal to the current account counts as "own stamps": the default catalog is loaded,
      // and the return skips the gender-based toolbar title.
      writerUser?.uid?.let {
        if (it == CCApplication.getApp().uid) {
          loadDefaultStamps()
          return
        }
      }
      writerUser?.let {
        loadUserStamps(it.uid)
        // Gender 1 picks the male title; any other value, including 0, picks the female one.
        if (it.gender == 1) {
          common_toolbar_title.text = getString(R.string.male_stamp)
        } else {
          common_toolbar_title.text = getString(R.string.female_stamp)
        }
      }
    }
  }

  /**
   * Read once by setupPager and then cleared, so only the first pager setup jumps to a gotten
   * category.
   */
  private var autoSelectGotten = false
  private fun loadUserStamps(targetUid: Long) {
    val disposable = CCApplication.getApp().apiService.getUserStampTypes(targetUid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpObserver<CommonRsp<LetterStampTypes>>(){
              override fun onSuccess(t: CommonRsp<LetterStampTypes>) {
                // On a nonzero code or a null list, nothing is built and the pager stays empty.
                if (t.code == 0) {
                  t.data.stamp_type_list?.let {
                    // targetUid is passed on so every page's fragment lists that user's stamps.
                    setupPager(it, targetUid)
                  }
                }
              }
            })
    addDisposable(disposable)
  }

  private fun initClickListeners() {
    common_toolbar_back.setOnClickListener {
      finish()
    }
    common_toolbar_more.setOnClickListener {
      showLoadingDialog()
    }
  }

  private fun loadDefaultStamps() {
    // The stored version is sent to the server, and the version in the response is written back,
    // so the next request carries the latest one.
    val defaultVersion = AppPrefs.getStampVersion()
    var disposable = CCApplication.getApp().apiService.getStampTypes(defaultVersion)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpObserver<CommonRsp<LetterStampTypes>>(){
              override fun onSuccess(t: CommonRsp<LetterStampTypes>) {
                if (t.code == 0) {
                  t.data?.let {
                    AppPrefs.setStampVersion(it.stamp_version)
                    // Goes through setupPager with -1 as the uid.
                    showAllStamps(it.stamp_type_list)
                  }
                }
              }
            })
    addDisposable(disposable)
  }

  /**
   * toUid is not used; loadOwnStamps decides on its own whether anything is refreshed.
   */
  fun reloadStamps(toUid: Long) {
    loadOwnStamps()
  }


  // Refreshes only the category titles, and only when showing the current user's own stamps
  private fun loadOwnStamps() {
    // A null writerUser passes this check, since the default catalog is then the one on screen.
    writerUser?.let {
      if (it.uid != CCApplication.getApp().uid) {
        return
      }
    }
    val defaultVersion = AppPrefs.getStampVersion()
    var disposable = CCApplication.getApp().apiService.getStampTypes(defaultVersion)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpObserver<CommonRsp<LetterStampTypes>>(){
              override fun onSuccess(t: CommonRsp<LetterStampTypes>) {
                if (t.code == 0) {
                  t.data?.let {
                    AppPrefs.setStampVersion(it.stamp_version)
                    it.stamp_type_list?.let {
                      // Only titles are replaced here, and an empty list is skipped so the tabs
                      // are not cleared; the pager adapter keeps the pages it was built with.
                      if (it.isNotEmpty()) {
                        updateTitles(it)
                      }
                    }
                  }
                }
              }
            })
    addDisposable(disposable)
  }

  private var loadingDialog: LoadingDialog? = null
  private fun showLoadingDialog() {
    // Created on first use and reused on later clicks.
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog(this)
    }
    loadingDialog?.let {
      it.show()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_mine_stamp)
    initClickListeners()
    initData()
    initSwipeBack()
    registerEventBus()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The reference is dropped after dismissing so no dialog outlives the activity.
    loadingDialog?.let {
      it.dismiss()
      loadingDialog = null
    }
  }

  private fun showAllStamps(stampTypes: List<StampType>?) {
    setupPager(stampTypes, -1L)
  }

  private fun setupPager(stampTypes: List<StampType>?, toUid: Long) {
    stampTypes?.let {
      // A new adapter is built on every call, backed by supportFragmentManager.
      pagerAdapter = StampPagerAdapter(supportFragmentManager, it, toUid)
      indicator_viewpager.adapter = pagerAdapter
      // Keeps three pages on each side of the current one alive, so nearby categories are not
      // rebuilt while swiping.
      indicator_viewpager.offscreenPageLimit = 3

      // Must run before commonNavigator.adapter is set: on the first call titleAdapter is still
      // null until updateTitles creates it.
      updateTitles(it)

      val commonNavigator = CommonNavigator(this)
      // The selected tab scrolls to about a quarter of the strip's width; with adjust mode off,
      // tabs keep their natural width and the strip scrolls.
      commonNavigator.scrollPivotX = 0.25f
      commonNavigator.isAdjustMode = false
      commonNavigator.adapter = titleAdapter

      stamp_category_indicator.navigator = commonNavigator
      ViewPagerHelper.bind(stamp_category_indicator, indicator_viewpager)

      if (autoSelectGotten) {
        autoSelectGotten = false
        // Picks the first gotten type: for [A, B gotten, C gotten] it selects 1.
        // return@forEachIndexed only ends the current element, so the null check is what stops C
        // from overriding.
        var selectedPosition: Int? = null
        it.forEachIndexed { i, stampType ->
          if (stampType.isGottenType) {
            if (selectedPosition == null) {
              selectedPosition = i
              return@forEachIndexed
            }
          }
        }
        selectedPosition?.let {
          indicator_viewpager.currentItem = it
        }
      }
    }
  }

  private fun updateTitles(stampTypes: List<StampType>) {
    // An existing adapter is refilled and notified so the bound navigator redraws; otherwise a new
    // one is created for setupPager to attach.
    titleAdapter?.let {
      titleAdapter?.replaceStamps(stampTypes)
    } ?: let {
      titleAdapter = StampTitleAdapter(stampTypes)
    }
  }

  /**
   * One page per stamp type, each a StampListFragment built from the type's id and the uid given
   * at construction.
   */
  inner class StampPagerAdapter(fm: FragmentManager, private val stampTypes: List<StampType>, private val uid: Long) :
          CachedFragmentPagerAdapter(fm) {
    override fun getCount(): Int {
      return stampTypes.size
    }

    override fun getItem(position: Int): Fragment {
      val stampType = stampTypes[position]
      return StampListFragment.newInstance(stampType.id, uid)
    }

    override fun getItemPosition(obj: Any): Int {
      return super.getItemPosition(obj)
    }

  }

  inner class StampTitleAdapter(stampTypeList: List<StampType>) : CommonNavigatorAdapter() {
    /**
     * Holds its own copy, so replaceStamps never changes the caller's list.
     */
    private val stampTypes = mutableListOf<StampType>()

    init {
      stampTypes.addAll(stampTypeList)
    }

    fun replaceStamps(newStamps: List<StampType>) {
      stampTypes.clear()
      stampTypes.addAll(newStamps)
      notifyDataSetChanged()
    }

    override fun getCount(): Int {
      return stampTypes.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
      val simplePagerTitleView = SimplePagerTitleView(context)
      simplePagerTitleView.text = stampTypes[index].name
      simplePagerTitleView.normalColor = getColorCompat(com.ralnovo.`fun`.emojilibs.R.color.white_60p)
      simplePagerTitleView.selectedColor = getColorCompat(com.ralnovo.`fun`.emojilibs.R.color.white)
      simplePagerTitleView.textSize = 14f
      // Tapping a title jumps straight to that page without the swipe animation.
      simplePagerTitleView.setOnClickListener { indicator_viewpager.setCurrentItem(index, false) }
      simplePagerTitleView.setPadding(dpToPx(15f), 0, dpToPx(15f), 0)
      // Types with is_new == 1 get a red dot at the top right of the title text; with auto-cancel
      // off, the dot stays after the tab is selected.
      if (stampTypes[index].is_new == 1) {
        val badgePagerTitleView = BadgePagerTitleView(context)
        badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
        badgePagerTitleView.setXBadgeRule(BadgeRule(BadgeAnchor.CONTENT_RIGHT, dpToPx(0f)))
        badgePagerTitleView.setYBadgeRule(BadgeRule(BadgeAnchor.CONTENT_TOP, dpToPx(0f)))
        badgePagerTitleView.isAutoCancelBadge = false
        val dotImageView = ImageView(context)
        dotImageView.setImageResource(R.drawable.red_tips)
        badgePagerTitleView.badgeView = dotImageView

        return badgePagerTitleView
      } else {
        return simplePagerTitleView
      }
    }

    override fun getIndicator(context: Context): IPagerIndicator {
      val indicator = LinePagerIndicator(context)
      // The line follows the text width and, at 30dp high with a 15dp radius, draws as a pill
      // behind the title; the negative xOffset stretches it past both sides of the text.
      indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
      indicator.lineHeight = dpToPx(30f).toFloat()
      indicator.roundRadius = dpToPx(15f).toFloat()
      indicator.xOffset = -dpToPx(10f).toFloat()
      indicator.setColors(getColorCompat(com.ralnovo.`fun`.emojilibs.R.color.white_20p))
      return indicator
    }
  }

  companion object
}
