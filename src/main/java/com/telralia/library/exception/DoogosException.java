/*
 * Checked exception carrying an integer error code with its message; PayManager passes both to the
 * game's charge listener.
 */
package com.telralia.library.exception;

public class DoogosException extends Exception {

    private int mErrorCode;

    public DoogosException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
