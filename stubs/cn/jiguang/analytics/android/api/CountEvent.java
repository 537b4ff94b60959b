// Stand-in for JAnalytics (cn.jiguang.analytics): an event that is counted.
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {
    public CountEvent(String eventId) {
        super(eventId);
    }
}
