/*
 * Applies slider changes to the editor's font size but thins out the updates during a drag. It
 * remembers the last value and whether the slider was adjusting at the previous event.
 */
package com.t4l.editor.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BasicFontEditorChangeListener implements ChangeListener {
    boolean      valueWasAdjusting;
    float        lastSize;
    final BasicFontEditor.SimplePanel panel;

    BasicFontEditorChangeListener(BasicFontEditor.SimplePanel panel) {
        this.panel = panel;
        valueWasAdjusting = false;
        lastSize          = -1.0f;
    }

    public void stateChanged(ChangeEvent e) {
        if (panel.editor.adjustingValues) return;

        if (e.getSource() == panel.slider) {
            float f = panel.slider.getFloatValue();

            // Two cases are skipped: a move of less than 0.2 while a drag is already under way,
            // and the first event of a drag. For example, mid-drag 12.0 to 12.1 is dropped, while
            // 12.0 to 12.5 is applied.
            if ((Math.abs(f - lastSize) < 0.2f && valueWasAdjusting)
                    || (!valueWasAdjusting && panel.slider.getSlider().getValueIsAdjusting())) {
                // do nothing.
            } else {
                panel.editor.setFontSize(panel.editor.getHasFonts(), f, panel.editor.eventKey);
            }

            lastSize = f;
            valueWasAdjusting = panel.slider.getSlider().getValueIsAdjusting();
        }
    }
}
