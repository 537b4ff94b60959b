/*
 * Lists chatboxes from the local chat database and lets the user select some and delete their
 * records. onCreate sets up the views and the ClearChatboxesAdapter first, then starts a
 * background query whose result is handed to the adapter on the main thread. Adapter callbacks
 * keep the select-all and delete labels in step with the checked rows. Deleting asks for
 * confirmation, then clears four tables in the background while the adapter drops the checked rows
 * at once. Each subscription is passed to subscribe(), inherited from CCActivity.
 */
package com.veltetro.profilemail.ui.setting

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.veltetro.base.util.LogUtil
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.base.dlg.FunNormalCenterDialog
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.ChatBoxAndUser
import com.veltetro.profilemail.data.LetterUser
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.greendao.ChatBoxAndUserDao
import com.veltetro.profilemail.greendao.ChatBoxDao
import com.veltetro.profilemail.greendao.LetterUserDao
import com.veltetro.profilemail.greendao.SnapDao
import com.veltetro.profilemail.ui.setting.adapter.ClearChatboxesAdapter

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function4
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class ClearChatboxesActivity : CCActivity() {

    /**
     * Assigned in initViews, so initViews must run before any query result reaches onNext, which
     * uses it.
     */
    private lateinit var mClearAdapter: ClearChatboxesAdapter

    private fun loadChatboxes() {
        queryChatboxes()

    }

    private fun initViews() {
        findViewById<TextView>(com.veltetro.profilemail.R.id.common_toolbar_cancle).setOnClickListener {
            finish()
        }

        // Each also returns the same RecyclerView, so the four blocks set the layout manager,
        // create and store the adapter, attach it, and turn off change animations in that order;
        // the cast relies on the default item animator being a SimpleItemAnimator.
        findViewById<RecyclerView>(com.veltetro.profilemail.R.id.clear_chatboxes_rcv).also {
            it.layoutManager = LinearLayoutManager(this)
        }.also {
            mClearAdapter = ClearChatboxesAdapter(this)
        }.also {
            it.adapter = this.mClearAdapter
        }.also {
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // The adapter reports when every row becomes checked or unchecked, and the select label
        // switches to the matching text.
        mClearAdapter.setAllListener{
            findViewById<TextView>(R.id.clear_select).text = getString(com.veltetro.lightyear.R.string.set_all_cancle)
        }
        mClearAdapter.setUnAllListener{
            findViewById<TextView>(R.id.clear_select).text = getString(com.veltetro.lightyear.R.string.set_all)
        }
        // With 3 rows checked the delete label shows delete_count2 formatted with 3 in red; at 0
        // it falls back to the plain delete text in grey.
        mClearAdapter.setCountEvent{
            if (it > 0) {
                findViewById<TextView>(R.id.clear_delete).text = getString(com.veltetro.lightyear.R.string.delete_count2, it)
                findViewById<TextView>(R.id.clear_delete).setTextColor(Color.parseColor("#FF4E4E"))
            }else{
                findViewById<TextView>(R.id.clear_delete).text = getString(com.ralnovo.`fun`.emojilibs.R.string.delete)
                findViewById<TextView>(R.id.clear_delete).setTextColor(Color.parseColor("#C1C1C1"))
            }
        }

        // Acts as a toggle: a full selection is cleared, anything less becomes a full selection.
        findViewById<TextView>(R.id.clear_select).setOnClickListener {
            if (mClearAdapter.isAllChecked()){
                mClearAdapter.uncheckAll()
            }else{
                mClearAdapter.checkAll()
            }
        }
        findViewById<TextView>(R.id.clear_delete).setOnClickListener {
            // The ids are read at tap time and captured by the OK listener, so the dialog deletes
            // exactly the rows checked when it was opened.
            val clearChatboxesIds = mClearAdapter.getCheckedIds()
            if (clearChatboxesIds.isEmpty()) return@setOnClickListener
            // The dialog is built once and reused; each tap resets its title and OK listener
            // before showing it again.
            if (confirmDialog == null) {
                confirmDialog = FunNormalCenterDialog(this@ClearChatboxesActivity)
            }
            confirmDialog?.apply {
                setTitleRes(com.veltetro.lightyear.R.string.confirm_clear_records)
                setOkClickListener {
                    removeSelectedChatboxes(clearChatboxesIds)
                    dissmissEvent()
                }
                show()
            }
        }
    }

    private var confirmDialog: FunNormalCenterDialog? = null

    private fun queryChatboxes() {
        // ChatBoxLoader runs on an io thread and emits a single list before completing, so onNext
        // runs once on the main thread and onComplete follows.
        Observable.create(ChatBoxLoader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<ChatBox>>() {
                    override fun onNext(value: List<ChatBox>) {
                        // An empty result hides the select/delete bar, but the empty list is still
                        // passed to the adapter.
                        if (value.isEmpty()) {
                            findViewById<ConstraintLayout>(com.veltetro.profilemail.R.id.clear_function_layout).visibility = View.GONE
                        }
                        mClearAdapter.setChatboxes(value)
                    }

                    override fun onComplete() {

                        // The empty view is chosen only after onNext has filled the adapter.
                        if (mClearAdapter.isEmpty2()) {
                            showEmptyView(findViewById<FrameLayout>(com.veltetro.profilemail.R.id.private_chat_empty_view),
                                    com.veltetro.lightyear.R.drawable.ic_empty_message, getString(com.veltetro.lightyear.R.string.no_chatbox_records_msg))
                        } else {
                            hideEmptyView()
                        }
                    }

                    // A failed query is only logged; the list and empty view are left untouched.
                    override fun onError(e: Throwable) {
                        LogUtil.logErrorWithTrace("ClearChatboxesActivity", "onError", e)
                    }

                }).also { subscribe(it) }
    }

    /**
     * Layout must be set before initViews looks up views, and initViews must create the adapter
     * before loadChatboxes fills it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.veltetro.lightyear.R.layout.activity_clear_chatboxes)
        initViews()
        loadChatboxes()
    }

    /**
     * Each inner function wraps one bulk delete in an Observable that emits an empty list and
     * completes; the lists carry no rows and only signal that the delete ran. Link rows and letter
     * users match on Cid, chatboxes on Id and snaps on Chatbox_id, all against the same ids.
     */
    private fun deleteRecords(ids: List<Long>) {
        fun deleteChatBoxAndUser(): Observable<List<ChatBoxAndUser>> {
            return Observable.create<List<ChatBoxAndUser>> {
                ChatDbManager.getInstance().daoSession.chatBoxAndUserDao.queryBuilder()
                        .where(ChatBoxAndUserDao.Properties.Cid.`in`(ids)).buildDelete().executeDeleteWithoutDetachingEntities()
                it.onNext(listOf())
                it.onComplete()
            }
        }

        fun deleteLetterUsers(): Observable<List<LetterUser>> {
            return Observable.create<List<LetterUser>> {
                ChatDbManager.getInstance().daoSession.letterUserDao.queryBuilder()
                        .where(LetterUserDao.Properties.Cid.`in`(ids)).buildDelete().executeDeleteWithoutDetachingEntities()
                it.onNext(listOf())
                it.onComplete()
            }
        }

        fun deleteChatbox(): Observable<List<ChatBox>> {
            return Observable.create<List<ChatBox>> {
                ChatDbManager.getInstance().daoSession.chatBoxDao.queryBuilder()
                        .where(ChatBoxDao.Properties.Id.`in`(ids)).buildDelete().executeDeleteWithoutDetachingEntities()
                it.onNext(listOf())
                it.onComplete()
            }
        }

        fun deleteSnap(): Observable<List<Snap>> {
            return Observable.create<List<Snap>> {
                ChatDbManager.getInstance().daoSession.snapDao.queryBuilder()
                        .where(SnapDao.Properties.Chatbox_id.`in`(ids)).buildDelete().executeDeleteWithoutDetachingEntities()
                it.onNext(listOf())
                it.onComplete()
            }
        }


        // Because subscribeOn is applied to the combined stream, the four synchronous creates are
        // subscribed one after another on a single io thread; the combiner fires once all four
        // have emitted, and any thrown delete error reaches onError, which only logs.
        Observable.combineLatest(
                deleteChatBoxAndUser(), deleteChatbox(), deleteLetterUsers(), deleteSnap(),
                DeleteResultCombiner).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<Any>>() {
                    override fun onNext(t: List<Any>) {
                        LogUtil.logDebugDefault("onDeleteLocakDBonDeleteLocakDBonDeleteLocakDB  onNext")
                    }

                    override fun onComplete() {
                        LogUtil.logDebugDefault("onDeleteLocakDBonDeleteLocakDBonDeleteLocakDB  onComplete")
                    }

                    override fun onError(e: Throwable) {
                        LogUtil.logDebugDefault("onDeleteLocakDBonDeleteLocakDBonDeleteLocakDB  Throwable")
                    }

                }).also { subscribe(it) }
    }

    private fun removeSelectedChatboxes(clearedIds: List<Long>) {
        // deleteRecords only starts the background work and returns, so the list below is updated
        // without waiting for the database.
        deleteRecords(clearedIds)
        // Read before deleteChecked, while the check state still shows whether every row is being
        // removed; if so the select/delete bar is hidden.
        if (mClearAdapter.isAllChecked()) {
            findViewById<ConstraintLayout>(com.veltetro.profilemail.R.id.clear_function_layout).visibility = View.GONE

        }
        mClearAdapter.deleteChecked()
        // Same empty-view choice as after loading, now made on the rows left after removal.
        if (mClearAdapter.isEmpty2()) {
            showEmptyView(findViewById<FrameLayout>(com.veltetro.profilemail.R.id.private_chat_empty_view),
                    com.veltetro.lightyear.R.drawable.ic_empty_message, getString(com.veltetro.lightyear.R.string.no_chatbox_records_msg))
        } else {
            hideEmptyView()
        }
    }

    /**
     * Runs synchronously on the subscribing thread. Keeps rows with public_status at least 3 and
     * weight above -1, then sorts by weight descending and update time descending; two rows of
     * weight 5 show the later-updated first, and a row of weight -1 is left out.
     */
    private object ChatBoxLoader : ObservableOnSubscribe<List<ChatBox>> {
        override fun subscribe(emitter: ObservableEmitter<List<ChatBox>>) {
            val db = ChatDbManager.getInstance()
            val daoSession = db.getDaoSession()
            val query = daoSession.chatBoxDao.queryBuilder()

            // Only chatboxes of type 0 or 4 are listed
            val typeCondition = query.or(ChatBoxDao.Properties.Type.eq(0), ChatBoxDao.Properties.Type.eq(4))
            query.where(ChatBoxDao.Properties.Public_status.ge(3), ChatBoxDao.Properties.Weight.gt(-1), typeCondition)
            query.orderDesc(ChatBoxDao.Properties.Weight, ChatBoxDao.Properties.Update_time)
            val chatboxes = query.build().list()
            emitter.onNext(chatboxes)
            emitter.onComplete()
        }
    }

    /**
     * Ignores its four inputs and returns an empty list; its only role is letting combineLatest
     * wait until every delete has emitted.
     */
    private object DeleteResultCombiner : Function4<List<ChatBoxAndUser>, List<ChatBox>, List<LetterUser>, List<Snap>, List<Any>> {
        override fun apply(t1: List<ChatBoxAndUser>,t2: List<ChatBox>,t3: List<LetterUser>,t4: List<Snap>): List<Any> {
            return emptyList()
        }
    }
}
