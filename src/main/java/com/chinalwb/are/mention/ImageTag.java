/*
 * Parses a tag string into an image name, an optional URL-decoded url and a list position. The
 * name can resolve to a drawable in the app's package through getResourceId. isRemote marks urls
 * that start with http: or https:, ignoring case.
 */
package com.chinalwb.are.mention;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ImageTag {

	private Context context;
	private String name = "";
	private String url = "";
	private int position;

	public ImageTag(Context context, String text, int position) {
		this.context = context;
		int startIndex = text.indexOf("(");
		if (startIndex < 0) {
			startIndex = text.length();
		} else {
			try {
				this.url = URLDecoder.decode(text.substring(startIndex + 1, text.length() - 1), "utf-8");
			} catch (UnsupportedEncodingException e) {
				this.url = "";
				e.printStackTrace();
			}
		}

		// Drops the first character and the one before "(": "[a](b)" gives name "a" and url "b".
		// Without "(", the last character is dropped instead.
		this.name = text.substring(1, startIndex - 1);
		this.position = position;
	}

	public Context getContext() {
		return context;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getResourceId() {
		return context.getResources().getIdentifier(name, "drawable", context.getApplicationContext().getPackageName());
	}

	public int getPosition() {
		return position;
	}

	public boolean isRemote() {
		return !TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:"));
	}

}
