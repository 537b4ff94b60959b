/*
 * Checked exception that carries one SocketErrorCode, set in the constructor and read through
 * getStatus; no message or cause is passed to Exception.
 */
package com.veltetro.profilemail.connection;

public class SocketStatusException extends Exception {
    private SocketErrorCode status;

    public SocketStatusException(SocketErrorCode status) {
        this.status = status;
    }

    public SocketErrorCode getStatus() {
        return status;
    }

    public static enum SocketErrorCode {
        STATUS_TIMEOUT, STATUS_NO_CONNECTION, STATUS_NETWORK_UNAVALIABLE, STATUS_NOT_AUTH, STATUS_PARAM_EXCEPTION, STATUS_UNKONWN
    }
}
