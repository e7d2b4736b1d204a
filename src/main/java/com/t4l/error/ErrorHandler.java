package com.t4l.error;

/**
 * Returns true when it has dealt with the throwable.
 */
public interface ErrorHandler {
    boolean handleThrowable(Throwable t);
}
