/*
 * Checks that closing a FeedbackMonitor's window cancels and hides it, and that finish after
 * setNote shows the note and ends the monitor without cancelling it.
 */
package com.t4l.swing;

import static org.junit.Assert.*;

import com.t4l.UI;

import java.awt.event.WindowEvent;
import java.util.Vector;

import org.junit.Test;

public class FeedbackMonitorTest {
    @Test
    public void closingTheWindowCancelsAndFinishEnds() throws Exception {
        FeedbackMonitor m = new FeedbackMonitor(null, "Work", "Working");
        Vector heard = new Vector();
        m.addChangeListener(e -> heard.add(e));
        UI.edt(() -> m.setVisible(true));
        UI.edt(() -> m.dispatchEvent(new WindowEvent(m, WindowEvent.WINDOW_CLOSING)));
        assertTrue(m.isCancelled());
        assertFalse(m.isShowing());

        FeedbackMonitor m2 = new FeedbackMonitor(null, "Work", "Working");
        UI.edt(() -> m2.setVisible(true));
        m2.setNote("Almost");
        m2.finish();
        UI.edt(() -> { });
        assertEquals("Almost", m2.noteLabel.getText());
        assertTrue(m2.isDone() && !m2.isCancelled() && !m2.isShowing());
        // Only m has a listener, so this counts the change events m fired, which must be exactly
        // one.
        assertEquals(1, heard.size());
    }
}
