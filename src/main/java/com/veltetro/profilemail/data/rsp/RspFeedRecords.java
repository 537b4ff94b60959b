package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Feed;

/**
 * One page of feeds.
 */
public class RspFeedRecords extends RspRecordsParams<Feed> {
}
