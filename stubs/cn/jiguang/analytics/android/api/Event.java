// Stand-in for JAnalytics (cn.jiguang.analytics), an analytics service that can't be had here: an event with key/value pairs.
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event {
    private final String eventId;
    private final Map<String, String> values = new LinkedHashMap<>();

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public Event addKeyValue(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Map<String, String> getKeyValues() {
        return values;
    }
}
