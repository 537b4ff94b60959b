/*
 * Declares a marker interface with no methods, so nothing needs implementing.
 */
package com.veltetro.agoralib;

public interface EngineCallback {
}
