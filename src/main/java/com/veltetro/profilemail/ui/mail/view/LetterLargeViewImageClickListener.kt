/*
 * Opens the captured image with a watermark through CommonUtils, using the owner LetterLargeView's
 * context and the creator_name its letter holds at click time.
 */
package com.veltetro.profilemail.ui.mail.view

import android.view.View
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.data.ImageInfo

internal class LetterLargeViewImageClickListener(
    private val image: ImageInfo, private val owner: LetterLargeView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonUtils.openImageWithWatermark(this.owner.context, image.img_url, this.owner.letter.creator_name)
    }
}
