/*
 * Wraps one Comment reference in a public field, storing whatever the constructor receives,
 * including null.
 */
package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.Comment;

public class CommentItemRefresh {

    public Comment comment;

    public CommentItemRefresh(Comment comment) {
        this.comment = comment;
    }

}
