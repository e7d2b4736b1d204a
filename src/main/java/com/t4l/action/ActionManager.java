package com.t4l.action;

import com.t4l.visual.VisualCanvas;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Undo and redo for one canvas, by whole-canvas snapshots. Each edit calls record() before it
 * changes the canvas; edits that give the same eventKey make one step.
 */
public class ActionManager {
    final VisualCanvas canvas;
    Vector undoList = new Vector(), redoList = new Vector(), listeners = new Vector();
    Object lastKey;
    boolean dirty, forcedDirty;

    public ActionManager(VisualCanvas canvas) {
        this.canvas = canvas;
    }

    public void record(Object eventKey) {
        if (eventKey == null || !eventKey.equals(lastKey)) {
            undoList.add(canvas.clone());
            redoList.clear();
        }
        lastKey = eventKey;
        dirty = true;
        canvas.uncache();
        fire();
    }

    public boolean canUndo() {
        return undoList.size() > 0;
    }

    public boolean canRedo() {
        return redoList.size() > 0;
    }

    public void undo() {
        step(undoList, redoList);
    }

    public void redo() {
        step(redoList, undoList);
    }

    protected void step(Vector from, Vector to) {
        if (from.size() == 0) return;
        to.add(canvas.clone());
        canvas.setState((VisualCanvas) from.remove(from.size() - 1));
        lastKey = null;
        dirty = true;
        fire();
    }

    public boolean isDirty() {
        return dirty || forcedDirty;
    }

    public void setForcedDirty(boolean b) {
        forcedDirty = b;
        fire();
    }

    /** After a save or a revert: nothing is left unsaved; with forget the history goes too. */
    public void setClean(boolean forget) {
        dirty = forcedDirty = false;
        lastKey = null;
        if (forget) {
            undoList.clear();
            redoList.clear();
        }
        fire();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    void fire() {
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(new ChangeEvent(this));
        }
    }
}
