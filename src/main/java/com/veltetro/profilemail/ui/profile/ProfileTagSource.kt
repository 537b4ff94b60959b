/*
 * Supplies the list of profile tags from three tiers: an in-memory TagPage shared by all callers,
 * a JSON copy kept in AppPrefs, and the profile service. loadTags tries them in that order and
 * passes the tags to the callback. fetchTags saves a successful response as JSON but does not fill
 * the in-memory cache, so the next loadTags parses it from prefs.
 */
package com.veltetro.profilemail.ui.profile

import android.text.TextUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.data.Tag
import com.veltetro.profilemail.data.TagPage
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ProfileTagSource {
    companion object {
        private var cachedPage: TagPage? = null

        fun loadTags(callback: (tags: List<Tag>) -> Unit) {
            val cache = cachedPage
            if (cache != null) {
                // The cached Tag objects are handed out again on every call, so selection flags
                // left by an earlier screen are cleared first.
                cache.tags.forEach { it.isSelected = false }
                callback.invoke(cache.tags)
            } else {
                val json = AppPrefs.getAppTagPageJson()
                if (TextUtils.isEmpty(json)) { // 从服务器获取
                    // Here the callback runs later, on the main thread, once the request
                    // completes.
                    fetchTags(callback)
                } else { // 从本地缓存中获取
                    cachedPage = Gson().fromJson<TagPage>(
                            json,
                            TagPage::class.java
                    )
                    cachedPage?.let { callback.invoke(it.tags) }
                }
            }
        }

        fun fetchTags(callback: (tags: List<Tag>) -> Unit): Disposable {
            val call = CCApplication.getApp().getProfileService()
                    .fetchTagList()
            val afterGet = call
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : HttpCallback<CommonRsp<TagPage>>() {
                        // A null response or null data leaves the callback uncalled and nothing is
                        // saved.
                        override fun onSuccess(persists: CommonRsp<TagPage>?) {
                            val body = persists?.data

                            if (body != null) {
                                AppPrefs.saveAppTagPageJson(Gson().toJson(body))
                                val tags = body.tags

                                callback.invoke(tags)
                            }
                        }
                    })
            return afterGet
        }
    }
}
