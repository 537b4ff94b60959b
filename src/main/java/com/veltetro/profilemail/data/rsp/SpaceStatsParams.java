/*
 * Wraps a single SpaceStats object behind a getter and setter with no added logic.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.SpaceStats;

public class SpaceStatsParams {
    private SpaceStats stats;

    public SpaceStats getStats() {
        return stats;
    }

    public void setStats(SpaceStats stats) {
        this.stats = stats;
    }
}
