// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a sign-in and share service that cannot be had here: the image part of a share, a file path or the bytes of a bitmap.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    public String imagePath;
    public byte[] imageData;
    public String title;
    public String description;
    public String actionUrl;

    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
