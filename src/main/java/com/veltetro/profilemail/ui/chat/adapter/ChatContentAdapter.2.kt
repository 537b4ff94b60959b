package com.veltetro.profilemail.ui.chat.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.FlagUtils
import com.veltetro.profilemail.data.Snap
import me.nereo.multi_image_selector.bean.MISImageBean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.properties.Delegates

class SnapCreateTimeComparator : Comparator<Snap> {
  override fun compare(o1: Snap?, o2: Snap?): Int {
    // A null snap sorts as create_time 0, which places it before every snap with a real time.
    return compareValues(o1?.create_time ?: 0L, o2?.create_time ?: 0L)
  }

}
class SnapTimeComparator : Comparator<Snap> {
  override fun compare(o1: Snap?, o2: Snap?): Int {
    // Arguments are swapped, so this orders newest first, the reverse of SnapCreateTimeComparator.
    return compareValues(o2?.create_time ?: 0L, o1?.create_time ?: 0L)
  }

}
class ChatContentAdapter : ChatBaseRecylerAdapter() {

  private var mSnapDataList = ArrayList<Snap>()

  private var conversationId: Long = 0

  private var selectedText: String? = null

  private var currentUid: Long = 0

  private var columnCount by Delegates.observable(3) { _, _, _ -> }

  private val imageBrowserList = ArrayList<MISImageBean>()

  private var avatarIv: ImageView? = null

  private var onDeleteSnap: (Snap) -> Unit = {}

  // onRefresh is called when new snaps were added to the list
  private var onRefresh: () -> Unit = {}

  private var getNewestHeadUrl: ((Long, String) -> String)? = null

  /**
   * Entries here are strings, while local_id elsewhere is a Long.
   */
  private val localSnapId = HashSet<String>()


  companion object {
    val dimension: Float = CommonUtils.getMinImageWidth4()
  }

  fun setCurrentUid(uid : Long) {
    currentUid = uid
  }

  fun appendSnaps(list: List<Snap>) {
    mSnapDataList.addAll(list)
    if (mSnapDataList.size > 1) {
      mSnapDataList.sortWith(SnapCreateTimeComparator())
    }
    release()
    notifyDataSetChanged()
  }

  override fun updateSnap(updateSnap: Snap) {
    val poslist = updateSnap2(updateSnap)
    for (pos in poslist) {
      notifyItemChanged(pos)
    }
  }

  override fun getSnapList(): List<Snap> {
    return mSnapDataList
  }

  override fun getLastSnapId(): Long? {
    // Only snaps with send status 0 count, so pending or failed local snaps never become the
    // paging anchor; an empty list gives null.
    val snapList = mSnapDataList.filter { it.snap_send_status == 0 }
    // The smallest create_time is the oldest confirmed snap; its create_time is returned, not its
    // id.
    val lastSnap = snapList.minByOrNull { it.create_time }
    return lastSnap?.create_time
  }

  private fun hasLocalFile(local_id: Long): Boolean {
    if (local_id == 0L) {
      return false
    }
    return FlagUtils.hasFileFlag(CCApplication.getApp().getSnapFlag(local_id))
  }

  private fun isSameDay(milli1: Long, milli2: Long):Boolean {
    var cal1 = Calendar.getInstance().apply { timeInMillis = milli1 }
    var cal2 = Calendar.getInstance().apply { timeInMillis = milli2 }
    // Compares local calendar dates, so 23:59 and 00:01 the next day are different days even
    // though they are two minutes apart.
    return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
        cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
  }

  private fun formatDate(timestamp: Long): String {
    val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    val targetDay = dateFormat.format(Date(timestamp))
    val nowDay = dateFormat.format(Date())

    return if (targetDay == nowDay) {
      "今天"
    } else {
      // Yesterday is found by formatting now minus one day and comparing strings, which follows
      // the default time zone and locale.
      val calendar = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
      if (targetDay == dateFormat.format(calendar.time)) {
        "昨天"
      } else {
        dateFormat.format(Date(timestamp))
      }
    }
  }

  private fun removeSnapById(id: Long, notify: Boolean) {
    val snaplist = mSnapDataList.filter { e: Snap -> e.id == id }
    if (snaplist.isNotEmpty()) {
      removeSnapItem(snaplist[0], notify)
    }
  }


  override fun removeSnap(snap: Snap) {
    removeSnapItem(snap, true)
  }

  override fun removeSnapRange(localId: Long, newId: Long) {
    val snap = mSnapDataList.firstOrNull { e -> e.local_id == localId };
    if (snap != null) {
      // Returns early when the snap already carries newId, so a repeated confirmation causes no
      // redraw or release.
      if (snap.id == newId) {
        return;
      }
      // A positive newId means the server accepted the snap, giving status 0; zero or a negative
      // id marks it failed with status 2.
      if (newId > 0) {
        snap.id = newId;
        snap.snap_send_status = 0;
      } else {
        snap.snap_send_status = 2;
      }
      notifyItemChanged(mSnapDataList.indexOf(snap));
      if (snap.type == 2
          || snap.type == 9
          || snap.type == 8
          || snap.type == 0) {
        release()
      }
    }
  }

