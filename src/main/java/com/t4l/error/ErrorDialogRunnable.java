/*
 * Runnable that, when run, shows an error dialog with the error message carried by the given
 * disrupt event.
 */
package com.t4l.error;

class ErrorDialogRunnable implements Runnable
{
    final UnsatisfiedLinkPrintBugHandler.DisruptEvent event;

    ErrorDialogRunnable(UnsatisfiedLinkPrintBugHandler.DisruptEvent event)
    {
        this.event = event;
    }

    @Override
    public void run()
    {
        ErrorManager.showErrorDialog(event.errorMessage);
    }
}
