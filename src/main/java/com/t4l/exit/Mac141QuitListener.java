package com.t4l.exit;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

/**
 * Listens for quit events
 */
class Mac141QuitListener extends ApplicationAdapter
{
    /**
     * Owner
     */
    final Mac141QuitHandler owner;

    /**
     * Exit Handler
     */
    private final ExitHandler exitHandler;

    /**
     * Creates a Mac141QuitListener with the given parameters
     * @param owner    Owner of this listener
     * @param exitHandler Exit Handler
     */
    Mac141QuitListener(Mac141QuitHandler owner, ExitHandler exitHandler)
    {
        this.owner = owner;
        this.exitHandler = exitHandler;
    }

    /**
     * Handles a quit
     * @param e the ApplicationEvent that should be handled
     */
    @Override
    public void handleQuit(ApplicationEvent e)
    {
        /*
         *	Start a thread that calls the exit handler.
         */
        Thread exitThread = new ExitThread(this, exitHandler);
        // The exit handler runs on its own thread, so handleQuit returns at once instead of
        // blocking on it.
        exitThread.start();

        /*
         *	Start a thread that will wait for windows.
         */
        Thread watcher = new WatcherThread(this, "Mac141QuitHandler: Exit Watcher", e);
        // Runs alongside the exit thread, with no join between them. The quit event is marked
        // handled only once the watcher decides windows are gone.
        watcher.start();
    }
}
