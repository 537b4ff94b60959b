package com.veltetro.profilemail.ui.chat.adapter

import android.content.res.Resources
import android.util.TypedValue
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.data.Snap
import com.facebook.drawee.generic.RoundingParams
import java.util.ArrayList
import kotlin.properties.Delegates

class ChatContentAdapter : ChatBaseRecylerAdapter() {

    companion object {
        /**
         * Twelve dp converted with the system display metrics rather than a view's context, so it
         * is computed once for the whole process. Rounding radii passed to Fresco are in pixels.
         */
        val radius: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)
    }

    /**
     * Reading this before it is assigned throws, so it must be set before any holder binds.
     */
    private var chatId: Long by Delegates.notNull()

    private var errorClickListener : ((snap: Snap) -> Unit)? = null

    /**
     * Holds one image view per picture in a multi-image snap. Corner rounding depends on both the
     * picture count and the bubble side.
     */
    inner class MultiImageViewHolder : BaseSnapViewHolder() {
        private var imgViewList = ArrayList<FCImageView>()

        // Rounds the outer corners of the image grid, leaving the bottom corner on the bubble's side square.
        override fun setBubbleSide(isRight: Boolean) {
            // Runs the base side handling first; the rounding below only adds to it.
            super.setBubbleSide(isRight)
            // With no image views there is nothing to round. Counts above nine match no branch, so
            // their views keep whatever rounding they had before.
            if (imgViewList.isEmpty()) {
                return
            }
            // Fresco's fromCornersRadii takes topLeft, topRight, bottomRight, bottomLeft. Every
            // branch sets each view in the list, zeros included, so rounding left on a recycled
            // holder by an earlier snap with another count or side is overwritten.
            when (imgViewList.size) {
                1 -> {
                    if (isRight) {
                        // Right side: bottomRight is 0, so that corner stays square.
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, radius, 0f, radius))
                    } else {
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, radius, radius, 0f))
                    }
                }

                2 -> {
                    if (isRight) {
                        // The two pictures share one row. The first rounds topLeft and bottomLeft,
                        // the second only topRight, so the bubble-side bottom corner stays square.
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, radius))
                        imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    } else {
                        // Left side mirrors this: the first picture's bottomLeft is 0, and the
                        // second rounds topRight and bottomRight.
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                        imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, radius, 0f))
                    }
                }

                3 -> {
                    if (isRight) {
                        // The middle picture gets all zeros because it touches no outer corner of
                        // the row.
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, radius))
                        imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    } else {
                        imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                        imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, radius, 0f))
                    }
                }

                4 -> {
                    // The top corners are the same for both sides, so only the bottom pair depends
                    // on isRight.
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    if (isRight) {
                        // Index 2 holds the bottom-left corner and index 3 the bottom-right. Only
                        // the corner away from the bubble side is rounded.
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }

                5 -> {
                    // Indices 0 and 1 carry the top corners. Index 2 is the bottom-left and index
                    // 4 the bottom-right, and index 3 between them stays square.
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    if (isRight) {
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }

                6 -> {
                    // Top corners sit on indices 0 and 2. The bottom corners sit on 3 and 5.
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    if (isRight) {
                        imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }

                7 -> {
                    // Top corners sit on 0 and 1, and the bottom corners on 4 and 6. Every other
                    // index is explicitly squared.
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    if (isRight) {
                        imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[6].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[6].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }

                8 -> {
                    // Top corners sit on 0 and 1, and the bottom corners on 5 and 7.
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[6].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    if (isRight) {
                        imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[7].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[7].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }

                9 -> {
                    // Top corners sit on 0 and 2, and the bottom corners on 6 and 8. The remaining
                    // five indices are squared.
                    imgViewList[0].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radius, 0f, 0f, 0f))
                    imgViewList[1].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[2].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, radius, 0f, 0f))
                    imgViewList[3].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[4].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[5].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    imgViewList[7].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    if (isRight) {
                        imgViewList[6].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, radius))
                        imgViewList[8].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                    } else {
                        imgViewList[6].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f))
                        imgViewList[8].hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0f, 0f, radius, 0f))
                    }
                }
            }
        }

    }
}
