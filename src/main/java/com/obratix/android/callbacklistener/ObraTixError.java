package com.obratix.android.callbacklistener;

/**
 * An error code with its message, handed to the game's listeners.
 */
public class ObraTixError {
    private int errorCode;
    private String errorMessage;

    public ObraTixError(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
