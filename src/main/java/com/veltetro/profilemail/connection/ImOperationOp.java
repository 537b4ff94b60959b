package com.veltetro.profilemail.connection;

import com.veltetro.profilemail.data.LetterSnap;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.socket.rsp.SocketRsp;

import io.reactivex.Observable;

/**
 * The chat sends that go over the socket: a new snap in a chat box and a reply to a letter.
 */
public class ImOperationOp {

    public static Observable<SocketRsp> sendCreateSnap(Snap snap) {
        return SocketRequests.createSnap(snap);
    }

    public static Observable<SocketRsp> sendReplyLetter(LetterSnap snap) {
        return SocketRequests.replyLetter(snap);
    }
}
