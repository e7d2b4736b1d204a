/*
 * Checks that ExitAction runs its handler when performed. It also checks that Mac141QuitHandler,
 * given an application quit event, runs its handler once and marks the event handled no sooner
 * than DELAY milliseconds after the quit.
 */
package com.t4l.exit;

import static org.junit.Assert.*;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.t4l.UI;

import javax.swing.JFrame;

import org.junit.Test;

public class ExitTest {
    int exits;

    @Test
    public void exitActionCallsItsHandler() {
        new ExitAction("Exit", () -> exits++).actionPerformed(null);
        assertEquals(1, exits);
    }

    @Test
    public void quitRunsTheHandlerAndIsHandledOnceNoWindowShows() throws Exception {
        JFrame f = new JFrame();
        UI.edt(() -> f.setVisible(true));
        new Mac141QuitHandler(() -> { exits++; f.dispose(); });
        // Taken before quit(), so the elapsed time measured later covers all of the quit handling.
        long t = System.currentTimeMillis();
        ApplicationEvent e = Application.getApplication().quit();
        UI.waitFor(() -> e.isHandled());
        assertEquals(1, exits);
        assertTrue(System.currentTimeMillis() - t >= Mac141QuitHandler.DELAY);
    }
}
