package com.veltetro.profilemail.ui.mail

import android.content.Intent
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.data.Letter

abstract class BaseTemplateFragment: BaseEmptyViewFragment() {

    /**
     * Subclasses choose the layout through getLayoutId.
     */
    abstract override fun getLayoutId(): Int

    abstract fun onRefresh(letter: Letter)

    // Subclasses bind their listeners and read the letter from the arguments here.
    open fun initFragmentLayout() {
    }

    override fun initContentView() {
        initFragmentLayout()
    }

    @JvmName("floatDpToPx")
    protected fun Float.dpToPx(): Int = dpToPx(this)

    // The templates ask under several names whether the letter is the user's own draft.
    fun canEdit(letter: Letter?) = isDraftLetter(letter)
    fun isEditable(letter: Letter?) = isDraftLetter(letter)
    fun isAnonymous(letter: Letter?) = isDraftLetter(letter)
    fun isLetterAvailable(letter: Letter?) = isDraftLetter(letter)

    fun isDetachedOrHidden(): Boolean = isDetached || isHidden || view == null

    // Edit actions of a draft: the stamp goes back to the stamp picker, the cover opens the text
    // editor, the photo area opens the gallery.
    fun onStampClick() {
        activity?.let { startActivity(Intent(it, StampActivity::class.java)) }
    }
    fun onStampClicked() = onStampClick()
    fun onStampViewClick() = onStampClick()
    fun selectStamp() = onStampClick()
    fun onCoverClick() = openTextEditor()
    fun onCoverClicked() = openTextEditor()
    fun onCoverViewClick() = openTextEditor()
    fun selectBackground() = openTextEditor()
    fun onImageClick() = openGallery()
    fun onLetterBackgroundClick() = openGallery()
    fun selectImage() = openGallery()

    // Templates that cache their views drop them here when the view goes away.
    open fun clearViewCache() {
    }

    /**
     * A null letter counts as a draft. So does a type 1 letter whose id is zero or negative. Any
     * other type never does.
     */
    fun isDraftLetter(letter: Letter?): Boolean{
        if (letter == null) {
            return true
        }
        if (letter.type == 1 && letter.id <= 0) {
            //草稿
            return true
        }
        return false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun afterDestroy(){

    }

    fun openGallery(){
        if(activity is WriteLetterActivity)
            (activity as WriteLetterActivity).openGallery()
    }

    fun openTextEditor(){
        if(activity is WriteLetterActivity)
            (activity as WriteLetterActivity).openTextEditor()
    }

    companion object {

    }

}
