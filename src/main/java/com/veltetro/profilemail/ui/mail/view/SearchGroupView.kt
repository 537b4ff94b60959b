/*
 * A search overlay that queries the local greenDAO database off the main thread and shows the
 * results in two RecyclerViews inside a SlidingPaneLayout. The left list holds the global search,
 * and the right pane holds drilled-down searches. Each edit of the search field dispatches on
 * searchMode (1 global, 2 contacts, 3 chat records, 4 records inside one chatbox), runs the
 * matching Rx query on the io scheduler and delivers the list to an adapter on the main thread.
 * The global search keeps its raw users, letter users and chat records in the shared results list,
 * and switching to a drill-down rebuilds the right pane from that list without querying again.
 * Clicks from both adapters go through handleItemClick, which either switches mode and opens the
 * right pane or opens a chat screen; closing the pane restores the global keyword and mode 1.
 */
package com.veltetro.profilemail.ui.mail.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.support.v4.widget.SlidingPaneLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.MainActivity
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.ChatBoxAndUser
import com.veltetro.profilemail.data.ChatRecords
import com.veltetro.profilemail.data.LetterUser
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.greendao.ChatBoxAndUserDao
import com.veltetro.profilemail.greendao.ChatBoxDao
import com.veltetro.profilemail.greendao.LetterUserDao
import com.veltetro.profilemail.greendao.SnapDao
import com.veltetro.profilemail.greendao.UserDao
import com.veltetro.profilemail.ui.LetterChatActivity
import com.veltetro.profilemail.ui.chat.PrivateChatActivity
import com.veltetro.profilemail.ui.mail.adapter.SearchAdapter
import io.reactivex.observers.DisposableObserver
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap

class SearchGroupView : RelativeLayout {

    /**
     * Current search target: 1 is global (the default, and the else branch of the text watcher), 2
     * is contacts, 3 is chat records across chatboxes, 4 is records within currentChatBox.
     * resetSearchInput sets it back to 1.
     */
    private var searchMode = 1
    private var contentView: View? = null

    /**
     * Last global keyword, set only by searchAll; resetSearchPanel writes it back into the field
     * so that leaving a drill-down reruns the global search.
     */
    private var keyword = ""

    /**
     * Subscription that feeds the left adapter; it is disposed when a newer global search starts
     * or when the field is emptied.
     */
    private var searchAllDisposable: Disposable? = null
    /**
     * Subscription that feeds sendAdapter from modes 2, 3 and 4; there is one slot, so any
     * right-pane search replaces the previous one whatever its mode.
     */
    private var sendSearchDisposable: Disposable? = null

    /**
     * adapter shows the left, global list and sendAdapter shows the right pane; both route clicks
     * to handleItemClick.
     */
    private var adapter: SearchAdapter? = null
    private var sendAdapter: SearchAdapter? = null

    /**
     * Shared buffer. After searchAll it holds the raw User, LetterUser and ChatRecords results;
     * searchUsers and searchChatRecords overwrite it with a header row plus their data.
     * getListUsersBykey and getListChatRecordsBykey filter it by type.
     */
    private var results = java.util.ArrayList<Any>()

    private var currentChatBox:ChatBox? = null //当前聊天内的搜索

    constructor(context: Context) : super(context) {

    }

    /**
     * initViews has to run first, because bindListeners looks up children of the inflated
     * contentView.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
        bindListeners()
    }

    /**
     * Builds the left list from results. A section is cut to its first three rows plus a "more"
     * row only when the other section is non-empty. Example: 5 users and 2 chat records give the
     * contact header, 3 users, the more-contacts row, the chat header and 2 records; 5 users and
     * no records give the header and all 5 users. Empty results give an empty list.
     */
    private fun getListBykey():List<Any>{
        var datas = ArrayList<Any>()
        val userResults = getListUsersBykey()
        val chatResult = getListChatRecordsBykey()
        if(!userResults.isEmpty()){
            datas.add(contactHeader)
            if(userResults.size > 3 && !chatResult.isEmpty()){
                datas.addAll(userResults.subList(0,3))
                datas.add(moreContactHeader)
            }else{
                datas.addAll(userResults)
            }
        }
        if(!chatResult.isEmpty()){
            datas.add(chatRecordHeader)
            if(chatResult.size > 3 && !userResults.isEmpty()) {
                datas.addAll(chatResult.subList(0, 3))
                datas.add(moreChatRecordsHeader)
            }else{
                datas.addAll(chatResult)
            }
        }
        return datas
    }

