package com.veltetro.agoralib;

import io.agora.rtc.RtcEngine;

/**
 * Holds the RtcEngine and the options it was set up with.
 */
public class WorkerThread extends Thread {

    private final RtcEngine rtcEngine;
    private final EngineOptions options;

    public WorkerThread() {
        rtcEngine = new RtcEngine();
        options = new EngineOptions();
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public final EngineOptions getOptions() {
        return options;
    }
}
