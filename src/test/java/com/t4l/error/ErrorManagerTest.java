/*
 * Checks, for several throwables, the text returned by the println helper and whether a window
 * titled Error appears. A listed message is only logged as ignored, and a DebuggerException gives
 * no text. Other throwables are printed and shown in an Error window, except
 * NonReportableException, which is printed only. An UnsatisfiedLinkError gives no text but does
 * open the window.
 */
package com.t4l.error;

import static org.junit.Assert.*;

import com.t4l.DebuggerException;
import com.t4l.NonReportableException;
import com.t4l.UI;

import java.awt.Window;

import org.junit.Test;

public class ErrorManagerTest {
    /**
     * Disposes the first showing window titled Error and returns true, so each check finds only a
     * window opened since the last one.
     */
    static boolean errorShowing() throws Exception {
        UI.edt(() -> { });
        for (Window w : Window.getWindows())
            if (w.isShowing() && "Error".equals(((java.awt.Dialog) w).getTitle())) {
                w.dispose();
                return true;
            }
        return false;
    }

    static String println(Throwable t) throws Exception {
        return UI.err(() -> { ErrorManager.println(t); return null; });
    }

    @Test
    public void listedThrowableIsOnlyLoggedAndDebuggerExceptionIgnored() throws Exception {
        assertTrue(println(new RuntimeException("Non-Java exception raised")).contains("IgnorableErrorHandler: Ignoring"));
        assertEquals("", println(new DebuggerException()));
        assertFalse(errorShowing());
    }

    @Test
    public void otherThrowableIsPrintedAndShownWhenReportable() throws Exception {
        assertTrue(println(new IllegalStateException("boom")).contains("boom"));
        // The IllegalStateException opened an Error window. It is disposed here, or errorShowing
        // below would find it and fail the NonReportableException check.
        UI.window("Error").dispose();
        assertTrue(println(new NonReportableException()).contains("NonReportableException"));
        assertFalse(errorShowing());
    }

    @Test
    public void unsatisfiedLinkWhilePrintingIsShownNotPrinted() throws Exception {
        assertEquals("", println(new UnsatisfiedLinkError("no print library")));
        UI.window("Error").dispose();
    }
}
