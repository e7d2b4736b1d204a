/*
 * Edits the font family, size and styles of the selected text boxes. Each control has its own
 * listener, which calls the setters here; the setters go through change, so every change is an
 * undo step. Press listeners on the font list and slider store the press time in eventKey. Size
 * and family changes pass that key, so the changes made during one press or drag share it, while
 * the style toggles pass null. updatePanel sets adjustingValues so the listeners ignore the events
 * that filling the controls fires.
 */
package com.t4l.editor.gui;

import com.t4l.ib.ImageBlenderFrame;
import com.t4l.swing.FloatSlider;
import com.t4l.swing.FontSafeComboBox;
import com.t4l.visual.VisualTextBox;

import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The font of the selected text: family, size, bold, italic and underline.
 */
public class BasicFontEditor extends BasicEditor {
    static class SimplePanel extends JPanel {
        final BasicFontEditor editor;
        FontSafeComboBox comboBox = new BasicFontEditorComboBox(this);
        FloatSlider slider = new FloatSlider("Size", 4, 200, 24);
        JToggleButton boldButton = new JToggleButton("Bold"), italicButton = new JToggleButton("Italic"),
                underlineButton = new JToggleButton("Underline");

        SimplePanel(BasicFontEditor editor) {
            super(new GridLayout(0, 1));
            this.editor = editor;
            BasicFontEditorItemListener l = new BasicFontEditorItemListener(this);
            comboBox.addItemListener(l);
            // Presses on the list reset eventKey, so a new choice is keyed apart from the one
            // before.
            comboBox.addMouseListener(new BasicFontEditorMouseListener(editor));
            comboBox.addKeyListener(new BasicFontEditorKeyListener(editor));
            JPanel styles = new JPanel();
            AbstractButton[] b = { boldButton, italicButton, underlineButton };
            for (int i = 0; i < b.length; i++) {
                b[i].addItemListener(l);
                styles.add(b[i]);
            }
            // The change listener filters slider events during a drag before any size is applied.
            slider.addChangeListener(new BasicFontEditorChangeListener(this));
            // The press listeners sit on the inner slider, which is the component that receives
            // the mouse and keys.
            slider.getSlider().addMouseListener(new BasicFontEditorMouseListener(editor));
            slider.getSlider().addKeyListener(new BasicFontEditorKeyListener(editor));
            add(comboBox);
            add(styles);
            add(slider);
        }
    }

    /** The time of the last press; the changes of one press or drag make one undo step. */
    Long eventKey;
    /** Set while the panel shows the selection's values, so they are not applied back. */
    boolean adjustingValues;

    public BasicFontEditor(ImageBlenderFrame f) {
        super(f);
        panel(new SimplePanel(this), "Font");
    }

    public void updatePanel(VisualTextBox t) {
        SimplePanel p = (SimplePanel) panel;
        adjustingValues = true;
        p.comboBox.setSelectedItem(t.getFontName());
        p.slider.setFloatValue(t.getFontSize());
        p.boldButton.setSelected(t.isBold());
        p.italicButton.setSelected(t.isItalic());
        p.underlineButton.setSelected(t.isUnderline());
        adjustingValues = false;
    }

    /** The selected members that have fonts. */
    VisualTextBox[] getHasFonts() {
        // Only text boxes count as having fonts; any other selected member is skipped.
        return texts();
    }

    void setFontSize(VisualTextBox[] hasFonts, float size, Long eventKey) {
        change(hasFonts, eventKey, t -> t.setFontSize(size));
    }

    void setFontFamily(VisualTextBox[] hasFonts, String name, Long eventKey) {
        change(hasFonts, eventKey, t -> t.setFontName(name));
    }

    void setFontBold(VisualTextBox[] hasFonts, boolean b) {
        // The style toggles pass null rather than the press time.
        change(hasFonts, null, t -> t.setBold(b));
    }

    void setFontItalic(VisualTextBox[] hasFonts, boolean b) {
        change(hasFonts, null, t -> t.setItalic(b));
    }

    void setFontUnderline(VisualTextBox[] hasFonts, boolean b) {
        change(hasFonts, null, t -> t.setUnderline(b));
    }
}
