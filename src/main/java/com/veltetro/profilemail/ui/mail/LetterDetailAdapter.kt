/*
 * Shows one letter thread in a list, where each Letter's showType picks between a header row and a
 * reply row. Reply rows fill the name, gender icon, time, HTML body and optional image, and the
 * last row gets a rounded bottom background. Header rows embed a fragment, chosen by plate_type,
 * into the hosting LetterDetailActivity. That fragment is kept per holder and switched with
 * hide/show transactions. setLetters replaces the whole list and rebinds every row, and
 * findHeaderLetter looks up the letter marked as the header.
 */
package com.veltetro.profilemail.ui.mail

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.lightyear.R as LightyearR
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.data.Letter
import com.chinalwb.are.render.AreTextView

class LetterDetailAdapter(context: Context) : FunRecylerAdapter(context) {
    /**
     * Positions passed to getItemViewType and bind index straight into this list, so its order is
     * the display order, and only setLetters changes it.
     */
    private val letters = ArrayList<Letter>()

    override fun getItemCount(): Int {
        return letters.size
    }

    override fun getItemViewType(position: Int): Int {
        // The value is passed through unchanged: 1 selects HeaderViewHolder in onCreateViewHolder
        // and every other value selects ContentViewHolder.
        return letters[position].showType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // view type 1 is the letter header, everything else is a reply
        return if (viewType == 1) {
            HeaderViewHolder(
                mInflater.inflate(
                    LightyearR.layout.letter_detail_header_adapter,
                    parent,
                    false
                )
            )
        } else
            ContentViewHolder(mInflater.inflate(LightyearR.layout.letter_detail_content_adapter, parent, false))
    }

    inner class ContentViewHolder(contentView: View) : BaseViewHolder(contentView) {

        override fun bind(position: Int) {

            // The bound letter is also kept on the holder, so it stays reachable after bind
            // returns.
            letter = letters[position]


            val tv_detail_name = contentView.findViewById<TextView>(R.id.letter_detail_name)
            tv_detail_name.text = letter.creator_name

            // Only gender 1 gets the male icon; every other value, 0 included, falls through to
            // the female icon.
            if (letter.gender == 1)
                contentView.findViewById<ImageView>(R.id.letter_detail_sex)
                    .setImageResource(LightyearR.drawable.letter_sex_male_icon)
            else
                contentView.findViewById<ImageView>(R.id.letter_detail_sex)
                    .setImageResource(LightyearR.drawable.letter_sex_female_icon)

            val tv_detail_time = contentView.findViewById<TextView>(R.id.letter_detail_time)
            tv_detail_time.text = CommonUtils.formatFullDate(letter.create_time)
            val content = contentView.findViewById<AreTextView>(R.id.letter_detail_content)
            content.fromHtml(letter.content)
            // Both branches set visibility explicitly because holders are recycled: a row without
            // an image would otherwise keep showing the previous letter's picture.
            if (letter.image == null) {
                contentView.findViewById<FCImageView>(R.id.letter_detail_img).visibility = View.GONE
            } else {
                contentView.findViewById<FCImageView>(R.id.letter_detail_img).visibility = View.VISIBLE
                // The image is requested at 270x200 dp, converted to pixels for the current screen
                // density.
                PictureService.loadResized(
                    letter.image!!.img_url,
                    contentView.findViewById<FCImageView>(R.id.letter_detail_img), dpToPx(270f), dpToPx(200f)
                )
            }
            // Both branches set a background so a recycled holder never keeps the wrong one. With
            // 3 letters, only position 2 gets the bottom shape and positions 0 and 1 get the flat
            // color.
            if (letters.isNotEmpty() && position == letters.size - 1) {
                contentView.findViewById<View>(R.id.letter_detail_view2)
                    .setBackgroundResource(LightyearR.drawable.letter_detail_bottom_shape)
            } else {
                contentView.findViewById<View>(R.id.letter_detail_view2)
                    .setBackgroundColor(mContext.resources.getColor(LightyearR.color.color_e7cd99))
            }
        }

        lateinit var letter: Letter
    }

