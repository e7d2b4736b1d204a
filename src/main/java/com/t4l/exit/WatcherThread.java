package com.t4l.exit;

import com.apple.eawt.ApplicationEvent;
import com.t4l.window.WindowManager;

/**
 * This thread waits until the delay has passed and no windows are open.
 */
class WatcherThread extends Thread
{
    /**
     * {@link Mac141QuitListener OSX Quit Listener} for this thread
     */
    final Mac141QuitListener listener;

    /**
     * The event
     */
    private final ApplicationEvent event;

    /**
     * Creates a watcher thread
     * @param listener {@link Mac141QuitListener OSX Quit Listener}
     * @param name     Thread Name
     * @param event    Application Event
     */
    WatcherThread(Mac141QuitListener listener, String name, ApplicationEvent event)
    {
        super(name);

        this.listener = listener;
        this.event = event;
    }

    /**
     * Runs this thread
     */
    @Override
    public void run()
    {
        /**
         * Wait for windows to be entirely closed
         */
        long t = System.currentTimeMillis();
        // Both conditions must clear: DELAY has passed and no windows are open. If a window stays
        // open, this loops forever. Polling every 200 ms means the exit is seen up to 200 ms late.
        while( (System.currentTimeMillis() - t < Mac141QuitHandler.DELAY
        		|| WindowManager.getOpenWindowCount() > 0))
        {
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e1)
            {
                // An interrupt does not end the wait; polling simply continues.
                Thread.yield();
            }
        }

        /**
         * Set event to handled.
         */
        event.setHandled(true);
    }
}