    /**
     * Returns only the ChatRecords entries of results, in stored order; empty when results is
     * empty.
     */
    private fun getListChatRecordsBykey(): List<Any> {
        if (!results.isEmpty()) {
            var chatList = mutableListOf<Any>()
            for (r in results) {
                if (r is ChatRecords) {
                    chatList.add(r)
                }
            }
            return chatList
        } else {
            return emptyList()
        }
    }

    /**
     * Collects the User and LetterUser entries of results. Header rows are User instances too, so
     * after searchUsers the contact header passes this filter.
     */
    private fun getListUsersBykey(): List<Any> {
        if (!results.isEmpty()) {
            var userList = mutableListOf<Any>()
            for (r in results) {
                if (r is User || r is LetterUser) {
                    userList.add(r)
                }
            }
            return userList
        } else {
            return emptyList()
        }
    }

    private fun bindListeners() {
        // Close hides the whole view and resets mode and hint, then empties the field; the empty
        // text makes afterTextChanged dispose both searches and clear both adapters.
        contentView!!.findViewById<TextView>(R.id.search_closed_view).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                visibility = View.GONE
                resetSearchInput("")
                contentView!!.findViewById<EditText>(R.id.search_view).setText("")
                hideKeyboard(contentView!!.findViewById<EditText>(R.id.search_view).windowToken)
                
                contentView!!.findViewById<TextView>(R.id.search_chatbox_title).visibility = View.GONE
            }
        })
        // The back arrow leaves a drill-down and returns to the global view.
        contentView!!.findViewById<ImageView>(R.id.search_back_view).setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                resetSearchPanel()
            }

        })
        contentView!!.findViewById<EditText>(R.id.search_view).addTextChangedListener(object :TextWatcher{

            // Runs on every edit, with no debounce; each search method replaces the earlier
            // subscription of its own panel.
            override fun afterTextChanged(s: Editable?) {
                // An empty field cancels in-flight queries and clears both lists instead of
                // running a LIKE '%%' query, which would match every non-null row.
                if (s == null || s.length == 0) {
                    searchAllDisposable?.dispose()
                    sendSearchDisposable?.dispose()
                    adapter!!.clear()
                    sendAdapter!!.clear()
                    contentView!!.findViewById<ImageView>(R.id.search_clear_view).visibility = View.GONE
                } else {
                    contentView!!.findViewById<ImageView>(R.id.search_clear_view).visibility = View.VISIBLE
                    // The right adapter always gets the keyword, while the left adapter gets it
                    // only in global mode, so its keyword stays at the last global search while a
                    // drill-down is open.
                    sendAdapter!!.setKeyword(s.toString())
                    when(searchMode){
                        2 -> searchUsers(s.toString())
                        3 -> searchChatRecords(s.toString())
                        4 -> searchChatBoxRecords(s.toString())
                        else -> {
                            adapter!!.setKeyword(s.toString())
                            searchAll(s.toString())
                        }
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Setting empty text routes through afterTextChanged, which hides this icon and clears the
        // results.
        contentView!!.findViewById<ImageView>(R.id.search_clear_view).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                contentView!!.findViewById<EditText>(R.id.search_view).setText("")
            }

        })
    }

    /**
     * Returns to mode 1 with the saved global keyword. Because searchMode is reset before setText,
     * the text watcher reruns searchAll for that keyword; an empty keyword leaves the field
     * unchanged.
     */
    private fun resetSearchPanel(){
        contentView!!.findViewById<ImageView>(R.id.search_back_view).visibility = View.GONE
        contentView!!.findViewById<TextView>(R.id.search_chatbox_title).visibility = View.GONE
        resetSearchInput(keyword)
        contentView!!.findViewById<SlidingPaneLayout>(R.id.search_slidinglayout).closePane()
    }

    /**
     * Inflates search_group into this layout with attachToRoot, so contentView is this view
     * itself.
     */
    private fun initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.search_group, this)
        var recycleView = contentView!!.findViewById<RecyclerView>(R.id.search_recycler_view)
        recycleView.layoutManager = LinearLayoutManager(context)
        var sendRecycleView = contentView!!.findViewById<RecyclerView>(R.id.search_recycler_sendview)
        sendRecycleView.layoutManager = LinearLayoutManager(context)

        // Both adapters start with an empty keyword; setKeyword updates them as the user types.
        adapter = SearchAdapter(context, "")
        sendAdapter = SearchAdapter(context, "")

        contentView!!.findViewById<RecyclerView>(R.id.search_recycler_view).adapter = adapter
        contentView!!.findViewById<RecyclerView>(R.id.search_recycler_sendview).adapter = sendAdapter

        adapter!!.setClickListener(object : BaseViewHolder.OnItemActionListener {
            override fun onAction(action: Int, data: Any?) {
               handleItemClick(action, data)
            }
        })
        sendAdapter!!.setClickListener(object : BaseViewHolder.OnItemActionListener {
            override fun onAction(action: Int, data: Any?) {
                handleItemClick(action, data)
            }
        })

        // Swiping the right pane shut goes through the same reset as the back arrow.
        contentView!!.findViewById<SlidingPaneLayout>(R.id.search_slidinglayout).setPanelSlideListener(object :
            SlidingPaneLayout.PanelSlideListener{
            override fun onPanelClosed(panel: View) {
                resetSearchPanel()
            }

            override fun onPanelSlide(panel: View, slideOffset: Float) {
            }

            override fun onPanelOpened(panel: View) {
            }

        })

        // Starts with the pane closed so the global list shows first.
        contentView!!.findViewById<SlidingPaneLayout>(R.id.search_slidinglayout).closePane()

        // 通过反射把滑动面板的 overhangSize 置为 0
        val sliding = contentView!!.findViewById<SlidingPaneLayout>(R.id.search_slidinglayout)
        // getDeclaredField throws NoSuchFieldException if the SlidingPaneLayout in use has no
        // field of this name, which would abort initViews. setAccessible is required to write a
        // non-public field.
        val overhangField = SlidingPaneLayout::class.java.getDeclaredField("mOverhangSize");
        overhangField.setAccessible(true)
        overhangField.set(sliding, 0);
    }


    /**
     * 搜索微语
     */
    private fun searchChatRecords(s: String) {
        // Cross-chatbox record search for mode 3. Its result replaces results with a chat-record
        // header plus the records, instead of the global mix.
        Observable.create(ObservableOnSubscribe<List<ChatRecords>> { e -> queryChatRecords(e, s) })
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<ChatRecords>>() {
                override fun onError(e: Throwable) {
                }

                override fun onNext(data: List<ChatRecords>) {
                    results.clear()
                    if(!data.isEmpty()) {
                        // The header is added only when there is data, so an empty search gives an
                        // empty list and the empty tip.
                        results.add(Companion.getChatRecordHeader())
                        results.addAll(data)
                    }
                    sendAdapter!!.setData(results)
                }

                override fun onComplete() {
                    // The empty-state tip is shown only when MainActivity hosts the view, and it
                    // uses the right pane's empty view.
                    if(context is MainActivity){
                        (context as MainActivity).showTip(sendAdapter!!.isEmpty2(),R.id.search_right_empty,R.drawable.ic_list_empty_default,(context as MainActivity).getString(
                            R.string.search_empty_common))
                    }
                }
            }
            ).run {
                // The subscription is registered against the context so it can be disposed with
                // that context. An earlier search still running is disposed, so its result cannot
                // replace the latest one.
                sendSearchDisposable?.dispose()
                sendSearchDisposable = this
                CommonUtils.addDisposable(context, this)
            }
    }

    /**
     * Runs on the io thread. First it finds snaps with Type 1 whose Text_content contains s and
     * groups them by chatbox_id. Then it loads those chatboxes whose Public_status is not 3 and
     * pairs each one with its group. Example: snaps A and B in box 5 and C in box 7 give {5:[A,B],
     * 7:[C]}; if box 7 has status 3, one ChatRecords (box 5, two snaps) is emitted. Emits one list
     * and completes.
     */
    private fun queryChatRecords(e: ObservableEmitter<List<ChatRecords>>, s: String){
        val session = ChatDbManager.getInstance().daoSession
        val snapQueryBuilder = session.snapDao.queryBuilder()
        snapQueryBuilder.where(
            SnapDao.Properties.Text_content.like("%$s%"),
            SnapDao.Properties.Type.eq(1)
        )
        var result = snapQueryBuilder.build().list()
        if (!result.isEmpty()) {
            val records = HashMap<Long, ArrayList<Snap>>()
            for (item in result) {
                // For an existing group, a new list holding the old snaps plus this one replaces
                // it; the first snap of a chatbox starts a one-element list.
                records[item.chatbox_id]?.let {
                    val group = ArrayList<Snap>().apply { addAll(it); add(item) }
                    records.put(item.chatbox_id, group)
                } ?: run {
                    records[item.chatbox_id] = ArrayList<Snap>().apply { add(item) }
                }
            }

            //查询所有chatbox
            val session = ChatDbManager.getInstance().daoSession
            val chatboxQueryBuilder = session.chatBoxDao.queryBuilder()
            // The in() clause uses the grouped ids, so only chatboxes with at least one hit are
            // loaded.
            chatboxQueryBuilder.where(
                ChatBoxDao.Properties.Id.`in`(records.keys),
                ChatBoxDao.Properties.Public_status.notEq(3)
            )
            val chatbox = chatboxQueryBuilder.build().list()

            // Output order follows the chatbox query, not the snap order.
            val chatRecords = arrayListOf<ChatRecords>()
            for (box in chatbox) {
                var cr = ChatRecords()
                cr.chatBox = box
                cr.snaps = records.get(box.id)
                chatRecords.add(cr)
            }

            e.onNext(chatRecords)
        } else {
            e.onNext(emptyList())
        }
        e.onComplete()
    }
    /**
     * 搜索微语
     */
    private fun searchChatBoxRecords(s: String) {
        // Does nothing when no chatbox has been chosen; openChatRecords sets currentChatBox before
        // calling this.
        currentChatBox?.run {
            // Inside the lambda, this is the ChatBox from the outer run, not the observer.
            Observable.create(ObservableOnSubscribe<List<ChatRecords>> { e -> queryChatBoxRecords(e,this,s) })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<ChatRecords>>() {
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(data: List<ChatRecords>) {
                        // Unlike modes 2 and 3, the data goes straight to sendAdapter without a
                        // header, and results is left untouched.
                        sendAdapter!!.setData(data)
                    }

                    override fun onComplete() {
                        if(context is MainActivity){
                            (context as MainActivity).showTip(sendAdapter!!.isEmpty2(),R.id.search_right_empty,R.drawable.ic_list_empty_default,(context as MainActivity).getString(
                                R.string.search_empty_common))
                        }
                    }
                }
                ).run {
                    sendSearchDisposable?.dispose()
                    sendSearchDisposable = this
                    CommonUtils.addDisposable(context, this)
                }
        }

    }

    /**
     * Searches a single chatbox for Type 1 snaps in chatbox.id that contain s, oldest first by
     * Create_time. Each snap becomes its own ChatRecords with one snap and searchUser set, so a
     * click on it in handleItemClick takes the single-snap branch and jumps to that message.
     */
    private fun queryChatBoxRecords(e: ObservableEmitter<List<ChatRecords>>,chatbox:ChatBox, s: String){
        val session = ChatDbManager.getInstance().daoSession
        val snapQueryBuilder = session.snapDao.queryBuilder()
        snapQueryBuilder.where(
            SnapDao.Properties.Text_content.like("%$s%"),
            SnapDao.Properties.Type.eq(1),SnapDao.Properties.Chatbox_id.eq(chatbox.id)
        )
        snapQueryBuilder.orderAsc(SnapDao.Properties.Create_time)
        var result = snapQueryBuilder.build().list()
        if(!result.isEmpty()){
            val mutableListOf = mutableListOf<ChatRecords>()
            for (s in result){
                val records = ChatRecords()
                records.chatBox = chatbox
                records.snaps = arrayListOf(s)
                records.searchUser = true
                mutableListOf.add(records)
            }
            e.onNext(mutableListOf)
        }else{
            e.onNext(emptyList())
        }

        e.onComplete()
    }

    /**
     * 全局搜索
     */
    private fun searchAll(s: String) {
        // Saved before querying so resetSearchPanel can restore it.
        keyword = s
        // Each query emits one list and completes, so zip emits once, after all three lookups
        // finish, and Combiner3 concatenates users, letter users and chat records in that order.
        var query1 = Observable.create(ObservableOnSubscribe<List<User>> { e-> queryUsers(e,s) })
        var query2 = Observable.create(ObservableOnSubscribe<List<LetterUser>> { e-> queryLetterUsers(e,s) })
        var query3 = Observable.create(ObservableOnSubscribe<List<ChatRecords>> { e->querySnapRecords(e,s)})
        // subscribeOn covers the zipped sources, so the three synchronous queries run one after
        // another on an io thread.
        Observable.zip(query1,query2,query3,Combiner3()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<Any>>() {
                override fun onError(e: Throwable) {
                }

                // results keeps the full lists; only the adapter gets the trimmed version from
                // getListBykey.
                override fun onNext(data: List<Any>) {
                    results.clear()
                    if(!data.isEmpty()) {
                        results.addAll(data)
                    }
                    val list = getListBykey()
                    adapter!!.setData(list)
                }

                override fun onComplete() {
                    if(context is MainActivity){
                        (context as MainActivity).showTip(adapter!!.isEmpty2(),R.id.search_left_empty,R.drawable.ic_list_empty_default,(context as MainActivity).getString(
                            R.string.search_empty_common))
                    }
                }
            }
            ).run {
                searchAllDisposable?.dispose()
                searchAllDisposable = this
                CommonUtils.addDisposable(context, this)
            }
    }

    /**
     * 搜索联系人
     */
    private fun searchUsers(s: String) {
        // Contact search for mode 2: users and letter users are zipped by Combiner2 and shown
        // under one contact header in the right pane.
        var query1 = Observable.create(ObservableOnSubscribe<List<User>> { e-> queryUsers(e,s) })
        var query2 = Observable.create(ObservableOnSubscribe<List<LetterUser>> { e-> queryLetterUsers(e,s) })
        Observable.zip(query1,query2,Combiner2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<Any>>() {
                override fun onError(e: Throwable) {
                }

                override fun onNext(data: List<Any>) {
                    results.clear()
                    if(!data.isEmpty()) {
                        results.add(Companion.getContactHeader())
                        results.addAll(data)
                    }
                    sendAdapter!!.setData(results)
                }

                override fun onComplete() {
                    if(context is MainActivity){
                        (context as MainActivity).showTip(sendAdapter!!.isEmpty2(),R.id.search_right_empty,R.drawable.ic_list_empty_default,(context as MainActivity).getString(
                            R.string.search_empty_common))
                    }
                }
            }
            ).run {
                sendSearchDisposable?.dispose()
                sendSearchDisposable = this
                CommonUtils.addDisposable(context, this)
            }
    }

    /**
     * 处理搜索页面子项的点击事件
     */
    private fun handleItemClick(action: Int, data: Any?)  {
        // Dispatches by item type: User rows (header rows included), then LetterUser rows;
        // anything else is treated as ChatRecords.
        if (data is User) {
            var user = data
            // The companion builds the "more" rows with codes 1003 and 1004, the values checked
            // here. These branches switch the right pane to the full list taken from results,
            // without a new query.
            when (user.header_type) {
                1003 -> { //联系人
                    searchMode = 2
                    contentView!!.findViewById<ImageView>(R.id.search_back_view).visibility = View.VISIBLE
                    var list = ArrayList<Any>()
                    list.add(Companion.getContactHeader())
                    list.addAll(getListUsersBykey())
                    sendAdapter!!.setData(list)
                    contentView!!.findViewById<SlidingPaneLayout>(R.id.search_slidinglayout).openPane()
                    contentView!!.findViewById<EditText>(R.id.search_view).setHint(context.getString(R.string.find_users))
                }
                1004 -> { //聊天记录
                    searchMode = 3
                    contentView!!.findViewById<ImageView>(R.id.search_back_view).visibility = View.VISIBLE
                    var list = ArrayList<Any>()
                    list.add(Companion.getChatRecordHeader())
                    list.addAll(getListChatRecordsBykey())
                    sendAdapter!!.setData(list)
                    contentView!!.findViewById<SlidingPaneLayout>(R.id.search_slidinglayout).openPane()
                    contentView!!.findViewById<EditText>(R.id.search_view).setHint(context.getString(R.string.find_records))
                }
                else -> {
                    // Navigates only while the host activity is not finishing.
                    if (context is CCActivity) {
                        if (!(context as CCActivity).isFinishing()) {
                            Navigator.openImRoom((context as CCActivity), user.uid)
                        }
                    }
                }
            }
        }else if(data is LetterUser){
            if (context is CCActivity) {
                if (!(context as CCActivity).isFinishing()) {
                    Navigator.openLetterChat((context as CCActivity), data.cid)
                }
            }
        }
        else {
            var item = data as ChatRecords
            var chatbox = item.chatBox
            var snaps = item.snaps
            if (chatbox != null && snaps != null) {
                // More than one matching snap drills into that chatbox (mode 4); exactly one jumps
                // straight to the message.
                if (snaps.size > 1) {
                    openChatRecords(item)
                }else {
                    //如果只含有一条记录跳转的聊天界面会高亮需要该记录
                    Navigator.openImRoom(context, chatbox.id)
                    // The chat screen depends on chatbox.type: 0 opens PrivateChatActivity and 4
                    // opens LetterChatActivity, both with the chatbox id and the first snap as
                    // extras. Other types start no activity here.
                    when (chatbox.type) {
                        0 -> {
                            var intent = Intent(context, PrivateChatActivity::class.java).apply {
                                putExtra("get_chatbox_key", chatbox.id)
                                putExtra("goto_snap_key", snaps!![0])
                            }
                            context.startActivity(intent)
                        }
                        4 -> {
                            var intent = Intent(context, LetterChatActivity::class.java).apply {
                                putExtra("get_chatbox_key", chatbox.id)
                                putExtra("goto_snap_key", snaps!![0])
                            }
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets mode and hint. Text is written only for a non-empty search, and that setText fires
     * afterTextChanged, which starts searchAll in mode 1. The cursor is then moved to the end.
     */
    private fun resetSearchInput(search:String){
        searchMode = 1
        contentView!!.findViewById<EditText>(R.id.search_view).setHint(context.getString(R.string.dialog_search_hint))
        if(search.length > 0) {
            contentView!!.findViewById<EditText>(R.id.search_view).setText(search)
            contentView!!.findViewById<EditText>(R.id.search_view).setSelection(search.length)
        }
    }

    /**
     * 在单个聊天内搜索聊天记录
     */
    private fun openChatRecords(item: ChatRecords){
        // For non-zero types the title comes from letterUser's nick_name. For type 0 it comes from
        // the User that getSingleUser returns for the current app uid. If neither is found, the
        // title view is left as it was.
        val chatbox = item.chatBox
        if (chatbox != null) {
            currentChatBox = chatbox
            if ( chatbox.type != 0) {
                var letterUser = chatbox.letterUser
                // 如果chatbox的关联letterUser为空，动态从数据库中查询，保证聊天室内名称能正确显示
                if (letterUser == null)
                    letterUser = ChatDbManager.getInstance().getLetterUser(chatbox.id);


                if(letterUser != null){
                    contentView!!.findViewById<TextView>(R.id.search_chatbox_title).visibility = View.VISIBLE
                    contentView!!.findViewById<TextView>(R.id.search_chatbox_title).text = letterUser.nick_name
                }
            } else {
                var user: User? =
                    chatbox.getSingleUser(CCApplication.getApp().uid);

                if(user != null){
                    contentView!!.findViewById<TextView>(R.id.search_chatbox_title).visibility = View.VISIBLE
                    contentView!!.findViewById<TextView>(R.id.search_chatbox_title).text = user.getDisplayNameOrNickName()
                }
            }
        }
        // currentChatBox is set before this search runs, so searchChatBoxRecords has a chatbox to
        // query; the field's current text is reused as the keyword.
        searchMode = 4
        contentView!!.findViewById<ImageView>(R.id.search_back_view).visibility = View.VISIBLE
        contentView!!.findViewById<EditText>(R.id.search_view).setHint(context.getString(R.string.find_records))
        searchChatBoxRecords(contentView!!.findViewById<EditText>(R.id.search_view).text.toString())
        contentView!!.findViewById<SlidingPaneLayout>(R.id.search_slidinglayout).openPane()
    }

    /**
     * Public entry point: focuses the search field and asks for the soft keyboard; it does not
     * change this view's visibility.
     */
    fun startSearch() {
        var view = contentView!!.findViewById<EditText>(R.id.search_view)
        showKeyboard(view)
    }

    /**
     * Needs an Activity context and a non-null window token; otherwise nothing happens.
     */
    private fun hideKeyboard(windowToken: IBinder?) {
        if (context is Activity) {
            windowToken?.run {
                (context as Activity).run {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
    }

    private fun showKeyboard(editView: EditText) {
        if (context is Activity) {
            (context as Activity).run {
                editView.requestFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                    editView,
                    0
                )
            }
        }
    }

    /**
     * Matches nick or display name, excluding the current user. The join on ChatBoxAndUser keeps
     * only users who have a chatbox link row, and each such user appears once.
     */
    private fun queryUsers(e: ObservableEmitter<List<User>>,s:String){
        val daoSession = ChatDbManager.getInstance().getDaoSession()
        val userQueryBuilder = daoSession.getUserDao().queryBuilder()
        userQueryBuilder
            .where(
                userQueryBuilder.or(
                    UserDao.Properties.Nick_name.like("%" + s + "%"), UserDao.Properties.Display_name.like(
                        "%" + s + "%"
                    )
                ),
                UserDao.Properties.Uid.notEq(CCApplication.getApp().uid)
            )
        userQueryBuilder.join(ChatBoxAndUser::class.java, ChatBoxAndUserDao.Properties.Uid)
        userQueryBuilder.distinct()

        var users = userQueryBuilder.build().list()
        e.onNext(users)
        e.onComplete()
    }

    /**
     * Matches letter users by nick name, excluding the row whose Lid equals the current uid. It
     * joins their chatbox through Cid, so users of chatboxes with Public_status 3 are dropped, the
     * same filter the record search uses.
     */
    private fun queryLetterUsers(e: ObservableEmitter<List<LetterUser>>,s: String) {
        val daoSession = ChatDbManager.getInstance().getDaoSession()
        val letterUserQueryBuilder = daoSession.getLetterUserDao().queryBuilder()
        letterUserQueryBuilder.where(
            LetterUserDao.Properties.Nick_name.like("%" + s + "%"),
            LetterUserDao.Properties.Lid.notEq(CCApplication.getApp().uid)
        )

        letterUserQueryBuilder.join(LetterUserDao.Properties.Cid, ChatBox::class.java)
            .where(ChatBoxDao.Properties.Public_status.notEq(3))

        val letterUsers = letterUserQueryBuilder.build().list()

        // RxJava 2 rejects null in onNext, so a null query result becomes an empty list.
        if (letterUsers == null || letterUsers.isEmpty()) {
            e.onNext(emptyList())
        }else{
            e.onNext(letterUsers)
        }
        e.onComplete()
    }

    /**
     * Global-search alias of queryChatRecords, with the same grouping and filtering.
     */
    private fun querySnapRecords(e: ObservableEmitter<List<ChatRecords>>,s:String){
        queryChatRecords(e,s)
    }

    /**
     * Concatenates users, then letter users; the result feeds searchUsers.
     */
    private class Combiner2 : BiFunction<List<User>, List<LetterUser>, List<Any>> {
        override fun apply(t1: List<User>, t2: List<LetterUser>): java.util.ArrayList<Any> {
            var data = ArrayList<Any>()
            data.addAll(t1)
            data.addAll(t2)
            return data
        }
    }

    /**
     * Same as Combiner2, with chat records appended last; used by searchAll.
     */
    private class Combiner3 : Function3<List<User>, List<LetterUser>, List<ChatRecords>, ArrayList<Any>> {
        override fun apply(t1: List<User>, t2: List<LetterUser>, t3: List<ChatRecords>): java.util.ArrayList<Any> {
            var data = ArrayList<Any>()
            data.addAll(t1)
            data.addAll(t2)
            data.addAll(t3)
            return data
        }
    }

    /**
     * Header rows are User objects built once, on first use of the companion, from the
     * application's strings, so CCApplication must already be available. Both plain section
     * headers use code 1000.
     */
    companion object {
        private val contactHeader = User(1000, CCApplication.getApp().getString(R.string.contact))
        private val moreContactHeader = User(1003, CCApplication.getApp().getString(R.string.more_contact))
        private val chatRecordHeader = User(1000, CCApplication.getApp().getString(R.string.chat_record))
        private val moreChatRecordsHeader = User(1004, CCApplication.getApp().getString(R.string.more_chat_records))

        public fun getContactHeader():User{
            return contactHeader
        }

        public fun getChatRecordHeader():User{
            return chatRecordHeader
        }
    }
}
