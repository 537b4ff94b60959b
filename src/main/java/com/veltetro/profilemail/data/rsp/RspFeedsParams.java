/*
 * Carries one public list of Feed objects and nothing else.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Feed;

import java.util.List;

public class RspFeedsParams {
    public List<Feed> feeds;
}
