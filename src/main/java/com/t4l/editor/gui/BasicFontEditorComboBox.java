/*
 * A font combo box for the font panel that is left out of keyboard focus traversal.
 */
package com.t4l.editor.gui;

import com.t4l.swing.FontSafeComboBox;

class BasicFontEditorComboBox extends FontSafeComboBox {
    final BasicFontEditor.SimplePanel panel;

    BasicFontEditorComboBox(BasicFontEditor.SimplePanel panel) {
        this.panel = panel;
    }

    public boolean isFocusTraversable() {
        return false;
    }
}
