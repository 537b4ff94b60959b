/*
 * Gives the process one access point to a single RtcEngine, which is owned by a lazily created
 * WorkerThread. initWorkerThread must run before any engine call. Until then getWorkerThread
 * returns null, so getEngine and the video, audio and release methods throw NullPointerException.
 */
package com.veltetro.agoralib;

import io.agora.rtc.RtcEngine;

public class AgoraEngineManager {

    private static AgoraEngineManager instance = null;
    private WorkerThread workerThread;


    public static AgoraEngineManager getInstance() {
        if (instance == null) {
            instance = new AgoraEngineManager();
        }
        return instance;
    }

    /**
     * enableVideo
     */
    public void enableVideo() {
        this.getEngine().enableVideo();
    }

    /**
     * disableVideo
     */
    public void disableVideo() {
        this.getEngine().disableVideo();
    }

    /**
     * muteAudio
     */
    public void muteAudio() {
        this.getEngine().disableAudio();
    }

    /**
     * unmuteAudio
     */
    public void unmuteAudio() {
        this.getEngine().enableAudio();
    }

    public RtcEngine getEngine() {
        return this.getWorkerThread().getRtcEngine();
    }

    /**
     * Synchronized on this manager; initWorkerThread assigns workerThread.
     */
    public synchronized WorkerThread getWorkerThread() {
        return this.workerThread;
    }

    /**
     * Creates the worker thread with its engine and options, once for the process.
     */
    public synchronized void initWorkerThread() {
        // Repeat calls keep the first thread and its engine; the lock makes the check and the
        // assignment one step.
        if (this.workerThread == null) {
            this.workerThread = new WorkerThread();
        }
    }

    public boolean isConfigured() {
        WorkerThread worker = this.getWorkerThread();
        EngineOptions options = worker == null ? null : worker.getOptions();

        // WorkerThread's constructor always sets options, so this is true exactly when
        // initWorkerThread has run.
        return options != null;
    }

    public void release() {
        this.getEngine().leaveChannel();
    }
}
