package com.t4l;

/**
 * Thrown when the user cancels an operation.
 */
public class UserCancelledException extends Exception {
    public UserCancelledException() {
    }
}