  override fun removeSnapById(localId: Long) {
    val snap = mSnapDataList.firstOrNull { e -> e.local_id == localId };
    if (snap != null) {
      snap.snap_send_status = 2;
      notifyItemChanged(mSnapDataList.indexOf(snap));
      if (snap.type == 2
          || snap.type == 9
          || snap.type == 8
          || snap.type == 0) {
        release()
      }
    }
  }

  override fun setDeleteClick(onDeleteSnap: (Snap) -> Unit) {
    this.onDeleteSnap = onDeleteSnap
  }

  override fun setClickListener(showNewMsg: () -> Unit) {
    this.onRefresh = showNewMsg
  }

  override fun setNameResolver(getNewestHeadUrl: (Long, String) -> String) {
    this.getNewestHeadUrl = getNewestHeadUrl
  }

  override fun refresh() {
  }

  override fun clearSelection() {
    mSnapDataList.clear()
    notifyDataSetChanged()
  }

  override fun setSnaps(models: List<Snap>) {
    replaceSnaps(models)
    notifyDataSetChanged()
  }

  override fun addSnap(snap: Snap) {
    mSnapDataList.add(snap)
    notifyItemInserted(mSnapDataList.size - 1)
  }

  private fun minutesBetween(timestamp1: Long, timestamp2: Long): Long {
    val millisecond = 1000 * 60

    val diff = timestamp1 - timestamp2
    // Integer division truncates toward zero, so 119999 ms gives 1 and a negative diff gives zero
    // or a negative count.
    return diff / millisecond
  }

  override fun updateSnaps(addList: List<Snap>, updateList: List<Snap>, deleteIdSet: Set<Long>, showToEnd: Boolean) {
    // drop snaps that are already in the list
    var addList = addList
    if (addList.isNotEmpty()) {
      val snapIds = HashSet<Long>()
      val snapLocalIds = HashSet<Long>()
      for (snap in this.mSnapDataList) {
        if (snap.id > 0) {
          snapIds.add(snap.id)
        }
        if (snap.local_id > 0) {
          snapLocalIds.add(snap.local_id)
        }
      }
      // 处理本地id失效的问题
      for (snap in addList) {
        if (snap.ownerId == CCApplication.getApp().user.uid) {
          if (snap.local_id > 0) {
            // Runs before the filter below so a locally sent snap gets its server id and status 0
            // in place instead of appearing twice.
            removeSnapRange(snap.local_id, snap.id)
          }
        }
      }
      // Keeps only snaps not already shown: server ids already in the list are dropped, and the
      // current user's own snaps are also dropped when their local_id is already present, since
      // those were matched in place by removeSnapRange above.
      addList = addList.filter { !snapIds.contains(it.id) }.filter { snap ->
        if (snap.ownerId == CCApplication.getApp().user.uid) {
          !snapLocalIds.contains(snap.local_id)
        } else {
          true
        }
      }
    }
    val sum = addList.size + updateList.size + deleteIdSet.size
    // A single change with no jump to the end is applied as a targeted notify; two or more
    // changes, or showToEnd, take the full rebuild and notifyDataSetChanged below.
    if (sum <= 1 && !showToEnd) {
      if (addList.isNotEmpty()) {
        mSnapDataList.add(addList[0])
        notifyItemInserted(mSnapDataList.size - 1)
        onRefresh()
      } else if (updateList.isNotEmpty()) {
        updateSnap(updateList[0])
      } else if (deleteIdSet.isNotEmpty()) {
        removeSnapById(deleteIdSet.first(), true)
      }
    } else {
      mSnapDataList.addAll(addList.sortedWith(SnapCreateTimeComparator()))
      for (updateSnap in updateList) {
        updateSnap2(updateSnap)
      }
      // Deletion matches on server id only, so an unsent snap whose id is still 0 is kept unless 0
      // is in deleteIdSet.
      val filteredSnaps = mSnapDataList.filter { snap -> !deleteIdSet.contains(snap.id) }
      mSnapDataList.clear()
      // The rebuilt list is sorted newest first, unlike appendSnaps which sorts oldest first, so
      // the order depends on which path last touched the list.
      mSnapDataList.addAll(filteredSnaps.sortedWith(SnapTimeComparator()))
      notifyDataSetChanged()
      onRefresh()
    }

    release()
  }

  private fun removeSnapItem(snap: Snap, notify: Boolean) {
    val index = mSnapDataList.indexOf(snap)
    if (index < 0) {
      return
    }
    // When the removed snap's id is conversationId, the marker moves to the snap just before it;
    // at index 0 it is left unchanged.
    if (index > 0 && snap.id == conversationId) {
      conversationId = mSnapDataList[index - 1].id
    }
    removeSnapAt(index, notify)
  }

