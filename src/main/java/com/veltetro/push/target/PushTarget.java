package com.veltetro.push.target;

/**
 * The push service a token was issued by: JPush (what PushManager fronts) or the phone maker's
 * own channel (the client reports itself as "huawei").
 */
public enum PushTarget {
    JPUSH,
    HUAWEI
}
