/*
 * Carries one transfer update: an event kind (none, progress or success), a progress value, and
 * for success an image and a message set afterwards through setters. Progress events come from
 * ofProgress; other kinds are built with the constructor.
 */
package com.veltetro.http.upload;

import com.veltetro.http.model.HttpImage;

import java.io.File;

public class TransferEvent {

    static final public int UPLOAD_PROGRESS = 1;
    static final public int UPLOAD_SUCCESS = 2;
    static final public int UPLOAD_NONE = 0;


    /**
     * UPLOAD_NONE events are ignored by TransferObserver.onNext.
     */
    private int event = UPLOAD_NONE;
    /**
     * Set only by ofProgress; no scale is enforced here.
     */
    private int progress = 0;
    private HttpImage image;
    private String message = "";
    private File file;

    public TransferEvent(int event) {
        this.event = event;
    }

    public static TransferEvent ofProgress(int progress) {
        TransferEvent transferEvent = new TransferEvent(UPLOAD_PROGRESS);
        transferEvent.progress = progress;
        return transferEvent;
    }

    public int getEvent() {
        return event;
    }

    public int getProgress() {
        return progress;
    }

    public HttpImage getImage() {
        return image;
    }

    /** The uploaded image, under the name the chat senders read it by. */
    public HttpImage getUnploadedImg() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The file part is empty when file is null, as in "event:1,progress:40,file:".
        return "event:" + event + ",progress:" + progress + ",file:" + (file != null ? file.getAbsolutePath() : "");
    }

    public File getFile() {
        return file;
    }

    public void setImage(HttpImage image) {
        this.image = image;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
