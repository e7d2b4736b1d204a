package com.t4l.exit;

/**
 * This thread calls the exit handler
 */
class ExitThread extends Thread
{
    /**
     * {@link Mac141QuitListener OSX Quit Listener} for this thread
     */
    final Mac141QuitListener listener;

    /**
     * Exit Handler
     */
    private final ExitHandler exitHandler;

    /**
     * Creates a exit thread
     * @param listener    Quit Listener for this thread
     * @param exitHandler Exit Handler to use
     */
    ExitThread(Mac141QuitListener listener, ExitHandler exitHandler)
    {
        // The thread gets a default name, unlike WatcherThread, which is given one.
        super();

        this.listener = listener;
        this.exitHandler = exitHandler;
    }

    /**
     * Exits through the exit handler
     */
    @Override
    public void run()
    {
        // Runs on this thread rather than the quit callback's thread, so a slow exit does not hold
        // up handleQuit.
        exitHandler.exit();
    }
}