  private fun removeSnapAt(position: Int, notify: Boolean) {
    mSnapDataList.removeAt(position)
    if (notify) {
      // Removing the last item redraws everything instead of issuing a removal for position 0.
      if (mSnapDataList.isEmpty()) {
        notifyDataSetChanged()
      } else {
        notifyItemRemoved(position)
        // Positions after the removed item shift by one, so the rest are rebound to refresh
        // position-dependent state such as grouping.
        notifyItemRangeChanged(position, mSnapDataList.size - position)
      }
    }
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    holder.getColorCompat(position)
  }

  private fun isSameGroup(snap: Snap, last_snap: Snap): Boolean {
    var ret = true
    if (snap.ownerId != last_snap.ownerId) {
      ret = false
    } else if (!isSameDay(snap.create_time, last_snap.create_time)) {
      ret = false
    } else if (minutesBetween(last_snap.create_time, snap.create_time) > 2) {
      ret = false
    }  else if (snap.type == 4) { // snaps of type 4 are never grouped
      ret = false
    } else if (snap.status == 1) { // snaps with status 1 are never grouped
      ret = false
    }
    return ret
  }

  private fun createItemView(resId: Int, root: ViewGroup): View {
    val layoutInflater = LayoutInflater.from(mContext)
    // Every item is wrapped in the shared chat frame, with the type-specific layout inflated into
    // item_frame.
    val view = layoutInflater.inflate(R.layout.list_item_chat_frame, root, false)
    val frame = view.findViewById<FrameLayout>(com.veltetro.profilemail.R.id.item_frame)
    layoutInflater.inflate(resId, frame, true)
    return view
  }

  inner class UnknownHolder(view: View) : MessageViewHolder(view) {

    override fun getColorCompat(position: Int) {
      super.getColorCompat(position)
      Log.d("ChatContentAdapter", "UnknownHolder:"+position)
    }
  }

  private fun startSendingAnimation(ivSendstatus: ImageView) {
    val an = AnimationUtils.loadAnimation(mContext,
        R.anim.update_loading_progressbar_anim)
    val lir = LinearInterpolator()
    an.interpolator = lir
    an.repeatCount = Animation.INFINITE
    ivSendstatus.setImageResource(R.drawable.msg_sending_status_icon)
    ivSendstatus.startAnimation(an)
    an.startNow()
  }

  private fun updateSendIcon(snap: Snap?, ivSendstatus: ImageView) {
    // check the send status
    if (snap == null) {
      return
    }
    // Statuses other than 0, 1 and 2 leave the icon as it was, which may carry state from a
    // previously bound snap.
    when(snap.snap_send_status) {
      0 -> {
        ivSendstatus.visibility = View.GONE
      }
      1 -> {
        ivSendstatus.visibility = View.VISIBLE
        startSendingAnimation(ivSendstatus)
      }
      2 -> {
        ivSendstatus.setImageResource(R.drawable.svg_icon_chat_send_error)
        ivSendstatus.visibility = View.VISIBLE
        // The listener is replaced on each bind, so a rebound view holds only the latest snap;
        // tapping shows the sending animation and hands the snap to onDeleteSnap.
        ivSendstatus.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            startSendingAnimation(ivSendstatus)
            onDeleteSnap(snap)
          }
        })
      }

    }
  }

  private fun openSnapTarget(snap: Snap, openChatbox: () -> Unit, openSpace: () -> Unit) {
    if (snap.chatbox_id > 0) {
      openChatbox()
    } else if (snap.space_id >= 0 && snap.channel_id >= 0) {
      openSpace()
    }
  }

  private fun copyToClipboard(context: Context, text: String) =
      (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
          .setPrimaryClip(ClipData.newPlainText("message", text))

  private fun openImagePreview(imageUrl: String, modify_time: Long) {
    var current = 0
    // When no entry matches both url and modify_time, the browser opens at index 0.
    for (i  in imageBrowserList.indices) {
      if (TextUtils.equals(imageBrowserList.get(i).d, imageUrl)
          && imageBrowserList.get(i).i == modify_time) {
        current = i
        break
      }
    }
    CommonUtils.openImageBrowserList(mContext, imageBrowserList, current)
  }

  fun setSendStatusView(ivSendstatus: ImageView) {
    avatarIv = ivSendstatus
  }

  open inner class MessageViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var snap: Snap

    private val imageViews = ArrayList<FCImageView>();

  }
  private fun clampAspectRatio(width: Float, height: Float): Float {
    // A zero side gives a square ratio instead of dividing by zero; the result is clamped between
    // 9:16 and 16:9.
    val ratio = if (width == 0.0f || height == 0.0f) 1.0f else width / height
    return ratio.coerceIn(0.5625f, 1.77777778f)
  }

}
