/*
 * Shows the user's own letters in a two-column grid, fetched from the server 20 at a time, with a
 * full-screen horizontal pager that opens on a tapped letter over a blurred capture of the screen.
 * loadLetters is the one fetch path: onCreate, pull-to-refresh, load-more, the pager reaching its
 * end and a mailbox sync event all go through it. nextPage decides whether a result replaces the
 * list or extends it. Both adapters are filled from the grid adapter's visible letters, so grid
 * and pager hold the same set. A toolbar edit mode turns item taps into delete confirmations, and
 * a deletion removes the letter from both adapters and lowers letterCount.
 */
package com.veltetro.profilemail.ui.mail

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.veltetro.base.AppUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.dlg.FunNormalCenterDialog
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.event.MailBoxSyncEvent
import com.veltetro.profilemail.data.rsp.RspRecordsParams
import com.veltetro.profilemail.ui.mail.adapter.LetterMineAdapter
import com.veltetro.profilemail.ui.mail.adapter.LetterMineDetailAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_mine_letter.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineLetterActivity : CCActivity() {


    // -1 means there is no further page to load
    private var nextPage = 0
    // true while a page that the detail pager asked for is on its way
    private var pagerLoading = false
    /**
     * Server total of letters, shown in both toolbar titles; a deletion lowers it by one without
     * reloading.
     */
    private var letterCount = 0


    /**
     * Grid adapter; its visible letters are the source for the detail pager's list.
     */
    private lateinit var letterMineAdapter: LetterMineAdapter
    /**
     * Pager adapter, refilled from letterMineAdapter whenever pages arrive or the detail view
     * opens.
     */
    private lateinit var letterDetailAdapter: LetterMineDetailAdapter



    /**
     * Created on first use and reused for every later deletion.
     */
    private var confirmDialog: FunNormalCenterDialog? = null

    private var backgroundReady = false
    /**
     * Unblurred half-scale capture of the content view; the blurred copy goes into the detail
     * background.
     */
    private var blurredBackground: Bitmap? = null


    /**
     * Asks for page nextPage with a page size of 20, on the IO scheduler, and handles the result
     * on the main thread. Does nothing once nextPage is -1.
     */
    private fun loadLetters() {
        if (nextPage == -1) {
            return
        }
        val subscribe = CCApplication.getApp().getApiService().listMyLetters(nextPage, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpCallback<CommonRsp<RspRecordsParams<Letter>>>() {
                override fun onSuccess(params: CommonRsp<RspRecordsParams<Letter>>) {
                    // A non-zero code leaves nextPage unchanged, so the next load asks for the
                    // same page again.
                    if (params.code == 0) {
                        // A response without a records list changes neither the lists nor the
                        // title; an empty list on a reload empties the grid.
                        if (params.data.records != null) {
                            // Runs before nextPage is advanced, so applyLetters still sees the
                            // page that was requested.
                            applyLetters(params.data.records)
                            letterCount = params.data.total
                            common_toolbar_title.text = getString(R.string.my_letter_box_count,letterCount)

                        }

                        // Example: a reply for page 2 with has_more set moves nextPage to 3.
                        // Without has_more it becomes -1, and load-more is switched off.
                        if (params.data.has_more) {
                            nextPage = params.data.page + 1
                        } else {
                            nextPage = -1
                        }
                        refreshLayout.setEnableLoadMore(params.data.has_more)
                    }
                }
                // Clears pagerLoading so the pager can ask again, and stops whichever refresh or
                // load-more indicator is running. Shows the empty view while the grid has no
                // letters, otherwise removes it.
                override fun onEnd() {
                    super.onEnd()
                    pagerLoading = false
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    if(letterMineAdapter.isEmpty2()){
                        showEmptyViewById(R.id.empty_container, R.drawable.ic_empty_no_mail, getString(R.string.no_mail))
                    }else{
                        removeEmptyView()
                    }
                }
            })
        subscribe(subscribe)
    }

    /**
     * The button shows once item 0 is no longer the first visible grid item, and never in edit
     * mode. At the top of the list, or on an empty list where the position is -1, it stays hidden.
     */
    private fun updateWriterButton() {
        val layoutManager = letter_list.layoutManager as GridLayoutManager
        if (layoutManager.findFirstVisibleItemPosition() > 0 && !letterMineAdapter.isEditMode) {
            letter_writer_view.show()
        } else {
            letter_writer_view.hide()
        }
    }

    /**
     * Page 1 replaces the grid's letters and any later page appends to them. Example: a refresh
     * sets nextPage to 1, so the reply overwrites the grid, while page 3 would add to it. Either
     * way the pager is given the grid's visible letters so both lists stay equal.
     */
    private fun applyLetters(letters: List<Letter>) {
        if (nextPage == 1) {
            letterMineAdapter.resetLetters(letters)
            letterDetailAdapter.setLetters(letterMineAdapter.getVisibleLetters())
        } else {
            letterMineAdapter.addLetters(letters)
            letterDetailAdapter.setLetters(letterMineAdapter.getVisibleLetters())
        }
    }

    /**
     * Restarts paging from the first page; onCreate, pull-to-refresh and the sync event all use
     * it.
     */
    private fun reloadLetters() {
        nextPage = 1
        loadLetters()
    }

    /**
     * The OK listener is replaced on every call, so it always deletes the letter passed in last.
     * The dialog cannot be dismissed by back or by tapping outside; it closes through its own
     * buttons.
     */
    private fun confirmDelete(position: Int, letter: Letter) {
        if (confirmDialog == null) {
            confirmDialog = FunNormalCenterDialog(this)
        }
        confirmDialog?.setCancelable(false)
        confirmDialog?.setTitleText(getString(R.string.confirm_delete_letter))
        confirmDialog?.setOkClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                confirmDialog?.dismiss()
                this@MineLetterActivity.deleteLetter(letter, position)
            }
        })
        confirmDialog?.show()
    }

    private fun deleteLetter(letter: Letter, position: Int) {
        val subscribe = CCApplication.getApp().getApiService().deleteLetter(letter.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpCallback<CommonRsp<Any>>() {
                override fun onSuccess(params: CommonRsp<Any>) {
                    if (params.code == 0) {
                        // Removes the letter from both lists so the open pager and the grid keep
                        // matching.
                        letterMineAdapter.removeLetter(letter)
                        letterDetailAdapter.removeLetter(letter)
                        letterCount--
                        common_toolbar_title.text = getString(R.string.manager_my_letter_box_count,letterCount)
                    }
                    // The server message is shown whatever the code, so failures are reported too.
                    AppUtils.showToast(params.msg)
                }
            })
        subscribe(subscribe)
    }


    /**
     * Sets up the horizontal detail pager. PagerSnapHelper makes each swipe settle on one letter.
     */
    private fun initDetailList(){
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        horizontal_recycler_view.layoutManager = layoutManager
        horizontal_recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (horizontal_recycler_view.layoutManager !is LinearLayoutManager) {
                        return
                    }
                    val layoutManager = horizontal_recycler_view.layoutManager as LinearLayoutManager
                    val visibleItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // load the next page once the last item is shown
                    if (lastVisibleItem == visibleItemCount || lastVisibleItem != visibleItemCount - 1) {
                        return
                    }
                    // No request is made once the last page has been reached, nor while the pager's
                    // last one is on its way (the snap that follows a swipe settles a second time).
                    if (nextPage == -1 || pagerLoading) return
                    pagerLoading = true
                    loadLetters()
                }
            }
        })

        letterDetailAdapter = LetterMineDetailAdapter(this)
        horizontal_recycler_view.adapter = letterDetailAdapter
        letterDetailAdapter.setClickListener(object : BaseViewHolder.OnItemActionListener {
            override fun onAction(action: Int, obj: Any?) {
                // The action value is passed on as the item's position.
                confirmDelete(action, obj as Letter)
            }
        })
        horizontal_recycler_view.isNestedScrollingEnabled = false

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(horizontal_recycler_view)

    }

    /**
     * Wires the toolbar, the detail view and both lists, and creates both adapters. It must run
     * before the first load, because applyLetters uses both adapters.
     */
    private fun initListeners() {
        common_toolbar_back.setOnClickListener {
            finish()
        }
        // Enters edit mode: hides back and more, shows cancel, hides the writer button and turns
        // off pull-to-refresh. The title switches to the management wording.
        common_toolbar_more.setOnClickListener {
            common_toolbar_cancle.visibility=View.VISIBLE
            common_toolbar_more.visibility=View.GONE
            common_toolbar_back.visibility=View.GONE
            letterMineAdapter.isEditMode=true
            letter_writer_view.hide()
            refreshLayout.setEnableRefresh(false)
            common_toolbar_title.text=getString(R.string.manager_my_letter_box_count,letterCount)
        }

        // Leaves edit mode and restores the toolbar. updateWriterButton then decides from the
        // scroll position whether the writer button comes back.
        common_toolbar_cancle.setOnClickListener {
            common_toolbar_cancle.visibility=View.GONE
            common_toolbar_back.visibility=View.VISIBLE
            common_toolbar_more.visibility=View.VISIBLE
            letterMineAdapter.isEditMode=false
            common_toolbar_title.text=getString(R.string.my_letter_box_count,letterCount)
            refreshLayout.setEnableRefresh(true)
            updateWriterButton()
        }

        // Closing the detail view empties the pager. Its list is refilled from the grid the next
        // time a letter is opened.
        letter_detail_closed_view.setOnClickListener {
            letter_detail_layout.visibility = View.GONE
            horizontal_recycler_view.removeAllViews()
            letterDetailAdapter.clearLetters()
            updateWriterButton()
        }



        initDetailList()

        // Load-more continues from nextPage; pull-to-refresh starts again at page 1.
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                loadLetters()
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                reloadLetters()
            }

        })
        letter_list.layoutManager = GridLayoutManager(this, 2)
        letterMineAdapter = LetterMineAdapter(this)
        letterMineAdapter.setClickListener(object : BaseViewHolder.OnItemActionListener {
            // In edit mode any tap asks to delete the letter. Otherwise a tap opens the detail
            // pager on that letter.
            override fun onAction(action: Int, obj: Any?) {
                if(letterMineAdapter.isEditMode){
                    confirmDelete(action, obj as Letter)
                    return
                }
                if (obj is Letter) {
                    showLetterDetail(obj)
                }
            }
        })
        letter_list.adapter = letterMineAdapter
        letter_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Re-evaluated on every scroll step so the writer button follows the grid
                // position.
                updateWriterButton()
            }
        })

        letter_writer_view.setOnClickListener {
            Navigator.openLetterWriter(this)
        }
        letter_writer_view.hide()
    }



    /**
     * initListeners must come before reloadLetters because the load fills adapters that
     * initListeners creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_letter)
        initListeners()
        reloadLetters()
        initSwipeBack()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a dialog that may still be showing, then drops the reference.
        confirmDialog?.cancel()
        confirmDialog = null

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(syncEvent: MailBoxSyncEvent) {
        reloadLetters()
    }

    /**
     * A tap while the detail view is already open is ignored.
     */
    private fun showLetterDetail(letter: Letter) {
        if (letter_detail_layout.visibility == View.VISIBLE) {
            return
        }
        letter_detail_layout.visibility = View.VISIBLE
        letter_writer_view.hide()

        if (!backgroundReady) {
            // Captures the current content view at half size and blurs it with radius 25. If the
            // blur returns null, the background keeps its previous image.
            blurredBackground = CommonUtils.captureViewScaled(window.decorView.findViewById(android.R.id.content), 0.5f)
            val bm = CommonUtils.blurBitmap(this,blurredBackground,25)
            if (bm != null) {
                letter_detail_background.setImageBitmap(bm)
            }
        }

        val letters = letterMineAdapter.getVisibleLetters()

        letterDetailAdapter.setLetters(letters)
        // Looks the tapped letter up by id in the refreshed list and jumps straight to it with no
        // offset. If it is not found, the pager is not scrolled.
        val index = letters.indexOfFirst { it.id == letter.id }
        if(index>=0){
            val layoutManager = horizontal_recycler_view.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(index,0)
        }

    }
}
