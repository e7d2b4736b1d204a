package com.t4l.window;

import com.t4l.doc.FileDocumentEditor;

import java.awt.Window;

import javax.swing.JOptionPane;

public class WindowManager {
    public static int getOpenWindowCount() {
        Window[] w = Window.getWindows();
        int n = 0;
        for (int i = 0; i < w.length; i++) {
            if (w[i].isShowing()) n++;
        }
        return n;
    }

    /**
     * Closes the document; with ask, a changed one is first offered for saving. False when the
     * user cancels and the document stays open.
     */
    public static boolean tryToClose(FileDocumentEditor editor, boolean ask) {
        if (ask && editor.getActionManager().isDirty()) {
            int i = JOptionPane.showConfirmDialog(null, "Save the changes to \"" + editor.getCanvas().getName() + "\"?",
                    "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);
            try {
                if (i == JOptionPane.CANCEL_OPTION || i == JOptionPane.CLOSED_OPTION
                        || i == JOptionPane.YES_OPTION && !editor.save())
                    return false;
            } catch (Exception e) {
                com.t4l.error.ErrorManager.println(e);
                return false;
            }
        }
        editor.close();
        return true;
    }
}
