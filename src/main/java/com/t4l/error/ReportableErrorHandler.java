/*
 * Decides whether a throwable should be reported. It returns false for DebuggerException, for
 * NonReportableException, and for any throwable whose trace (with its direct cause's trace
 * appended) or toString contains an ignoredList fragment; otherwise it returns true. Callers
 * normally use the static reportThrowable, which delegates to the shared runtime instance.
 */
package com.t4l.error;

import com.t4l.DebuggerException;
import com.t4l.NonReportableException;
import com.t4l.debug.Debugger;

/**
 * Decides whether a throwable should be reported. Use
 * <code>reportThrowable()</code> to check a throwable with the shared
 * runtime instance.
 */
public class ReportableErrorHandler implements ErrorHandler
{
    /**
     * Shared instance used by reportThrowable; it is package-private and non-final, so code in
     * this package can replace it, for example with a subclass built through the protected
     * constructor.
     */
    static ReportableErrorHandler runtime = new ReportableErrorHandler();

    protected ReportableErrorHandler(){}

    public static boolean reportThrowable(Throwable t)
    {
        // A null throwable counts as reportable and never reaches handleThrowable, which would
        // dereference it.
        if (t == null) return true;
        return runtime.handleThrowable(t);
    }

    static public String[] ignoredList = {
        "com.t4l.io.FileLockedException",
        "com.t4l.OSTricks.openFile",
        "com.t4l.io.remote.RemoteConnectionException",
        "com.t4l.io.UnsupportedFileException",
        "The process cannot access the file because another process has locked a portion of the file",
        "at java.io.WinNTFileSystem.createFileExclusively"
    };

    @Override
    public boolean handleThrowable(Throwable t)
    {
        String s = ErrorManager.getStackTrace(t);

        // Only the immediate cause's trace is appended, so fragments found only in deeper causes
        // are not matched.
        if (t.getCause()!= null)
            s += "\n" + ErrorManager.getStackTrace(t.getCause());

        /*
         * Check type
         */
        if (t instanceof DebuggerException ||
            t instanceof NonReportableException)
        {
            if (Debugger.isDebugging())
            {
                System.err.println("ReportableErrorHandler: Ignoring the following " +
                                    t.getClass().getName() + " that occurred:\n" + s);
            }

            return false;
        }

        /*
         * Do work
         */
        String s2 = t.toString();
        for (int i = 0; i < ignoredList.length; i ++)
        {
            if (s.indexOf(ignoredList[i]) != -1 ||
                s2.indexOf(ignoredList[i]) != -1)
            {
                System.err.println("ReportableErrorHandler: Ignoring the following " +
                                    t.getClass().getName() + " that occurred:\n" + s);

                return false;
            }
        }

        return true;
    }
}
