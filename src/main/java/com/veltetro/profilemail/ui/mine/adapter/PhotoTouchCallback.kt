/*
 * Drives drag handling for the profile photo grid through ItemTouchHelper: real photos can be
 * dragged in any direction to reorder them, and dropping one over the deleteArea view removes it.
 * onSelectedChanged shows the delete area and remembers the dragged holder, and onChildDraw
 * recomputes overDeleteArea on every drawn frame. getAnimationDuration, reached when the drag is
 * released, acts on that flag before clearView rebinds the grid. Placeholder slots and a lone
 * remaining photo cannot be dragged, and no swipe is enabled. Callers learn of reorders and
 * deletions through movedListener and of the delete area's hover state through deleteAreaListener.
 */
package com.veltetro.profilemail.ui.mine.adapter

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import com.veltetro.profilemail.base.CommonUtils

class PhotoTouchCallback(private val adapter: EditProfileImageAdapter, private val deleteArea: View): ItemTouchHelper.Callback()  {

    /**
     * Both listeners default to no-op objects, so they can be invoked before a caller assigns
     * them.
     */
    var deleteAreaListener: (active: Boolean) -> Unit = NoOpDeleteAreaListener
    var movedListener: () -> Unit = NoOpMovedListener

    /**
     * Written by onChildDraw on each frame, then read and reset in getAnimationDuration.
     */
    var overDeleteArea = false
    private var selectedViewHolder: RecyclerView.ViewHolder? = null

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        // Refusing placeholder targets keeps every real photo ahead of all placeholders.
        if (adapter.getItemViewType(toPosition) == 1) {
            return false
        }
        adapter.movePhoto(fromPosition, toPosition)
        movedListener.invoke()
        return true
    }

    override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
        if (overDeleteArea) {
            // Deletion needs at least two real photos, so the last one remains; the flag is reset
            // either way.
            if (adapter.getRealPhotoCount() > 1) {
                selectedViewHolder?.let {
                    // 如果拖拽到垃圾桶区域，删除图片
                    it.itemView.visibility = View.INVISIBLE
                    adapter.removePhoto(it.adapterPosition)
                    movedListener.invoke()
                }
            }
            deleteAreaListener.invoke(false)
            overDeleteArea = false
        }
        // Hidden on every release, whether or not a photo was deleted.
        deleteArea.visibility = View.GONE
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Rebinds all rows after the drop so that markers such as the head label follow the new
        // order; RecyclerView throws if notified during a layout pass, hence the check.
        if (!recyclerView.isComputingLayout) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            deleteArea.visibility = View.VISIBLE
            // Kept so getAnimationDuration can remove this holder's entry on release.
            selectedViewHolder = viewHolder
        }
    }

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val itemTop = CommonUtils.getWindowTop(viewHolder.itemView)
        val deleteAreaTop = CommonUtils.getWindowTop(deleteArea)
        // 如果item的top到图片垃圾桶的top之间的距离 <= item的height则认为item在垃圾桶的范围中
        overDeleteArea = deleteAreaTop - itemTop <= viewHolder.itemView.height
        // Example: an item top of 900, a delete area top of 1000 and an item height of 140 give
        // 100 <= 140, so the item counts as over the area; an item whose top lies below the area's
        // top gives a negative gap and also counts.
        if (overDeleteArea) {
            deleteAreaListener.invoke(true)
        } else {
            // An invisible item view is one just deleted in getAnimationDuration, so the delete
            // area is kept hidden while that view settles.
            if (View.INVISIBLE == viewHolder.itemView.visibility) {
                deleteArea.visibility = View.GONE
            }
            deleteAreaListener.invoke(false)
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (adapter.getItemViewType(viewHolder.adapterPosition) == 1) {
            return 0
        }
        // With one real photo left, dragging is disabled entirely, so that photo can be neither
        // moved nor dropped on the delete area.
        if (adapter.getRealPhotoCount() == 1) {
            return 0
        }
        // The swipe flags are 0, which is why onSwiped does nothing.
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
    }

    private object NoOpMovedListener : Function0<Unit> {
        override fun invoke() {
        }
    }

    private object NoOpDeleteAreaListener : Function1<Boolean, Unit> {
        override fun invoke(active: Boolean) {
        }
    }
}
