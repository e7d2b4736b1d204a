/*
 * Offers four edge masks, loaded as resources next to CoolEdge, in a scrollable list whose
 * selection listener, attached by the panel, handles each choice. The list is filled in the
 * constructor before SimplePanel is built, because the panel wraps editor.list and listens to it.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.CoolEdge;
import com.t4l.swing.FileLabel;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the edge masks; choosing one cuts the picture's edge with it.
 */
public class CoolEdgeEditor extends FilterEditor<CoolEdge> {
    /**
     * Each name selects resources/edges/<name>.png, looked up relative to CoolEdge's package;
     * getResource gives null for a missing file.
     */
    static final String[] MASKS = { "torn", "wavy", "soft", "stamp" };

    static class SimplePanel extends javax.swing.JPanel {
        final CoolEdgeEditor editor;
        /** The chosen entry, or -1 before the first choice. */
        int listIndex = -1;

        SimplePanel(CoolEdgeEditor editor) {
            super(new java.awt.BorderLayout());
            this.editor = editor;
            add(new JScrollPane(editor.list));
            editor.list.addListSelectionListener(new CoolEdgeEditorListSelectionListener(this));
        }
    }

    /**
     * A field initializer, so the list exists before the constructor body builds SimplePanel
     * around it.
     */
    JList list = new JList();

    public CoolEdgeEditor() {
        super("Cool Edge", new CoolEdge());
        FileLabel[] labels = new FileLabel[MASKS.length];
        for (int i = 0; i < MASKS.length; i++) {
            labels[i] = new FileLabel(CoolEdge.class.getResource("resources/edges/" + MASKS[i] + ".png"));
        }
        list.setListData(labels);
        panel = new SimplePanel(this);
    }
}
