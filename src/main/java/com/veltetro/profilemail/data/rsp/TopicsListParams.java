/*
 * Holds one public list of Topic objects.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Topic;

import java.util.List;

public class TopicsListParams<T> {
    public List<Topic> topics;
}
