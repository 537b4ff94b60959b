/*
 * Shows a bottom sheet dialog for editing the letter's text and passes the edited text to the
 * hosting WriteLetterActivity. The caller opens it with showWithContent, which stores the starting
 * text in editContent. Once the view exists, setupListeners fills the EditText with that text,
 * tracks changes to swap the submit icon, and opens the keyboard after a short delay. Submitting,
 * or closing the keyboard while the text is unchanged, dismisses the dialog. The keyboard listener
 * registered there is unregistered in onDestroyView.
 */
package com.veltetro.profilemail.ui.mail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.veltetro.lightyear.R as LightyearR
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.BaseDialogFragment
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class LoadingDialogFragment: BaseDialogFragment()  {

    /**
     * The text the dialog opened with; every comparison that decides between "changed" and
     * "unchanged" is made against it.
     */
    private lateinit var editContent: String

    /**
     * Handle returned by the keyboard visibility library, kept so the listener can be removed when
     * the view is torn down.
     */
    private var keyboardUnregistrar: Unregistrar? = null


    override fun getLayoutRes(): Int {
        return LightyearR.layout.layout_letter_writter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.ralnovo.`fun`.emojilibs.R.style.common_dlg)
        // Restores the starting text after recreation, so the changed and unchanged checks still
        // have something to compare against.
        savedInstanceState?.getString("editContent")?.let { editContent = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The property is lateinit, so reading it before showWithContent has run would throw; the
        // guard skips saving in that case.
        if (::editContent.isInitialized) {
            outState.putString("editContent", editContent)
        }
    }

    override fun onStart() {
        super.onStart()


        val window = dialog.window!!
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = MATCH_PARENT
        lp.height = MATCH_PARENT
        window.attributes = lp
        window.attributes.windowAnimations = LightyearR.style.bottomDialogStyle
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The keyboard starts hidden, and the window pans rather than resizes when the keyboard
        // opens; it is opened later by the delayed showKeyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }



    override fun initViews() {

        dialog.setCanceledOnTouchOutside(false)

        setupListeners()
    }


    override fun onDestroyView() {
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        super.onDestroyView()
    }

    fun setMaxLength(maxLength: Int){
        // Replaces all existing input filters on the EditText with a single length limit. The
        // content view must already exist when this is called.
        contentView.findViewById<EditText>(R.id.letter_edit).filters = arrayOf(InputFilter.LengthFilter(maxLength))

    }



    /**
     * 弹出对话框
     */
    fun showWithContent(manager: FragmentManager?, tag: String?, content: String){
        // show only schedules the fragment transaction, so editContent is assigned before
        // initViews and setupListeners read it.
        super.show(manager, tag)
        editContent = content
    }


    private fun submitContent(content: String){
        // Only a WriteLetterActivity host receives the text; with any other host the submit just
        // closes the dialog.
        if(context is WriteLetterActivity){
            (context as WriteLetterActivity).setContent(content)
        }
    }

    private fun hideKeyboard(token: IBinder?) {
        val activity = activity
        if(activity != null && token != null){
            val imm : InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 显示键盘
     */
    private fun showKeyboard(editTextView: EditText) {
        editTextView.requestFocus()

        val activity = activity
        if(activity != null){
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editTextView, 0)
        }

    }


    private fun setupListeners() {

        contentView.findViewById<ImageView>(R.id.letter_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Submit rules, for a starting text "hi": "hi" is unchanged and is not sent; "   "
                // is blank but not empty and is ignored; "" is sent, which clears the text.
                val content = contentView.findViewById<EditText>(R.id.letter_edit).text.toString()

                // blank-only text is ignored, an emptied text is still submitted
                if(content != editContent && !(content.isNotEmpty() && content.trim().isEmpty())){
                    submitContent(content)
                }
                hideKeyboard(contentView.findViewById<EditText>(R.id.letter_edit).windowToken)
                dismiss()
            }
        })

        contentView.findViewById<EditText>(R.id.letter_edit).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The icon shows "unchanged" when the starting text was empty and the input is
                // blank, or when the input equals the starting text and no characters were
                // replaced (before == 0). Example: start "ab"; deleting the "b" gives "a", so it
                // shows "submit".
                val length = editContent.length
                if ((length == 0 && TextUtils.isEmpty(s.trim()))
                    || (s.toString() == editContent && before == 0)) {
                    contentView.findViewById<ImageView>(R.id.letter_submit).setImageResource(LightyearR.drawable.letter_unchanged_icon)
                }else{
                    contentView.findViewById<ImageView>(R.id.letter_submit).setImageResource(LightyearR.drawable.letter_submit_icon)
                }
            }

        })

        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(activity, object : KeyboardVisibilityEventListener{
            override fun onVisibilityChanged(isOpen: Boolean) {
                // Closing the keyboard dismisses the dialog only when nothing was edited, so
                // edited text is not lost to a stray back press.
                if(!isOpen){
                    if(contentView.findViewById<EditText>(R.id.letter_edit).text.toString() == editContent){
                        dismiss()
                    }
                    hideKeyboard(contentView.findViewById<EditText>(R.id.letter_edit).windowToken)
                }
            }

        })
        // Puts the cursor at the end of the preloaded text.
        if(editContent.length > 0){
            contentView.findViewById<EditText>(R.id.letter_edit).setText(editContent)
            contentView.findViewById<EditText>(R.id.letter_edit).setSelection(contentView.findViewById<EditText>(R.id.letter_edit).text.toString().length)
        }

        // Waits 200 ms before focusing and opening the keyboard, giving the dialog window time to
        // be shown first.
        contentView.findViewById<EditText>(R.id.letter_edit).postDelayed(object : Runnable{
            override fun run() {
                showKeyboard(contentView.findViewById<EditText>(R.id.letter_edit))
            }
        }, 200)
    }
}
