package com.t4l.doc;

import com.t4l.UserCancelledException;
import com.t4l.action.ActionManager;
import com.t4l.io.MiscIO;
import com.t4l.visual.VisualCanvas;
import com.t4l.visual.VisualMember;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * A canvas kept in a file: the file is the canvas, serialized. It has its own selection and undo.
 */
public class FileDocumentEditor {
    protected final VisualCanvas canvas;
    protected final Component owner;
    final String suffix;
    File savedFile, lastSavedFile;
    boolean template;
    DocumentManager manager;
    SelectionModel selectionModel = new SelectionModel();
    ActionManager actionManager;
    Vector before = new Vector();

    public FileDocumentEditor(Component owner, VisualCanvas canvas, String suffix) {
        this.owner = owner;
        this.canvas = canvas;
        this.suffix = suffix;
        actionManager = new ActionManager(canvas) {
            /** Undo and redo swap in copies of the members: the copies of the selected ones are selected. */
            protected void step(Vector from, Vector to) {
                Object[] s = selectionModel.getSelection();
                before.clear();
                for (int i = 0; i < canvas.getChildCount(); i++) before.add(canvas.getChildAt(i));
                super.step(from, to);
                Vector v = new Vector();
                for (int i = 0; i < s.length; i++) {
                    VisualMember m = getRestored((VisualMember) s[i]);
                    if (m != null) v.add(m);
                }
                selectionModel.setSelection(v.toArray());
                before.clear();
            }
        };
    }

    /**
     * While an undo or redo tells its listeners: the copy of m that it put in m's place; none when
     * it added or removed a member, as no member changes its place otherwise.
     */
    public VisualMember getRestored(VisualMember m) {
        int i = before.indexOf(m);
        return i == -1 || before.size() != canvas.getChildCount() ? null : canvas.getChildAt(i);
    }

    public VisualCanvas getCanvas() {
        return canvas;
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    public File getSavedFile() {
        return savedFile;
    }

    public void setSavedFile(File f) {
        savedFile = f;
        if (f != null) canvas.setName(MiscIO.getFileNameWithoutSuffix(f.getName()));
    }

    public void setLastSavedFile(File f) {
        lastSavedFile = f;
    }

    public void setTemplate(boolean b) {
        template = b;
    }

    public boolean isTemplate() {
        return template;
    }

    /** Writes the saved file, asking for one when there is none. False when the user cancels. */
    public boolean save() throws IOException, UserCancelledException {
        if (savedFile == null) {
            try {
                saveFile(suffix);
            } catch (UserCancelledException e) {
                return false;
            }
        } else {
            write(savedFile);
        }
        return true;
    }

    /** Asks for a file with the suffix type and writes it there. */
    public void saveFile(String type) throws IOException, UserCancelledException {
        File dir = lastSavedFile == null ? null : lastSavedFile.getParentFile();
        File f = MiscIO.saveFileDialog(dir, owner, "Save As", canvas.getName(), type);
        if (f == null) throw new UserCancelledException();
        write(f);
        setSavedFile(f);
    }

    void write(File f) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
        try {
            out.writeObject(canvas);
        } finally {
            out.close();
        }
        actionManager.setClean(false);
    }

    public static VisualCanvas read(File f) throws IOException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
        try {
            return (VisualCanvas) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(f + " is not a picture document.");
        } finally {
            in.close();
        }
    }

    /** Reads the saved file again, dropping the changes since. */
    public void revertFile() throws IOException {
        if (savedFile == null) return;
        canvas.setState(read(savedFile));
        selectionModel.setSelection(new Object[0]);
        actionManager.setClean(true);
    }

    /** Takes the document out of its manager. */
    public void close() {
        if (manager != null) manager.remove(this);
    }
}
