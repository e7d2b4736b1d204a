/*
 * Keeps the selected objects in order and tells each change listener whenever the whole selection
 * is replaced. Readers get a copied array, the first element as leader, or a membership test.
 */
package com.t4l.doc;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The selected objects of a document; the first is the leading one.
 */
public class SelectionModel {
    Vector selection = new Vector(), listeners = new Vector();

    public Object[] getSelection() {
        return selection.toArray();
    }

    public Object getLeadingSelection() {
        return selection.isEmpty() ? null : selection.get(0);
    }

    public boolean isSelected(Object o) {
        return selection.contains(o);
    }

    public void setSelection(Object[] list) {
        // The old Vector is swapped for a new one rather than edited, and every listener is
        // notified even if the new contents match the old.
        selection = new Vector(Arrays.asList(list));
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(new ChangeEvent(this));
        }
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }
}
