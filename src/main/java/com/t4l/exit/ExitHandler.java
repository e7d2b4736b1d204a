package com.t4l.exit;

/**
 * Ends the application, for example after asking to save open documents.
 */
public interface ExitHandler {
    void exit();
}
