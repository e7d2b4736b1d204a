/*
 * Routes each throwable through a fixed chain of handlers and stops at the first that returns
 * true. Anything left unhandled has its stack trace printed. When
 * ReportableErrorHandler.reportThrowable also agrees, an error dialog is queued on the event
 * thread, so the calling thread does not wait on the dialog.
 */
package com.t4l.error;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Passes throwables to the handlers; what none of them handles is printed, and shown to the user
 * when ReportableErrorHandler says so.
 */
public class ErrorManager {
    /**
     * The order is the order of asking: IgnorableErrorHandler gets each throwable before the
     * printing handler.
     */
    static ErrorHandler[] handlers = { new IgnorableErrorHandler(), new UnsatisfiedLinkPrintBugHandler() };

    public static void println(final Throwable t) {
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i].handleThrowable(t)) return;
        }
        t.printStackTrace();
        if (ReportableErrorHandler.reportThrowable(t)) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showErrorDialog("An error occurred:\n" + t);
                }
            });
        }
    }

    /**
     * The whole trace as text, which UnsatisfiedLinkPrintBugHandler searches for a word.
     */
    public static String getStackTrace(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    public static void showErrorDialog(String message) {
        JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
