package com.t4l;

/**
 * A failure that is printed but never reported to the user.
 */
public class NonReportableException extends RuntimeException {
}
