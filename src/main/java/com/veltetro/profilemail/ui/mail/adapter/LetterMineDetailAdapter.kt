/*
 * Lists letters one per row in a single detail layout showing the date, read and reply counts, a
 * delete button and the letter itself drawn by LetterRenderer into a frame. Rows change only
 * through setLetters, clearLetters and removeLetter, and the delete button just reports the
 * position and letter to listener, leaving removal to the caller.
 */
package com.veltetro.profilemail.ui.mail.adapter

import android.content.Context
import android.support.design.button.MaterialButton
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.ui.mail.letter.LetterRenderer

class LetterMineDetailAdapter(context: Context) : FunRecylerAdapter(context) {

    private val letters = arrayListOf<Letter>()

    fun setLetters(datas: List<Letter>){
        letters.clear()
        letters.addAll(datas)
        notifyDataSetChanged()
    }

    fun clearLetters(){
        letters.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return letters.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = inflater.inflate(R.layout.letter_mine_detail_adapter, parent, false)
        return DetailHolder(view)

    }

    inner class DetailHolder(view: View) : BaseViewHolder(view){

        /**
         * Set at the start of every bind so renderLetter, which takes no arguments, draws this
         * row's current letter; reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var letter: Letter

        override fun getColorCompat(position: Int) {

            this.letter = letters[position]
            val timeView = contentView.findViewById<TextView>(R.id.detail_time)
            timeView.setText(CommonUtils.formatDottedDate(letter.create_time))

            val descView = contentView.findViewById<TextView>(R.id.detail_desc)
            descView.setText(mContext.getString(R.string.letter_detail_desc, letter.readed_person_count, letter.replied_person_count))

            contentView.findViewById<MaterialButton>(R.id.detail_delete_view).setOnClickListener {
                listener?.onAction(position, letter)
            }

            renderLetter()
        }

        private fun renderLetter(){
            LetterRenderer.render(mContext, contentView.findViewById<FrameLayout>(R.id.letter_group), letter)
        }
    }

    /**
     * Matches by Letter equality rather than position, so a stale position from the delete button
     * does not matter; letters not in the list are ignored.
     */
    fun removeLetter(letter: Letter){
        val idx = letters.indexOf(letter)
        if(idx >= 0) {
            letters.removeAt(idx)
            notifyItemRemoved(idx)
        }
    }
}