    inner class HeaderViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * One fragment per plate type per holder, created by newInstance with the first letter
         * seen and reused on later binds, where onRefresh passes it the new letter.
         */
        private var textFragment: TemplateFragment1? = null
        private var voiceFragment: TemplateFragment2? = null
        private var videoFragment: LetterTemplateFragment? = null
        private var imageFragment: LetterTemplate4Fragment? = null
        private var fileFragment: LetterTemplate5Fragment? = null

        private val plateTypeOne = 1
        private val plateTypeTwo = 2
        private val plateTypeThree = 3
        private val plateTypeFour = 4
        private val plateTypeFive = 5

        /**
         * Remembers which fragment is on screen so the next showFragment can hide it before
         * showing another.
         */
        private var currentFragment: Fragment? = Fragment()


        override fun bind(position: Int) {
            // mLetter must be set before showPlateFragment, which reads its plate_type.
            mLetter = letters[position]
            showPlateFragment()
            contentView.findViewById<TextView>(R.id.letter_total_count).text =
                mContext.getString(LightyearR.string.reply_count, mLetter.totalCount)

        }

        lateinit var mLetter: Letter
        private fun showPlateFragment() {
            var letterModuleFragment: BaseTemplateFragment? = null
            if (mLetter == null)
                return
            // Values 1 to 5 map to the five cached fragments. Any other plate_type leaves
            // letterModuleFragment null, so the currently shown fragment stays as it is.
            when (mLetter.plate_type) {
                plateTypeOne -> {
                    if (textFragment == null)
                        textFragment = TemplateFragment1.newInstance(mLetter)
                    letterModuleFragment = textFragment
                }
                plateTypeTwo -> {
                    if (voiceFragment == null)
                        voiceFragment = TemplateFragment2.newInstance(mLetter)
                    letterModuleFragment = voiceFragment
                }
                plateTypeThree -> {
                    if (videoFragment == null)
                        videoFragment = LetterTemplateFragment.newInstance(mLetter)
                    letterModuleFragment = videoFragment
                }
                plateTypeFive -> {
                    if (fileFragment == null)
                        fileFragment = LetterTemplate5Fragment.newInstance(mLetter)
                    letterModuleFragment = fileFragment
                }
                plateTypeFour -> {
                    if (imageFragment == null)
                        imageFragment = LetterTemplate4Fragment.newInstance(mLetter)
                    letterModuleFragment = imageFragment
                }
            }

            letterModuleFragment?.let {
                // The cast requires the adapter to be created with a LetterDetailActivity as its
                // context.
                showFragment(mContext as LetterDetailActivity, it)
            }
        }

        private fun showFragment(activity: LetterDetailActivity?, fragment: BaseTemplateFragment?) {
            if (fragment == null)
                return
            val transaction = activity!!.supportFragmentManager.beginTransaction()
            // A fragment not yet added is added into detail_parent with its toString as tag. An
            // already added fragment is just shown again and refreshed, since newInstance only
            // received the letter it was first created with.
            if (!fragment.isAdded) {
                currentFragment?.let { transaction.hide(it) }
                transaction.add(LightyearR.id.detail_parent, fragment, fragment.toString())
            } else {
                transaction.hide(currentFragment!!).show(fragment)

                fragment.onRefresh(mLetter)
            }
            // Recorded before commit so the following call hides this fragment.
            currentFragment = fragment
            transaction.commit()
        }
    }

    /**
     * Returns the first letter in list order whose type is 2, or null for an empty list or when
     * none matches. This checks type, not the showType used for row layouts.
     */
    fun findHeaderLetter(): Letter? {
        if (letters.isNotEmpty()) {
            for (it in letters) {
                // type 2 marks the header message
                if (it.type == 2) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the datas list
     * object do not reach the adapter. An empty input leaves the list empty, and
     * notifyDataSetChanged rebinds every row.
     */
    fun setLetters(datas: List<Letter>) {
        letters.clear()
        if (datas.isNotEmpty()) letters.addAll(datas)
        notifyDataSetChanged()
    }
}
