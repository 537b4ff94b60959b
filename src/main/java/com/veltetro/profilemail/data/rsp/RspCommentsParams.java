/*
 * Pairs a list of root Comment objects with a separate long total count.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Comment;

import java.util.List;

public class RspCommentsParams {
    public List<Comment> root_comments;
    public long total_count;
}
