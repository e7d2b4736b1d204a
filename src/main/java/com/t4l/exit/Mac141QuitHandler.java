package com.t4l.exit;

import com.apple.eawt.Application;

/**
 * Answers the application menu's Quit: runs the exit handler and marks the quit handled once
 * DELAY has passed and no window shows.
 */
public class Mac141QuitHandler {
    /** Milliseconds to wait at least before the quit is marked handled. */
    static long DELAY = 1000;

    public Mac141QuitHandler(ExitHandler exitHandler) {
        Application.getApplication().addApplicationListener(new Mac141QuitListener(this, exitHandler));
    }
}
