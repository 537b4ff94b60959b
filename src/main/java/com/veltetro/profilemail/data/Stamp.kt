/*
 * Holds one stamp as the server sends it, converts it to and from a Parcel field by field, and
 * paints its image as a tiled background. writeToParcel and CREATOR.createFromParcel must walk the
 * fields in the same order, ending with the nested StampType. getImagePathBitmap keeps the decoded
 * Fresco bitmap in colorThemeIcon, so later calls on the same instance reuse it instead of
 * fetching again. That cache sits in the class body, so it is never parcelled and is ignored by
 * equals and copy.
 */
package com.veltetro.profilemail.data

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import app.util.CommonUtils
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.ralnovo.`fun`.emojilibs.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.base.CCActivity
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * The constructor's parameter order is the order CREATOR passes values positionally, so adding or
 * moving a field means changing both parcel methods in step.
 */
@SuppressLint("ParcelCreator")
data class Stamp(
        var id: Long = 0,
        var name: String? = "",
        var type_name: String? = "",
        var img_id: Long = 0,
        var img_path: String? = "",
        var icon_path: String? = "",
        var text: String? = "",
        var type: Int = 0,
        var user_count: Int = 0,
        // The server's flags (1 = yes) and texts for the stamp album
        var is_get: Int = 0,
        var is_new: Int = 0,
        var is_rarity: Int = 0,
        var is_ta: Int = 0,
        var img_path_grey: String? = "",
        var remark: String? = "",
        var description: String? = "",
        var use_start_time: Long = 0,
        var use_end_time: Long = 0,
        var stamp_type: StampType? = null
) : Parcelable {

    /** The current user owns this stamp; album rows show the grey image until then. */
    fun hasGotStamp() = is_get == 1

    /** Got recently and not yet seen: the row shows the "new" tip. */
    val isNewStamp: Boolean
        get() = is_new == 1

    /**
     * Rare stamps are flagged by is_rarity == 1; any other value, including the default 0, counts
     * as not rare.
     */
    val isRarityStamp: Boolean
        get() = is_rarity == 1

    /** A stamp of the user whose album is shown (TA), drawn in colour even if the viewer lacks it. */
    val isTaStamp: Boolean
        get() = is_ta == 1

    /** A stamp usable only between use_start_time and use_end_time. */
    val isTimeLimitUsedStamp: Boolean
        get() = use_end_time > 0

    // 缓存已解码的背景图
    private var colorThemeIcon: CloseableReference<CloseableImage>? = null

    /**
     * Every field except type keeps its default: 0 for numbers, "" for strings and null for
     * stamp_type.
     */
    constructor(type: Int) : this() {
        this.type = type
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The 19 writes mirror the reads in createFromParcel one for one. The nullable strings survive
     * as null, because readString returns null for a string written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeString(name)
            writeString(type_name)
            writeLong(img_id)
            writeString(img_path)
            writeString(icon_path)
            writeString(text)
            writeInt(type)
            writeInt(user_count)
            writeInt(is_get)
            writeInt(is_new)
            writeInt(is_rarity)
            writeInt(is_ta)
            writeString(img_path_grey)
            writeString(remark)
            writeString(description)
            writeLong(use_start_time)
            writeLong(use_end_time)
            // A null stamp_type is written as a null marker, and readParcelable gives null back
            // for it.
            writeParcelable(stamp_type, flags)
        }
    }

    /**
     * With no img_path the background child is set to white and nothing is fetched. Otherwise a
     * cached bitmap is reused at once, or a fresh fetch of widthPixel by heightPixel is started.
     */
    fun getImagePathBitmap(ccActivity: CCActivity, view: View, widthPixel: Int, heightPixel: Int) {
        if (TextUtils.isEmpty(img_path)) {
            view.findViewById<View>(com.veltetro.profilemail.R.id.letter_main_background).setBackgroundResource(R.color.white)
            return
        }
        // The cache only counts if the reference is still open and holds a bitmap; any other image
        // type falls through to a new fetch.
        colorThemeIcon?.run {
            if (this.isValid) {
                val img = (this.get() as? CloseableBitmap)
                if (img != null) {
                    view.background = CommonUtils.createTiledDrawable(img.underlyingBitmap)
                    return
                }
            }
        }
        // White fills the background while the fetch runs, and it stays if the fetch fails, since
        // onFailureImpl does nothing.
        view.findViewById<View>(com.veltetro.profilemail.R.id.letter_main_background).setBackgroundResource(R.color.white)
        // The size is given twice: in the URL through PictureService.toResizedUrl, and as
        // ResizeOptions for decoding.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PictureService.toResizedUrl(img_path, widthPixel, heightPixel)))
                .setResizeOptions(ResizeOptions(widthPixel, heightPixel)).build()
        // Callbacks run on the UI thread through UiThreadImmediateExecutorService, so touching the
        // view inside them needs no thread switch.
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null).subscribe(object : BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            }

            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // Intermediate results are skipped; only the finished result is used.
                if (!dataSource.isFinished) {
                    return
                }
                if (ccActivity.isFinishing) {
                    return
                }
                val reference = dataSource.result
                val img = reference?.get()
                // A result that is not a CloseableBitmap is closed at once rather than kept.
                if (reference != null && img is CloseableBitmap) {
                    colorThemeIcon = reference
                    ccActivity.retainThemeIcon(reference)
                    view.background = CommonUtils.createTiledDrawable(img.underlyingBitmap)
                } else {
                    // closeSafely accepts a null reference, so an empty result needs no separate
                    // check.
                    CloseableReference.closeSafely(reference)
                }
            }

        }, UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * The companion object is named CREATOR so Parcelable can find it. StampV110 also calls it
     * directly for each of its records.
     */
    companion object CREATOR : Parcelable.Creator<Stamp> {
        override fun createFromParcel(parcel: Parcel): Stamp {
            parcel.run {
                // The StampType class loader is passed so the nested parcelable can be resolved
                // when read.
                return Stamp(
                        readLong(),
                        readString(),
                        readString(),
                        readLong(),
                        readString(),
                        readString(),
                        readString(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readString(),
                        readString(),
                        readString(),
                        readLong(),
                        readLong(),
                        readParcelable(StampType::class.java.classLoader)
                )
            }
        }

        override fun newArray(size: Int): Array<Stamp?> {
            return arrayOfNulls(size)
        }

    }
}
