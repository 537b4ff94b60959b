/*
 * Tracks the publishing of one FeedLocal through public mutable fields. A new instance starts with
 * status START, an empty message, error code 0 and progress 0, and callers update these fields
 * directly as publishing moves on.
 */
package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.FeedLocal;

public class FeedPublishProgress {

    /**
     * The states run from START through uploading and publishing, and end in either a success
     * state or a failure state.
     */
    public enum Status {
        START,
        UPLOADING,
        PUBLISHING,
        END_SUCCESS,
        END_FAILURE;
    }

    public static final int ERROR_CODE_ZHENGZHI = 10047;

    public FeedLocal feedLocal;
    public Status status = Status.START;
    public String msg = "";
    public int errCode = 0;
    public int progress;
    public boolean fromSubject;

    public FeedPublishProgress(FeedLocal feedLocal) {
        this.feedLocal = feedLocal;
    }

}
