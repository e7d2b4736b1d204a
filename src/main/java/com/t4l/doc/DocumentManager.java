/*
 * Keeps the open editors in order along with the selected index, and tells every listener after
 * each selection is set, including on adds and removes. Adding selects the new editor; removing
 * keeps the index unless it falls past the end.
 */
package com.t4l.doc;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The open documents and which of them is selected; listeners hear each change.
 */
public class DocumentManager {
    Vector editors = new Vector(), listeners = new Vector();
    /**
     * -1 means none selected; getSelectedDocumentEditor then gives null.
     */
    int selected = -1;

    public void add(FileDocumentEditor e) {
        e.manager = this;
        editors.add(e);
        setSelectedDocumentEditorIndex(editors.size() - 1);
    }

    void remove(FileDocumentEditor e) {
        editors.remove(e);
        // Removing one of three with index 2 selected selects 1; removing the only editor gives
        // -1.
        setSelectedDocumentEditorIndex(Math.min(selected, editors.size() - 1));
    }

    public int getDocumentEditorCount() {
        return editors.size();
    }

    public FileDocumentEditor getDocumentEditor(int i) {
        return (FileDocumentEditor) editors.get(i);
    }

    public int getSelectedDocumentEditorIndex() {
        return selected;
    }

    public FileDocumentEditor getSelectedDocumentEditor() {
        return selected == -1 ? null : getDocumentEditor(selected);
    }

    public void setSelectedDocumentEditorIndex(int i) {
        selected = i;
        for (int j = 0; j < listeners.size(); j++) {
            ((ChangeListener) listeners.get(j)).stateChanged(new ChangeEvent(this));
        }
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }
}
