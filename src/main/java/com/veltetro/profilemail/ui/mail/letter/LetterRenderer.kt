/*
 * Replaces a container's contents with one letter view, chosen by the letter's plate_type, and
 * fills that view with the letter. render lives in the companion, so callers use it as
 * LetterRenderer.render without an instance.
 */
package com.veltetro.profilemail.ui.mail.letter

import android.content.Context
import android.view.ViewGroup
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.ui.mail.view.LetterLargeView
import com.veltetro.profilemail.ui.mail.view.LetterTeletextView
import com.veltetro.profilemail.ui.mail.view.LetterVerticalView
import com.veltetro.profilemail.ui.mail.view.LetterVoiceView

class LetterRenderer {

    companion object RendererImpl {
        fun render(context: Context, letterGroup: ViewGroup, letter: Letter) {
            // Clearing first keeps at most one letter view in letterGroup across repeated renders.
            letterGroup.removeAllViews()

            // Example: plate_type 4 or 5 gets the vertical view, 6 the voice view and 3 the
            // large-image view. Values such as 0, 1, 2 and any other value fall to the teletext
            // view.
            when (letter.plate_type) {
                4, 5 -> {
                    // 渲染竖向风格
                    val letterView = LetterVerticalView(context)
                    letterGroup.addView(letterView)
                    // Data is set after addView, so refreshView runs while the view is already
                    // inside letterGroup.
                    letterView.setLetterData(letter)
                }
                6 -> {
                    // 渲染语音风格
                    val voiceView = LetterVoiceView(context)
                    letterGroup.addView(voiceView)
                    voiceView.setLetterData(letter)
                }
                3 -> {
                    // 渲染大图风格
                    val largeView = LetterLargeView(context)
                    letterGroup.addView(largeView)
                    largeView.setLetterData(letter)
                }
                else -> {
                    // 渲染电报风
                    val letterView = LetterTeletextView(context)
                    letterGroup.addView(letterView)
                    letterView.setLetterData(letter)
                }
            }
        }
    }

}
