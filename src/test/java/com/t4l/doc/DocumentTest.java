/*
 * Tests FileDocumentEditor on a 30-by-20 VisualCanvas. They cover saving in the ibd format and
 * reading the file back, reverting, a cancelled save that leaves the file as it was, and saving
 * under the ibt extension. They also cover undo and redo of recorded changes, and closing a
 * changed document registered with DocumentManager. Each blocking call (a save or a close) runs on
 * its own thread through start, so the test thread can go on to the matching UI step; the result
 * is then read from the FutureTask.
 */
package com.t4l.doc;

import static org.junit.Assert.*;

import com.t4l.UI;
import com.t4l.visual.VisualCanvas;
import com.t4l.visual.VisualImage;
import com.t4l.visual.VisualTextBox;
import com.t4l.window.WindowManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;

public class DocumentTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test starts with an empty canvas
     * and its own editor.
     */
    VisualCanvas canvas = new VisualCanvas(30, 20);
    FileDocumentEditor editor = new FileDocumentEditor(null, canvas, "ibd");

    /**
     * Returns the task at once. get() on it blocks until c has finished, and it rethrows anything
     * c threw, wrapped in an ExecutionException.
     */
    static <T> FutureTask<T> start(Callable<T> c) {
        FutureTask<T> t = new FutureTask<>(c);
        new Thread(t).start();
        return t;
    }

    void addText(String s) {
        // record(null) comes before the add. The undo test shows that each addText is then undone
        // as one step: two calls need two undos to empty the canvas.
        editor.getActionManager().record(null);
        canvas.add(new VisualTextBox(s, true), 0);
    }

    @Test
    public void savedDocumentsOpenAgainAndRevert() throws Exception {
        // The image goes in at index 0, and the text box added at 0 pushes it to index 1. That is
        // why the read-back canvas has the text at 0 and the image at 1.
        canvas.add(new VisualImage(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB)), 0);
        addText("Hello");
        // The name has no extension, and the assertion below expects the editor to append .ibd.
        File f = new File(Files.createTempDirectory("doc").toFile(), "pic");
        FutureTask<Boolean> saved = start(() -> editor.save());
        UI.chooseFile("Save As", f);
        assertTrue(saved.get());
        assertFalse(editor.getActionManager().isDirty());
        File file = editor.getSavedFile();
        assertEquals("pic.ibd", file.getName());
        // read is static, so the file is parsed into a new canvas, separate from the editor's own.
        VisualCanvas c = FileDocumentEditor.read(file);
        assertEquals(30, c.getWidth());
        assertEquals("Hello", ((VisualTextBox) c.getChildAt(0)).getText());
        assertEquals(4, ((VisualImage) c.getChildAt(1)).getImage().getWidth());
        assertEquals("Image", c.getChildAt(1).getName());

        addText("Changed");
        // revertFile is expected to reload the two saved children and drop the Changed box.
        editor.revertFile();
        assertEquals(2, canvas.getChildCount());

        // The bytes are kept so the test can check that the save cancelled below leaves the file
        // untouched.
        byte[] before = Files.readAllBytes(file.toPath());
        addText("Again");
        // With no saved file, save() goes to Save As again. There null is passed, and save() is
        // expected to return false.
        editor.setSavedFile(null);
        saved = start(() -> editor.save());
        UI.chooseFile("Save As", null);
        assertFalse(saved.get());
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));

        // saveFile returns nothing, so the lambda returns null to fit Callable, and t.get() only
        // waits and rethrows. The extension is appended to the full path, giving pic.ibt.
        FutureTask<Object> t = start(() -> { editor.saveFile("ibt"); return null; });
        UI.chooseFile("Save As", f);
        t.get();
        assertTrue(new File(f.getPath() + ".ibt").exists());
    }

    @Test
    public void undoAndRedoRestoreEachState() {
        addText("one");
        addText("two");
        assertTrue(editor.getActionManager().isDirty());
        editor.getActionManager().undo();
        assertEquals(1, canvas.getChildCount());
        editor.getActionManager().undo();
        assertEquals(0, canvas.getChildCount());
        editor.getActionManager().redo();
        editor.getActionManager().redo();
        assertEquals("two", ((VisualTextBox) canvas.getChildAt(0)).getText());
    }

    @Test
    public void closingAChangedDocumentAsksToSave() throws Exception {
        // The editor is registered so its removal can be checked. Cancel keeps it open (false); No
        // closes it without saving (true), leaving no editors and no saved file.
        DocumentManager m = new DocumentManager();
        m.add(editor);
        addText("x");
        FutureTask<Boolean> closed = start(() -> WindowManager.tryToClose(editor, true));
        UI.click(UI.window("Save Changes"), "Cancel");
        assertFalse(closed.get());
        closed = start(() -> WindowManager.tryToClose(editor, true));
        UI.click(UI.window("Save Changes"), "No");
        assertTrue(closed.get());
        assertEquals(0, m.getDocumentEditorCount());
        assertNull(editor.getSavedFile());
    }
}
