/*
 * Declares one callback for recording an emoji as recently used.
 */
package com.ralnovo.fun.emojilibs;

import android.content.Context;

import com.ralnovo.fun.emojilibs.emoji.Emojicon;

public interface EmojiconRecents {

	public void addRecentEmoji(Context context, Emojicon emojicon);
}
