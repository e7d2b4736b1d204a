package com.t4l.ib;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.t4l.UI;
import com.t4l.prefs.PreferenceManager;
import com.t4l.swing.ImageButton;
import com.t4l.swing.PaintWell;
import com.t4l.util.ColorObservable;
import com.t4l.visual.VisualCanvas;
import com.t4l.visual.VisualTextBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FrameTest {
    ImageBlenderFrame f;
    File dir = Files.createTempDirectory("frame").toFile(), png = new File(dir, "pic.png");

    public FrameTest() throws Exception {
        BufferedImage b = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        b.getGraphics().fillRect(0, 0, 40, 30);
        ImageIO.write(b, "png", png);
    }

    @Before
    public void start() throws Exception {
        UI.edt(() -> ImageBlenderFrame.main(new String[0]));
        f = (ImageBlenderFrame) UI.window("ImageBlender - Untitled");
    }

    @After
    public void stop() throws Exception {
        UI.edt(() -> f.dispose());
    }

    /** Clicks the menu item or tool button of o, an Action or a menu item. */
    void act(Object o) throws Exception {
        UI.waitFor(() -> f.locks == 0);
        AbstractButton b = null;
        for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++)
            for (Component c : f.getJMenuBar().getMenu(i).getMenuComponents())
                if (c == o || c instanceof AbstractButton && ((AbstractButton) c).getAction() == o) b = (AbstractButton) c;
        for (AbstractButton t : f.toolButtons) if (t.getAction() == o) b = t;
        AbstractButton x = b;
        SwingUtilities.invokeLater(() -> x.doClick());
        UI.edt(() -> { });
    }

    VisualCanvas canvas() {
        return f.getCanvas();
    }

    int documents() {
        return f.getDocumentManager().getDocumentEditorCount();
    }

    @Test
    public void documentsOpenSaveRevertCloseAndExit() throws Exception {
        act(f.actions.newImage);
        assertEquals(2, documents());
        act(f.actions.lpNew);
        act(f.actions.saveImageAs);
        UI.chooseFile("Save As", new File(dir, "one"));
        File one = new File(dir, "one.ibd");
        UI.waitFor(() -> one.equals(f.getDocumentEditor().getSavedFile()));
        act(f.actions.lpNew);
        act(f.actions.saveImage);
        UI.waitFor(() -> !f.getDocumentEditor().getActionManager().isDirty());
        act(f.actions.lpNew);
        act(f.actions.revert);
        assertEquals(2, canvas().getChildCount());
        act(f.actions.saveImageAsTemplate);
        UI.chooseFile("Save As", new File(dir, "t"));
        UI.waitFor(() -> new File(dir, "t.ibt").exists());
        for (File open : new File[] { png, one, new File(dir, "t.ibt") }) {
            act(f.actions.openImage);
            UI.chooseFile("Open", open);
        }
        UI.waitFor(() -> documents() == 5);
        assertEquals("Untitled", canvas().getName());
        assertEquals(2, canvas().getChildCount());
        assertEquals(40, f.getDocumentManager().getDocumentEditor(2).getCanvas().getWidth());
        act(f.actions.lpNew);
        act(f.actions.closeImage);
        UI.click(UI.window("Save Changes"), "No");
        UI.waitFor(() -> documents() == 4);

        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, () -> f.exit());
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, documents());
        assertFalse(f.isDisplayable());
    }

    @Test
    public void editCommands() throws Exception {
        act(f.actions.textTool);
        act(f.actions.copy);
        assertNotNull(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor));
        act(f.actions.paste);
        act(f.actions.selectAll);
        assertEquals(2, f.getSelectionModel().getSelection().length);
        act(f.actions.duplicate);
        assertEquals(4, canvas().getChildCount());
        act(f.actions.delete);
        act(f.actions.selectAll);
        act(f.actions.cut);
        assertEquals(0, canvas().getChildCount());
        act(f.actions.undo);
        assertEquals(2, canvas().getChildCount());
        act(f.actions.redo);
        assertEquals(0, canvas().getChildCount());
        act(f.actions.unselect);
        assertNull(f.getSelectionModel().getLeadingSelection());
    }

    int pixel(int x, int y) {
        BufferedImage b = new BufferedImage(x + 1, y + 1, BufferedImage.TYPE_INT_RGB);
        f.preview.getContentPanel().paint(b.getGraphics());
        return b.getRGB(x, y);
    }

    @Test
    public void viewCommands() throws Exception {
        act(f.zoomInItem);
        act(f.zoomInItem);
        act(f.zoomOutItem);
        assertEquals(2, f.preview.getZoom(), 0);
        act(f.zoom100Item);
        act(f.zoomToFitItem);
        assertEquals(Math.min((f.preview.getWidth() - 20.0) / 640, (f.preview.getHeight() - 20.0) / 480), f.preview.getZoom(), 1e-9);
        act(f.zoom100Item);
        f.preview.getGuides().add(true, 5);
        f.preview.getGuides().setLocked(true);
        act(f.guidesClearItem);
        assertEquals(Color.cyan.getRGB(), pixel(10, 5));
        f.preview.getGuides().setLocked(false);
        act(f.guidesClearItem);
        assertEquals(Color.white.getRGB(), pixel(10, 5));
        act(f.actions.showSettings);
        UI.click(UI.window("Seconds per Picture"), "Cancel");
        act(f.actions.showDefault);
        UI.window("Slideshow").dispose();
    }

    @Test
    public void pictureCommands() throws Exception {
        act(f.imageSizeItem);
        Window w = UI.window("Image Size");
        UI.edt(() -> { UI.all(w, JSpinner.class).get(0).setValue(300); UI.all(w, JSpinner.class).get(1).setValue(200); });
        UI.click(w, "OK");
        UI.waitFor(() -> canvas().getWidth() == 300);
        act(f.imageColorOffItem);
        assertFalse(canvas().isFillActive());
        act(f.imageColorChooseItem);
        Window c = UI.window("Canvas Color");
        UI.edt(() -> UI.find(c, JColorChooser.class, null).setColor(Color.red));
        UI.click(c, "OK");
        UI.waitFor(() -> Color.red.equals(canvas().getFill()) && f.imageColorOnItem.isSelected());
        act(f.actions.lpNew);
        act(f.horizontalItem);
        assertEquals(299, canvas().getChildAt(0).getBounds().getX(), 0);
        act(f.verticalItem);
        act(f.clockwiseItem);
        assertEquals(200, canvas().getWidth());
        assertEquals(299, canvas().getChildAt(0).getBounds().getY(), 0);
        act(f.counterClockwiseItem);
        assertEquals(199, canvas().getChildAt(0).getBounds().getY(), 0);
    }

    @Test
    public void layerCommands() throws Exception {
        act(f.actions.lpNew);
        act(f.actions.lpDuplicate);
        assertEquals("Layer 1 Copy", canvas().getChildAt(0).getName());
        act(f.actions.lpDelete);
        assertEquals(1, canvas().getChildCount());
        act(f.actions.addImageFile);
        UI.chooseFile("Add Picture File", png);
        UI.waitFor(() -> "pic".equals(canvas().getChildAt(0).getName()));
        PreferenceManager.roaming.setString(ImageBlenderLibraryDialog.PREF_KEY, dir.getPath());
        act(f.actions.addImageLibrary);
        UI.click(UI.window("Library"), "pic.png");
        assertEquals(3, canvas().getChildCount());

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            byte[] b = x.getRequestURI().getPath().endsWith(".png") ? Files.readAllBytes(png.toPath()) : "<img src=\"pic.png\">".getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        for (Object a : new Object[] { f.actions.addP4LImage, f.actions.openP4LImage }) {
            act(a);
            Window input = UI.window("Input");
            UI.type(input, "http://localhost:" + server.getAddress().getPort() + "/page.html");
            UI.click(input, "OK");
            Window browser = UI.window("Picture Browser");
            UI.click(browser, "pic.png");
            browser.dispose();
        }
        server.stop(0);
        assertEquals(4, f.getDocumentManager().getDocumentEditor(0).getCanvas().getChildCount());
        assertEquals(2, documents());
        assertEquals(40, canvas().getWidth());
    }

    Color well(int i) {
        return (Color) f.wells()[i].getPaint();
    }

    @Test
    public void colourSwatchesAndPalettes() throws Exception {
        act(f.actions.changeColorSwatchesFire);
        assertEquals(new Color(ColorSwatches.SETS[8][5]), well(5));
        ColorObservable.immediate.setColor(Color.red);
        act(f.actions.changeColorSwatchesComplementaryCurrent);
        assertEquals(Color.cyan, well(3));
        act(f.actions.changeColorSwatchesComplementaryImage);
        assertEquals(Color.white, well(2));
        act(f.actions.changeColorSwatchesPastels);
        act(f.actions.changeColorSaveSwatches);
        UI.chooseFile("Save Palette As", new File(dir, "p"));
        UI.waitFor(() -> new File(dir, "p.pal").exists());
        act(f.actions.changeColorSwatchesPrimary);
        act(f.actions.changeColorLoadSwatches);
        UI.chooseFile("Open Palette", new File(dir, "p.pal"));
        UI.waitFor(() -> well(4).equals(new Color(ColorSwatches.SETS[2][4])));
    }

    @Test
    public void textToolAddsDefaultTextShrunkToFitAndADoubleClickEditsIt() throws Exception {
        PreferenceManager.roaming.setFloat("fontsize.default", 24);
        UI.edt(() -> f.setCanvasSize(60, 20));
        act(f.actions.textTool);
        VisualTextBox t = (VisualTextBox) canvas().getChildAt(0);
        assertEquals("Double-click to add text", t.getText());
        assertEquals(f.getDefaultFont(), t.getFontName());
        assertTrue(t.getFontSize() < 24);
        assertTrue(t.getBounds().getWidth() <= 60.001);
        Component c = f.preview.getContentPanel();
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 10, 2, false, MouseEvent.BUTTON1)));
        Window w = UI.window("Edit Text");
        UI.type(w, "Hello");
        UI.click(w, "OK");
        UI.waitFor(() -> "Hello".equals(t.getText()));
    }

    @Test
    public void toolsSetTheModeAndCommandsOpenTheirDialogs() throws Exception {
        for (int i = 0; i < f.actions.tools.length - 1; i++) {
            act(f.actions.tools[i]);
            assertEquals(i, f.preview.getMode());
        }
        Object[][] dialogs = { { f.actions.print, "Print", "Cancel" }, { f.actions.printAll, "Print", "Cancel" },
                { f.actions.exportImage, "Export", "Cancel" }, { f.actions.shareCurrentlyOpened, "Share", "Folder" },
                { null, "Publish to Folder", "Cancel" }, { f.batchConverterItem, "Batch Converter", null },
                { f.actions.preferences, "Preferences", "Cancel" } };
        for (Object[] d : dialogs) {
            if (d[0] != null) act(d[0]);
            Window w = UI.window((String) d[1]);
            if (d[2] == null) w.dispose();
            else UI.click(w, (String) d[2]);
            UI.waitFor(() -> !w.isShowing());
        }
    }
}
