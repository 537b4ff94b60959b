package com.veltetro.profilemail.ui.mail

import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.data.Letter

abstract class BaseTemplateFragment: BaseEmptyViewFragment() {

    /**
     * Subclasses choose the layout through provideLayoutRes.
     */
    override fun getLayoutRes(): Int {
        return provideLayoutRes()
    }

    abstract fun bindLetter(letter: Letter)

    abstract fun provideLayoutRes():Int

    override fun initContentView() {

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

    fun saveLetter(){
        if(activity is WriteLetterActivity)
            (activity as WriteLetterActivity).saveLetter()
    }

    fun sendLetter(){
        if(activity is WriteLetterActivity)
            (activity as WriteLetterActivity).showProgressDialog()
    }

    companion object {

    }

}
