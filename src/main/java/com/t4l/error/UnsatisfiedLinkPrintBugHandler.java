/*
 * Claims only an UnsatisfiedLinkError whose stack trace text contains "print" anywhere, and queues
 * a dialog with its message on the event thread. It then returns true, so ErrorManager neither
 * prints nor reports the error; any other throwable gets false.
 */
package com.t4l.error;

import javax.swing.SwingUtilities;

/**
 * Handles an UnsatisfiedLinkError raised while printing by telling the user on the event thread.
 */
public class UnsatisfiedLinkPrintBugHandler implements ErrorHandler {
    static class DisruptEvent {
        final String errorMessage;

        DisruptEvent(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    public boolean handleThrowable(Throwable t) {
        if (!(t instanceof UnsatisfiedLinkError) || ErrorManager.getStackTrace(t).indexOf("print") == -1)
            return false;
        SwingUtilities.invokeLater(new ErrorDialogRunnable(new DisruptEvent(
                "Printing failed because a system library could not be loaded:\n" + t.getMessage())));
        return true;
    }
}
