/*
 * Tests the Debugger's static state. Mask changes notify listeners once per real change and are
 * mirrored by the debug menu's check items. The password prompt turns debugging on only for the
 * right answer. A blocked event thread is reported on standard error.
 */
package com.t4l.debug;

import static org.junit.Assert.*;

import com.t4l.UI;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DebuggerTest {
    @Test
    public void masksNotifyListenersAndMenuItemsToggleThem() throws Exception {
        Vector heard = new Vector();
        Debugger.addChangeListener(e -> heard.add(e));
        Debugger.setMask(Debugger.ZIP_MASK, true);
        // Setting the same mask twice must notify only once.
        Debugger.setMask(Debugger.ZIP_MASK, true);
        assertTrue(Debugger.getMask(Debugger.ZIP_MASK));
        assertEquals(1, heard.size());
        DebugMenu menu = new DebugMenu();
        assertEquals(15, menu.getItemCount());
        DebugMenu.DebugMenuItem item = null;
        // Finds the ZIP_MASK item by its text. Clicking it clears that mask, and no masks are left
        // set.
        for (int i = 0; i < 15; i++)
            if (menu.getItem(i).getText().equals("ZIP_MASK")) item = (DebugMenu.DebugMenuItem) menu.getItem(i);
        assertTrue(item.getState());
        DebugMenu.DebugMenuItem zip = item;
        UI.edt(() -> zip.doClick());
        assertFalse(Debugger.getMask(Debugger.ZIP_MASK));
        assertEquals(0, Debugger.getMask());
    }

    static void answer(String password) throws Exception {
        Window d = UI.window("Password");
        UI.edt(() -> UI.find(d, JPasswordField.class, null).setText(password));
        UI.click(d, "OK");
    }

    @Test
    public void askPasswordTurnsDebuggingOnOnlyForThePassword() throws Exception {
        SwingUtilities.invokeLater(() -> Debugger.askPassword(null));
        answer("guess");
        // A wrong answer opens an error window, which is closed before checking that debugging is
        // still off.
        UI.window("Error").dispose();
        assertFalse(Debugger.isDebugging());
        SwingUtilities.invokeLater(() -> Debugger.askPassword(null));
        answer("<debug-password>");
        UI.waitFor(() -> Debugger.isDebugging());
        // Resets the static flag so later tests start with debugging off.
        Debugger.setDebugging(false);
    }

    @Test
    public void blockedEventThreadIsReported() throws Exception {
        // The listener is created first. The event thread is then held for 4.5 seconds while
        // standard error is captured, and the report must appear in that output. The watching
        // thread must be a daemon.
        new AWTBlockChangeListener();
        String s = UI.err(() -> {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    Thread.sleep(4500);
                } catch (InterruptedException e) {
                }
            });
            return null;
        });
        assertTrue(s, s.contains("The AWT thread appeared locked"));
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("Watching AWT Thread")) assertTrue(t.isDaemon());
    }
}
