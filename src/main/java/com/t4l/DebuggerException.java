package com.t4l;

/**
 * Thrown by debugging code; error handlers never report it.
 */
public class DebuggerException extends RuntimeException {
}
