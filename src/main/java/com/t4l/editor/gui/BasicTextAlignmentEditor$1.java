package com.t4l.editor.gui;

class BasicTextAlignmentEditor$1 implements Runnable {
    final BasicTextAlignmentEditor.SimplePanel panel;

    BasicTextAlignmentEditor$1(BasicTextAlignmentEditor.SimplePanel panel) {
        this.panel = panel;
    }

    /**
     * Refreshes the alignment panel. It is queued after alignment button clicks.
     */
    public void run() {
        panel.updatePanel();
    }
}
