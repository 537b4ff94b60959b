/*
 * Wraps one HttpImage that the constructor sets and the setter can replace. The field is
 * package-private, so code in the same package can also read it directly.
 */
package com.veltetro.profilemail.data.event;

import com.veltetro.http.model.HttpImage;

public class SuccessUploadHeadEvent {
    HttpImage httpImage;

    public HttpImage getHttpImage() {
        return httpImage;
    }

    public void setHttpImage(HttpImage httpImage) {
        this.httpImage = httpImage;
    }

    public SuccessUploadHeadEvent(HttpImage httpImage) {
        this.httpImage = httpImage;
    }
}
