/*
 * Feeds the letter editor's option strip in one of two fixed modes. TEMPLATE_MODE shows four
 * hard-coded layout choices, while BACK_MODE shows a leading default entry followed by the stamps
 * given to setStamps. The mode decides both the row count and the holder type, so every row in one
 * adapter is the same kind. Each holder records its position when getColorCompat binds it. A click
 * writes the choice into shared adapter state (selectedTemplate or selectedStampId), redraws all
 * rows so only the matching ones get the red frame, and then reports the choice to the listener if
 * one is set.
 */
package com.veltetro.profilemail.ui.mail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.R as ProfileR
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.Stamp

/**
 * mode is read on each count and on each holder creation. Any value other than BACK_MODE counts as
 * four template rows, while any value other than TEMPLATE_MODE builds background holders.
 */
class LetterFuncAdapter(context: Context, private var mode: Int) :
    FunRecylerAdapter(context) {
    companion object {
        const val TEMPLATE_MODE = 0
        const val BACK_MODE = 1
    }

    /**
     * Starts at 0, so the first template is framed before any click.
     */
    private var selectedTemplate: Int = 0
    /**
     * Starts at 0, so any stamp whose id is 0 is framed until one is clicked. Matching is by id,
     * so entries that share an id are framed together.
     */
    private var selectedStampId: Long = 0
    private var stamps = ArrayList<Stamp>()

    init {
        // The leading entry keeps the list from ever being empty, and setStamps adds it back after
        // each clear.
        stamps.add(Stamp(1))
    }

    override fun getItemCount(): Int {
        // Example: BACK_MODE after setStamps with three stamps holds four entries and shows four
        // rows, and any other mode always shows four.
        return if (mode == BACK_MODE) if (stamps.isEmpty()) 1 else stamps.size else 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (mode == TEMPLATE_MODE) {
            val itemView = mInflater.inflate(R.layout.letter_func_temp_adapter, parent, false)
            return TemplateViewHolder(itemView)
        } else {
            val itemView = mInflater.inflate(R.layout.letter_func_background_adapter, parent, false)
            return BackgroundViewHolder(itemView)
        }
    }

    fun setStamps(datas: List<Stamp>) {
        stamps.clear()
        stamps.add(Stamp(1))
        if (datas.isNotEmpty()) {
            stamps.addAll(datas)
        }
        notifyDataSetChanged()
    }

    inner class TemplateViewHolder internal constructor(contentView: View) :
        BaseViewHolder(contentView), View.OnClickListener {
        /**
         * Set by getColorCompat and read by onClick to report which row was tapped.
         */
        private var position: Int = 0

        init {
            setItemClickListener(this)
        }

        override fun getColorCompat(pos: Int) {
            position = pos
            // Row order does not follow title resource order: row 0 uses template_title2 and row 1
            // uses template_title1.
            when (pos) {
                0 -> {
                    itemView.findViewById<ImageView>(ProfileR.id.temp_view).setImageResource(R.drawable.temp_img_text_bg)
                    itemView.findViewById<TextView>(ProfileR.id.temp_title).setText(context.getString(R.string.template_title2))
                }
                1 -> {
                    itemView.findViewById<ImageView>(ProfileR.id.temp_view).setImageResource(R.drawable.temp_voice_bg)
                    itemView.findViewById<TextView>(ProfileR.id.temp_title).setText(context.getString(R.string.template_title1))
                }
                2 -> {
                    itemView.findViewById<ImageView>(ProfileR.id.temp_view).setImageResource(R.drawable.temp_large_img_bg)
                    itemView.findViewById<TextView>(ProfileR.id.temp_title).setText(context.getString(R.string.template_title3))
                }
                3 -> {
                    itemView.findViewById<ImageView>(ProfileR.id.temp_view).setImageResource(R.drawable.temp_ver_bg)
                    itemView.findViewById<TextView>(ProfileR.id.temp_title).setText(context.getString(R.string.template_title4))
                }
            }
            // Both branches are needed because a holder can be bound again for another row.
            // Without the else branch, that row would keep a stale frame.
            if (selectedTemplate == pos) {
                itemView.findViewById<RelativeLayout>(ProfileR.id.temp_background).setBackgroundResource(R.drawable.app_corners6dp_ff4e4e)
            } else {
                itemView.findViewById<RelativeLayout>(ProfileR.id.temp_background).setBackground(null)
            }

        }

        override fun onClick(v: View) {
            // Shared state is updated before the full redraw so only the tapped template is
            // framed. The listener receives the index as both arguments.
            selectedTemplate = position
            this@LetterFuncAdapter.notifyDataSetChanged()
            listener?.onAction(position, position)
        }
    }

    inner class BackgroundViewHolder internal constructor(contentView: View) :
        BaseViewHolder(contentView), View.OnClickListener {
        /**
         * Assigned in getColorCompat, and onClick depends on that assignment.
         */
        lateinit var stamp: Stamp
        private var position: Int = 0

        init {
            setItemClickListener(this)
        }

        override fun getColorCompat(pos: Int) {
            position = pos
            stamp = stamps[pos]
            // Entries with a positive id load their icon_path image sized 60 by 75 dp, and the
            // rest show the bundled default icon.
            if (stamp.id > 0) {
                PictureService.loadResized(
                    stamp.icon_path,
                    itemView.findViewById<FCHeadImageView>(ProfileR.id.back_view),
                    dpToPx(60f),
                    dpToPx(75f)
                )
            } else {
                PictureService.loadResource(R.drawable.letter_defalut_icon, itemView.findViewById<FCHeadImageView>(ProfileR.id.back_view))
            }



            // Reset on every bind, like the template frame, so reused holders drop an old
            // highlight.
            if (selectedStampId == stamp.id) {
                itemView.findViewById<RelativeLayout>(ProfileR.id.back_background).setBackgroundResource(R.drawable.app_corners6dp_stroke_5dp_ff4e4e)
            } else {
                itemView.findViewById<RelativeLayout>(ProfileR.id.back_background).setBackground(null)
            }
        }

        override fun onClick(v: View) {
            // Selection is stored by id, not position, so it still applies after setStamps
            // reorders the list, as long as that id is present.
            selectedStampId = stamp.id
            this@LetterFuncAdapter.notifyDataSetChanged()
            listener?.onAction(position, stamp)
        }
    }
}
