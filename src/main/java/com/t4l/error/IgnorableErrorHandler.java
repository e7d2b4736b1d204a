/*
 * Decides whether a throwable can be silently ignored. handleThrowable returns true for any
 * DebuggerException, and for any throwable whose stack trace text or toString contains one of the
 * fragments in list; otherwise it returns false. Matching is a plain substring search, so an entry
 * may be a package prefix, a method name, a partial file and line suffix, or message text. The
 * list is a public, non-final static array that is read on each call, so changes to it affect
 * every instance.
 */
package com.t4l.error;

import com.t4l.DebuggerException;
import com.t4l.debug.Debugger;

/**
 * A Throwable handler that ignores very specific errors.
 *
 */
public class IgnorableErrorHandler implements ErrorHandler
{
    /*
     * Fragments of stack traces or messages whose throwables are ignored.
     */
    public static String[] list = {
      "VFramePeer.installMenusNow",
      "com.apple.mrj.internal.awt.frames.VFramePeer.removeMenusNow",
      "BufferedInputStream.ensureOpen",

      "PNGImageDecoder.produceImage",

      "nl.kluivers.joris.plist.XMLPlistSerializer.plistFromData(XMLPlistSerializer.java",

      "JPEGImageDecoder.readImage",

      "javax.swing.plaf.basic.BasicListUI.updateLayoutState(BasicListUI.java:1154)",
	  "javax.swing.plaf.basic.BasicListUI.getHeight(BasicListUI.java:883)",
      "apple.awt.CDropTargetContextPeer.flushEvents(CDropTargetCo",
      "javax.swing.MenuSelectionManager.processMouseEvent",
      "com.apple.mrj.swing.CarbonMDEF.safeEventHandler(CarbonMDEF.java:511)",
      "com.apple.mrj.swing.ScreenMenu.updateItems(ScreenMenu.java:125)",

      "CarbonMDEF.MenuDef",
      "javax.swing.plaf.basic.BasicListUI.updateLayoutState",
      "apple.laf.AquaBasicTabbedPaneUI",
      "java.awt.Component.updateCursorImmediately",
      "apple.laf.AquaFileView.resolveAlias",
      "javax.swing.plaf.basic.BasicTableUI.paintCell",
      "javax.swing.plaf.basic.BasicListUI.getHeight",
      "javax.swing.plaf.basic.BasicProgressBarUI.updateSizes",
      "com.t4l.swing.ScrollablePreview.calculateTransform",
      "javax.swing.plaf.basic.BasicListUI.convertLocationToRow",
      "javax.swing.plaf.basic.BasicListUI.paintCell",
      "Non-Java exception raised",

      "SubstanceComboBoxUI$ComboBoxPropertyChangeHandler$2.run",

      "org.jvnet.substance", "org.apache.batik",
      "sun.swing.FilePane$2.repaintListSelection(",

      "apple.awt.CWindow.disableFlushing",
      "UIDefaults.getUIError",
      "com.apple.eawt.Application.getDockIconImage",
      "com.sun.speech.freetts",

      "apple.awt.CRenderer.copyImage"
    };

    @Override
    public boolean handleThrowable(Throwable t)
    {
        // Full stack trace text from ErrorManager; it is both searched for fragments and printed
        // when the throwable is ignored.
        String s = ErrorManager.getStackTrace(t);

        /*
         * Check for DebuggerException
         */
        if (t instanceof DebuggerException)
        {
            // DebuggerExceptions are always ignored, but they are logged to stderr only while
            // debugging is active.
            if (Debugger.isDebugging())
            {
                System.err.println("IgnorableErrorHandler: Ignoring the following " +
                                    t.getClass().getName() + " that occurred:\n" + s);
            }

            return true;
        }

        /*
         * Do work. Handle/ignore errors listed in list.
         */
        String s2 = t.toString();
        for (int i = 0; i < list.length; i ++)
        {
            // A fragment counts if it appears in either the trace or toString, and the first match
            // wins; e.g. a trace containing "org.apache.batik.dom" matches the "org.apache.batik"
            // entry.
            if (s.indexOf(list[i]) != -1 ||
                s2.indexOf(list[i]) != -1)
            {
                // Unlike the DebuggerException case, matches here are logged whether or not
                // debugging is active.
                System.err.println("IgnorableErrorHandler: Ignoring the following " +
                                    t.getClass().getName() + " that occurred:\n" + s);

                return true;
            }
        }

        // No fragment matched, so the throwable is not ignored.
        return false;
    }
}
