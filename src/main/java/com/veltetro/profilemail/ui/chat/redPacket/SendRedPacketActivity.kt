/*
 * Takes a red packet amount and refreshes the money label, send button and colors after each edit.
 * Each keystroke passes through AmountInputFilter first; then onTextChanged toggles the hint, and
 * afterTextChanged calls updateMoneyDisplay. Pressing send only hides the keyboard.
 */
package com.veltetro.profilemail.ui.chat.redPacket

import android.graphics.Color
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.veltetro.lightyear.R
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.CCActivity

class SendRedPacketActivity : CCActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_red_packet)
        findViewById<TextView>(id.common_toolbar_left).setOnClickListener { finish() }

        val amountEditText = findViewById<EditText>(id.amount_editText)
        // The filter runs before the text is stored, so the watcher below never sees more than two
        // decimal places.
        amountEditText.setFilters(arrayOf<InputFilter>(AmountInputFilter))

        findViewById<EditText>(id.amount_editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The hint is visible only while the field is empty.
                if (TextUtils.isEmpty(s)) {
                    findViewById<TextView>(id.amount_editText_hint).visibility = (View.VISIBLE)
                } else {
                    findViewById<TextView>(id.amount_editText_hint).visibility = (View.GONE)
                }
            }

            override fun afterTextChanged(s: Editable) {
                updateMoneyDisplay(s)

            }

        })

        // Runs once so the label and button match the starting text; empty text counts as 0, which
        // leaves send disabled.
        updateMoneyDisplay(amountEditText.getText())

        findViewById<MaterialButton>(id.send).setOnClickListener {
            hideKeyboard(findViewById<EditText>(id.amount_editText).windowToken)
        }
    }

    private fun updateMoneyDisplay(s: Editable) {
        // Empty or unparsable text becomes 0f, while "12.5" becomes 12.5.
        val money = (if (s.isEmpty()) "0" else s.toString()).toFloatOrNull() ?: 0f
        findViewById<TextView>(id.money).setText(getString(R.string.red_packet_money, money))
        // Send is enabled only above 0 and up to 200: 200 enables it, but 200.01 and 0 do not.
        findViewById<Button>(id.send).isEnabled = money > 0 && money <= 200

        // The else branch restores the dark colors, so editing back to 200 or below clears the red
        // error state.
        if (money > 200) {
            findViewById<TextView>(id.red_packet_error).visibility = View.VISIBLE
            findViewById<TextView>(id.amount).setTextColor(Color.parseColor("#FF4E4E"))
            findViewById<TextView>(id.unit).setTextColor(Color.parseColor("#FF4E4E"))
            findViewById<EditText>(id.amount_editText).setTextColor(Color.parseColor("#FF4E4E"))
        } else {
            findViewById<TextView>(id.red_packet_error).visibility = View.GONE
            findViewById<TextView>(id.amount).setTextColor(Color.parseColor("#1A1A1A"))
            findViewById<TextView>(id.unit).setTextColor(Color.parseColor("#1A1A1A"))
            findViewById<EditText>(id.amount_editText).setTextColor(Color.parseColor("#1A1A1A"))
        }
    }


    /**
     * 金额输入过滤：以小数点开头时补0，小数部分超过两位时拒绝输入
     */
    private object AmountInputFilter : InputFilter {

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            @Suppress("NAME_SHADOWING") var source = source
            // A dot typed at the very start gains a leading zero, so ".5" is inserted as "0.5".
            if (source.startsWith(".") && dstart == 0) {
                source = "0$source"
            }

            // Builds the text as it would be after the edit: with "1.25" present, typing "9" at
            // the end gives "1.259", and its three-digit fraction returns "" and blocks the
            // keystroke.
            val matched = dest.replaceRange(dstart, dend, source)
            val regex = Regex("\\.")
            val split = matched.split(regex).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (split.size > 1 && split[1].length > 2) {
                return ""
            }

            return source
        }
    }
}
