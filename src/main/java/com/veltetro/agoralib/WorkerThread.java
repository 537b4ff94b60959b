package com.veltetro.agoralib;

import io.agora.rtc.RtcEngine;

/**
 * Every shown accessor returns null, so callers must handle a null engine and null options.
 */
public class WorkerThread extends Thread {


    /**
     * Always returns null in this class.
     */
    public RtcEngine getRtcEngine() {
        return null;
    }

    /**
     * Always returns null, which makes AgoraEngineManager.isConfigured false.
     */
    public final EngineOptions getOptions() {
        return null;
    }
}
