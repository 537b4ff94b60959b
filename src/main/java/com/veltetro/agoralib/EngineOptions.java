/*
 * Empty class; isConfigured checks only whether WorkerThread holds one.
 */
package com.veltetro.agoralib;

public class EngineOptions {
}
