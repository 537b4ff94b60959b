/*
 * Lists the task kinds, each holding six string resource ids for its name, description, input
 * label, condition, empty text and count label. A value of 0 marks a missing resource, as for all
 * of NONE and for SIGN's count label. getResId picks a drawable by the constant's ordinal.
 */
package com.veltetro.profilemail.ui.task

import android.content.Context

import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication

enum class TaskType constructor(
        val label: Int,
        val desc: Int,
        val inputLabel: Int,
        val condition: Int,
        val empty: Int,
        val countLabel: Int
) {

    NONE(0, 0, 0, 0, 0, 0),
    SIGN(R.string.task_name_sign, R.string.desc_sign, R.string.input_label_sign, R.string.condition_sign, R.string.empty_sign, 0),
    LIKE(R.string.task_name_like, R.string.desc_like, R.string.input_label_like, R.string.condition_like, R.string.empty_like, R.string.label_like),
    LIKE_ME(R.string.task_name_like_me, R.string.desc_like_me, R.string.input_label_like_me, R.string.condition_like_me, R.string.empty_like_me, R.string.label_like_me),
    COMMENT(R.string.task_name_comment, R.string.desc_comment, R.string.input_label_comment, R.string.condition_comment, R.string.empty_comment, R.string.label_comment),
    POST(R.string.task_name_post, R.string.desc_post, R.string.input_label_post, R.string.condition_post, R.string.empty_post, R.string.label_post),
    INVITE(R.string.task_name_invite, R.string.desc_invite, R.string.input_label_invite, R.string.condition_invite, R.string.empty_invite, R.string.label_invite);

    fun getResId(context: Context): Int {
        // The name is built from the ordinal, so SIGN (ordinal 1) looks up task_routine_img1;
        // reordering the constants changes which image each kind gets, and getIdentifier returns 0
        // when no match exists.
        return context.resources.getIdentifier("task_routine_img${ordinal}", "drawable", CCApplication.getApp().packageName)
    }

}
