/*
 * A Runnable that calls the panel's updatePanel; the alignment listener posts it with invokeLater
 * after each alignment change.
 */
package com.t4l.editor.gui;

class BasicTextAlignmentEditorUpdateRunnable implements Runnable {
    final BasicTextAlignmentEditor.SimplePanel panel;

    BasicTextAlignmentEditorUpdateRunnable(BasicTextAlignmentEditor.SimplePanel panel) {
        this.panel = panel;
    }

    public void run() {
        panel.updatePanel();
    }
}
