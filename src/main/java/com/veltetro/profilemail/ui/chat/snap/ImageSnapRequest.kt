package com.veltetro.profilemail.ui.chat.snap

/** Send local images into a chatbox: one image snap, or a multi-image snap for several. */
class ImageSnapRequest(val chatboxId: Long, val imgPaths: ArrayList<String>)
