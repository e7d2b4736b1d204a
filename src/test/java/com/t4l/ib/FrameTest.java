/*
 * End-to-end tests of ImageBlenderFrame. Before each test, main is run on the event thread and the
 * window titled ImageBlender - Untitled is taken as f; after each test it is disposed. Tests drive
 * the frame by clicking menu items and tool buttons through act, by sending mouse events to the
 * preview's content panel, and by answering dialogs by their titles. They then check the document
 * manager, the current canvas, the selection model, pixels of layer 0 and painted preview pixels.
 * A temp folder holds a 40-by-30 PNG written by the constructor, plus the files the tests save.
 */
package com.t4l.ib;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.t4l.NonReportableException;
import com.t4l.UI;
import com.t4l.prefs.PreferenceManager;
import com.t4l.swing.ColorWell;
import com.t4l.swing.FloatSlider;
import com.t4l.util.ColorObservable;
import com.t4l.visual.VisualCanvas;
import com.t4l.visual.VisualImage;
import com.t4l.visual.VisualTextBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FrameTest {
    ImageBlenderFrame f;
    /**
     * JUnit 4 builds a new instance for each test, so each test gets its own folder and PNG.
     */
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
        // act waits here until f.locks is zero before clicking.
        UI.waitFor(() -> f.locks == 0);
        AbstractButton b = null;
        // Menu items match either the object itself or through their Action, then tool buttons are
        // searched. A later match overwrites an earlier one, so a tool button wins over a menu
        // item for the same Action.
        for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++)
            for (Component c : f.getJMenuBar().getMenu(i).getMenuComponents())
                if (c == o || c instanceof AbstractButton && ((AbstractButton) c).getAction() == o) b = (AbstractButton) c;
        for (AbstractButton t : f.toolButtons) if (t.getAction() == o) b = t;
        // A final copy of b for the lambda.
        AbstractButton x = b;
        // The click is queued with invokeLater and not waited on, so an action that opens a dialog
        // leaves the test thread free to answer it.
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
        // Kept to check, once five documents are open, that the tab strip has kept its first
        // height.
        int tabsHeight = f.tabs.getHeight();
        act(f.actions.newImage);
        // newImage adds a second document to the one main opened.
        assertEquals(2, documents());
        // Each lpNew adds a layer and so gives the document a change to save.
        act(f.actions.lpNew);
        act(f.actions.saveImageAs);
        UI.chooseFile("Save As", new File(dir, "one"));
        File one = new File(dir, "one.ibd");
        // Save As appends .ibd, and tab 1 (the second document) takes the file name without its
        // extension.
        UI.waitFor(() -> one.equals(f.getDocumentEditor().getSavedFile()) && "one".equals(f.tabs.getTitleAt(1)));
        act(f.actions.lpNew);
        act(f.actions.saveImage);
        UI.waitFor(() -> !f.getDocumentEditor().getActionManager().isDirty());
        act(f.actions.lpNew);
        // The file holds two layers: one added before Save As and one before Save. Reverting drops
        // the third lpNew and leaves 2.
        act(f.actions.revert);
        assertEquals(2, canvas().getChildCount());
        act(f.actions.saveImageAsTemplate);
        UI.chooseFile("Save As", new File(dir, "t"));
        UI.waitFor(() -> new File(dir, "t.ibt").exists());
        // Opening the PNG and one.ibd adds two more documents.
        for (File open : new File[] { png, one }) {
            act(f.actions.openImage);
            UI.chooseFile("Open", open);
        }
        one.delete();
        one.mkdir(); // the saved file can no longer be written: the failed save is shown
        act(f.actions.saveImage);
        UI.window("Error").dispose();
        act(f.actions.openTemplate);
        // The Open Template chooser is expected to filter on *.ibt.
        assertEquals("*.ibt", UI.find(UI.window("Open Template"), JFileChooser.class, null).getFileFilter().getDescription());
        UI.chooseFile("Open Template", new File(dir, "t.ibt"));
        // Five documents: the first one, newImage, the PNG, one.ibd and the template.
        UI.waitFor(() -> documents() == 5 && f.tabs.getHeight() == tabsHeight);
        assertEquals("Untitled", canvas().getName());
        // The template opens as an Untitled document that holds the two layers saved into it.
        assertEquals(2, canvas().getChildCount());
        // Document 2 is the opened PNG, and its canvas takes the picture's 40-pixel width.
        assertEquals(40, f.getDocumentManager().getDocumentEditor(2).getCanvas().getWidth());
        act(f.actions.lpNew);
        // The new layer makes the template document changed, so closing it asks Save Changes; No
        // closes it without saving, leaving 4.
        act(f.actions.closeImage);
        UI.click(UI.window("Save Changes"), "No");
        UI.waitFor(() -> documents() == 4);

        // One-element arrays, so the listener and the security manager below can set them from
        // inside their bodies.
        boolean[] offEdt = { false }, exited = { false };
        // Records whether any document manager change is fired off the event thread.
        f.getDocumentManager().addChangeListener(e -> offEdt[0] |= !SwingUtilities.isEventDispatchThread());
        // Allows every permission but turns System.exit into a NonReportableException, so exit can
        // run its full shutdown without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                exited[0] = true;
                throw new NonReportableException();
            }
        });
        try {
            f.exit(); // off the event thread, as a quit from the application menu
            UI.waitFor(() -> exited[0]);
        } finally {
            // Removed in finally so that later tests never run under this security manager.
            System.setSecurityManager(null);
        }
        // exit ran off the event thread, yet no change may be reported off it. All documents must
        // be closed, the title must lose the document name, and the frame must be disposed.
        assertFalse(offEdt[0]);
        assertEquals(0, documents());
        assertEquals("ImageBlender", f.getTitle());
        assertFalse(f.isDisplayable());
    }

    @Test
    public void editCommands() throws Exception {
        // textTool adds one text layer; copy is expected to put an image on the system clipboard,
        // and paste adds a second layer.
        act(f.actions.textTool);
        act(f.actions.copy);
        assertNotNull(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor));
        act(f.actions.paste);
        act(f.actions.selectAll);
        // Two layers are selected: the text box and its pasted copy.
        assertEquals(2, f.getSelectionModel().getSelection().length);
        act(f.actions.duplicate);
        // Duplicate copies both selected layers, giving 4. Delete removes two of them, so the
        // later cut of all layers leaves 0 and its undo gives back 2.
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
        // The image is just big enough to hold (x, y). It is TYPE_INT_RGB, so the pixel read back
        // is always opaque.
        BufferedImage b = new BufferedImage(x + 1, y + 1, BufferedImage.TYPE_INT_RGB);
        f.preview.getContentPanel().paint(b.getGraphics());
        return b.getRGB(x, y);
    }

    @Test
    public void viewCommands() throws Exception {
        act(f.zoomInItem);
        act(f.zoomInItem);
        act(f.zoomOutItem);
        // Two zoom-ins and one zoom-out are expected to leave a zoom of 2.
        assertEquals(2, f.preview.getZoom(), 0);
        act(f.zoom100Item);
        act(f.zoomToFitItem);
        // Zoom to fit scales 640 by 480 into the preview size less 20 on each axis, using the
        // smaller ratio. For a 660-by-400 preview that is min(640/640, 380/480), about 0.79.
        assertEquals(Math.min((f.preview.getWidth() - 20.0) / 640, (f.preview.getHeight() - 20.0) / 480), f.preview.getZoom(), 1e-9);
        act(f.zoom100Item);
        Component c = f.preview.getContentPanel();
        // A shift-press at (5, 5) is expected to add a guide. With guides locked, Clear leaves it
        // drawn in cyan at (10, 5); once unlocked, Clear removes it and the white canvas shows
        // there.
        UI.edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, 5, 5, 1, false, 1)));
        act(f.guidesLockItem);
        act(f.guidesClearItem);
        assertEquals(Color.cyan.getRGB(), pixel(10, 5));
        act(f.guidesLockItem);
        act(f.guidesClearItem);
        assertEquals(Color.white.getRGB(), pixel(10, 5));
        act(f.actions.showSettings);
        // showSettings opens Seconds per Picture, which is cancelled; showDefault opens a
        // Slideshow window, which is disposed directly.
        UI.click(UI.window("Seconds per Picture"), "Cancel");
        act(f.actions.showDefault);
        UI.window("Slideshow").dispose();
        AbstractButton last = f.toolButtons[f.toolButtons.length - 1];
        // At 900 wide, colour well 6 is expected on the same row as well 1. At 419, under the 420
        // limit in the check, it wraps below. In both cases the bottom of the last tool button
        // must stay inside the content pane.
        for (int[] d : new int[][] { { 900, 450 }, { 419, 484 } }) {
            UI.edt(() -> f.setSize(d[0], d[1]));
            UI.waitFor(() -> SwingUtilities.convertPoint(last, 0, last.getHeight(), f.getContentPane()).y <= f.getContentPane().getHeight()
                    && f.colorWell6.getY() > f.colorWell1.getY() == d[0] < 420);
        }
    }

    @Test
    public void pictureCommands() throws Exception {
        act(f.imageSizeItem);
        Window w = UI.window("Image Size");
        // The first spinner sets the width to 300 and the second the height to 200.
        UI.edt(() -> { UI.all(w, JSpinner.class).get(0).setValue(300); UI.all(w, JSpinner.class).get(1).setValue(200); });
        UI.click(w, "OK");
        UI.waitFor(() -> canvas().getWidth() == 300);
        // Off clears the canvas fill. Choosing red turns the fill back on and selects the On item.
        act(f.imageColorOffItem);
        assertFalse(canvas().isFillActive());
        act(f.imageColorChooseItem);
        Window c = UI.window("Canvas Color");
        UI.edt(() -> UI.find(c, JColorChooser.class, null).setColor(Color.red));
        UI.click(c, "OK");
        UI.waitFor(() -> Color.red.equals(canvas().getFill()) && f.imageColorOnItem.isSelected());
        act(f.actions.lpNew);
        act(f.horizontalItem);
        // A horizontal flip puts the new layer's x at 299. A vertical flip and a clockwise turn
        // then swap the canvas to 200 wide with the layer's y at 299, and a counter-clockwise turn
        // gives 199.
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
        // The duplicate is named after its source with Copy appended and sits at index 0; deleting
        // it leaves one layer.
        assertEquals("Layer 1 Copy", canvas().getChildAt(0).getName());
        act(f.actions.lpDelete);
        assertEquals(1, canvas().getChildCount());
        act(f.actions.addImageFile);
        UI.chooseFile("Add Picture File", png);
        // The added layer takes the file name without its extension.
        UI.waitFor(() -> "pic".equals(canvas().getChildAt(0).getName()));
        // Points the library at the temp folder, which then holds pic.png and a copy named picture
        // 2.png.
        PreferenceManager.roaming.setString(ImageBlenderLibraryDialog.PREF_KEY, dir.getPath());
        Files.copy(png.toPath(), new File(dir, "picture 2.png").toPath());
        act(f.actions.addImageLibrary);
        Window library = UI.window("Library");
        // The library list is expected to fit its width with no horizontal scroll bar.
        assertFalse(((JScrollPane) ((JDialog) library).getContentPane()).getHorizontalScrollBar().isShowing());
        UI.click(library, "pic.png");
        // Three layers: the one left after Delete, pic from the file, and the library pick.
        assertEquals(3, canvas().getChildCount());

        // Port 0 picks a free port. Any path ending in .png gets the test PNG; any other path gets
        // a page with one img tag pointing to pic.png.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            byte[] b = x.getRequestURI().getPath().endsWith(".png") ? Files.readAllBytes(png.toPath()) : "<img src=\"pic.png\">".getBytes();
            // The length is sent before the body, and close ends the exchange.
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        // Both actions go through the Input prompt for the page address and then the Picture
        // Browser. addP4LImage adds the pick to the current document; openP4LImage opens it as a
        // new one.
        for (Object a : new Object[] { f.actions.addP4LImage, f.actions.openP4LImage }) {
            act(a);
            Window input = UI.window("Input");
            UI.type(input, "http://localhost:" + server.getAddress().getPort() + "/page.html");
            UI.click(input, "OK");
            Window browser = UI.window("Picture Browser");
            UI.click(browser, "pic.png");
            browser.dispose();
        }
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
        // Document 0 gains a fourth layer. The opened picture becomes a second, current document
        // with the PNG's 40-pixel width.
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
        // Fire is expected to load set 8 of ColorSwatches.SETS, with its entry 5 in well 5.
        assertEquals(new Color(ColorSwatches.SETS[8][5]), well(5));
        // With red as the current colour, the complementary set is expected to show cyan in well
        // 3.
        ColorObservable.immediate.setColor(Color.red);
        act(f.actions.changeColorSwatchesComplementaryCurrent);
        assertEquals(Color.cyan, well(3));
        act(f.actions.changeColorSwatchesComplementaryImage);
        assertEquals(Color.white, well(2));
        act(f.actions.changeColorSwatchesPastels);
        // The pastels are saved as p.pal and replaced by the primary set. Loading p.pal then
        // brings back entry 4 of set 2, so pastels are set 2.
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
        // A default size of 24 on a 60-by-20 canvas makes the text tool shrink the placeholder
        // below 24 to fit the width; the extra 0.001 allows for rounding.
        PreferenceManager.roaming.setFloat("fontsize.default", 24);
        UI.edt(() -> f.setCanvasSize(60, 20));
        act(f.actions.textTool);
        VisualTextBox t = (VisualTextBox) canvas().getChildAt(0);
        assertEquals("Double-click to add text", t.getText());
        assertEquals(f.getDefaultFont(), t.getFontName());
        assertTrue(t.getFontSize() < 24);
        assertTrue(t.getBounds().getWidth() <= 60.001);
        Component c = f.preview.getContentPanel();
        // A press with click count 2 at (30, 10), the middle of the canvas, opens Edit Text. It is
        // queued rather than waited on, so the test thread can answer the dialog.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 10, 2, false, MouseEvent.BUTTON1)));
        Window w = UI.window("Edit Text");
        UI.type(w, "Hello");
        UI.click(w, "OK");
        UI.waitFor(() -> "Hello".equals(t.getText()));
    }

    @Test
    public void toolsSetTheModeAndCommandsOpenTheirDialogs() throws Exception {
        // Each tool action except the last sets the preview mode to its own index in tools.
        for (int i = 0; i < f.actions.tools.length - 1; i++) {
            act(f.actions.tools[i]);
            assertEquals(i, f.preview.getMode());
        }
        // Each row holds an action, a window title and a button to press. A null action means the
        // window is opened from the row before (Share's Folder button opens Publish to Folder); a
        // null button means the window is disposed.
        Object[][] dialogs = { { f.actions.print, "Print", "Cancel" }, { f.actions.printAll, "Print", "Cancel" },
                { f.actions.exportImage, "Export", "Cancel" }, { f.actions.shareCurrentlyOpened, "Share", "Folder" },
                { null, "Publish to Folder", "Cancel" }, { f.batchConverterItem, "Batch Converter", null },
                { f.actions.preferences, "Preferences", "Cancel" } };
        for (Object[] d : dialogs) {
            if (d[0] != null) act(d[0]);
            Window w = UI.window((String) d[1]);
            if (d[2] == null) w.dispose();
            else UI.click(w, (String) d[2]);
            // Waits for the window to close, so the next action is never clicked while it is still
            // up.
            UI.waitFor(() -> !w.isShowing());
        }
    }

    void mouse(int id, int x, int y, int mods) throws Exception {
        Component c = f.preview.getContentPanel();
        // A left-button event with the given modifiers, sent straight to the content panel on the
        // event thread, in panel coordinates.
        UI.edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    void drag(Object tool, int x1, int y1, int x2, int y2) throws Exception {
        if (tool != null) act(tool);
        // Press, drag to the midpoint, drag to the end, then release; a null tool keeps the
        // current one. For example, (10, 10) to (50, 10) passes through (30, 10).
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1, 0);
        mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 0);
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, 0);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2, 0);
    }

    int px(int x, int y) {
        // Reads a pixel of layer 0 in that layer image's own coordinates.
        return ((VisualImage) canvas().getChildAt(0)).getImage().getRGB(x, y);
    }

    @Test
    public void eachToolWorksOnTheCanvas() throws Exception {
        ImageBlenderActions a = f.actions;
        ColorObservable.immediate.setColor(Color.red);
        // The brush stroke makes the first layer and paints red through (30, 10). After the undo,
        // the clone Alt-press adds nothing, so the canvas is empty again.
        drag(a.brushTool, 10, 10, 50, 10);
        assertEquals(Color.red.getRGB(), px(30, 10));
        act(a.undo);
        act(a.cloneTool);
        mouse(MouseEvent.MOUSE_PRESSED, 30, 10, InputEvent.ALT_DOWN_MASK);
        assertEquals(0, canvas().getChildCount());
        // Redo restores the brush layer. The two clone drags copy red to (30, 300) and (30, 350),
        // and two undos remove them.
        act(a.redo);
        drag(null, 30, 300, 32, 300);
        assertEquals(Color.red.getRGB(), px(30, 300));
        drag(null, 30, 350, 32, 350);
        assertEquals(Color.red.getRGB(), px(30, 350));
        act(a.undo);
        act(a.undo);
        act(a.arrowTool);
        mouse(MouseEvent.MOUSE_PRESSED, 30, 10, 0);
        drag(a.lineTool, 10, 100, 100, 100);
        drag(a.shapesTool, 200, 200, 300, 300);
        assertEquals(Color.red.getRGB(), px(50, 100));
        assertEquals(Color.red.getRGB(), px(250, 200));
        // The click is inside the red square outlined from (200, 200) to (300, 300), so the inside
        // turns red and (400, 400) stays transparent.
        drag(a.floodTool, 250, 250, 250, 250);
        assertEquals(Color.red.getRGB(), px(260, 260));
        assertEquals(0, px(400, 400));
        drag(a.eraserTool, 10, 10, 50, 10);
        assertEquals(0, px(30, 10));
        act(a.cloneTool);
        // The clone source (50, 100) lies on the red line, so cloning at (50, 300) copies red
        // there.
        mouse(MouseEvent.MOUSE_PRESSED, 50, 100, InputEvent.ALT_DOWN_MASK);
        drag(null, 50, 300, 52, 300);
        assertEquals(Color.red.getRGB(), px(50, 300));
        drag(a.gooTool, 80, 100, 80, 110);
        // >>> 24 takes the alpha byte: the goo drag brings some colour down to (80, 110).
        assertTrue(px(80, 110) >>> 24 > 0);
        drag(a.blenderTool, 40, 103, 60, 103);
        // The blender drag near the line's edge gives (50, 102) some alpha and takes some from
        // (50, 100).
        assertTrue(px(50, 102) >>> 24 > 0 && px(50, 100) >>> 24 < 255);
        drag(a.airbrushTool, 400, 50, 500, 50);
        ColorObservable.immediate.setColor(Color.blue);
        // With blue current, picking at (250, 200) on the square's edge must make red both the
        // current colour and well 1's colour.
        drag(a.eyedropperTool, 250, 200, 250, 200);
        assertEquals(Color.red, ColorObservable.immediate.getColor());
        assertEquals(Color.red, f.colorWell1.getPaint());
        // A gradient dragged from x 0 to 100 is expected red at x 0 and transparent at x 400.
        drag(a.gradientTool, 0, 0, 100, 0);
        assertEquals(Color.red.getRGB(), px(0, 450));
        assertEquals(0, px(400, 450));

        // Dragging by 10 moves the layer's x to 10.
        drag(a.arrowTool, 5, 450, 15, 460);
        assertEquals(10, canvas().getChildAt(0).getBounds().getX(), 0);
        drag(a.selectionTool, 600, 470, 630, 475);
        assertEquals(1, f.getSelectionModel().getSelection().length);
        // A magnify click is expected to leave a zoom of 2.
        drag(a.magnifyTool, 600, 470, 600, 470);
        assertEquals(2, f.preview.getZoom(), 0);
        int x = f.preview.getContentPanel().getVisibleRect().x;
        // Dragging right with the hand tool scrolls the view left, so the visible x falls.
        drag(a.handTool, 200, 300, 300, 300);
        assertTrue(f.preview.getContentPanel().getVisibleRect().x < x);
    }

    @Test
    public void anEffectWorksFromTheLayerAsItWasWhenChosen() throws Exception {
        // A 10-by-10 layer of grey 150 is added after a 20-by-20 transparent one. b, added last,
        // is layer 0, which px reads.
        BufferedImage b = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = b.getGraphics();
        g.setColor(new Color(150, 150, 150));
        g.fillRect(0, 0, 10, 10);
        UI.edt(() -> f.add(new VisualImage(new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB)), null));
        UI.edt(() -> f.add(new VisualImage(b), null));
        act(f.actions.effectsTool);
        // A press and release on the cell given by getCellBounds(12, 12), 2 pixels in from its
        // corner, choose the effect; each event is sent on the event thread.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) UI.edt(() -> {
            java.awt.Rectangle r = f.effects.getCellBounds(12, 12);
            f.effects.dispatchEvent(new MouseEvent(f.effects, id, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
        });
        // At its default the effect turns the grey white; the slider at 200 turns it black.
        assertEquals(0xffffffff, px(5, 5));
        FloatSlider s = UI.find(f.side, FloatSlider.class, null);
        UI.edt(() -> s.setFloatValue(200));
        assertEquals(0xff000000, px(5, 5));
        // Undo goes back to grey. Moving the slider again reapplies the effect to that grey, not
        // to the black result, and 100 gives white.
        act(f.actions.undo);
        assertEquals(new Color(150, 150, 150).getRGB(), px(5, 5));
        UI.edt(() -> s.setFloatValue(100));
        assertEquals(0xffffffff, px(5, 5));
        // After two more undos nothing is selected, and layer 0 reads transparent even with the
        // slider moved; redo restores a second layer.
        act(f.actions.undo);
        act(f.actions.undo);
        assertEquals(0, f.getSelectionModel().getSelection().length);
        UI.edt(() -> s.setFloatValue(200));
        assertEquals(0, px(5, 5));
        act(f.actions.redo);
        assertEquals(2, canvas().getChildCount());
    }

    VisualTextBox text() {
        return (VisualTextBox) canvas().getChildAt(0);
    }

    @Test
    public void propertyEditorsChangeTheSelectedTextAndUndoBringsItBack() throws Exception {
        act(f.actions.textTool);
        // Each row pairs a side-panel control with a check on the text box. The control is a
        // button found by title, or the first combo box, float slider or colour well in the panel.
        Object[][] changes = { { "Bold", (Callable) () -> text().isBold() }, { "Italic", (Callable) () -> text().isItalic() },
                { "Underline", (Callable) () -> text().isUnderline() }, { "Center", (Callable) () -> text().getAlignment() == 1 },
                { "Bottom", (Callable) () -> text().getVerticalAlignment() == 3 }, { "Fill", (Callable) () -> !text().isFillActive() },
                { "Outline", (Callable) () -> text().isStrokeActive() }, { "Background", (Callable) () -> text().isBackgroundFillActive() },
                { "Flip Horizontal", (Callable) () -> text().getTransform().getScaleX() < 0 },
                { UI.find(f.side, JComboBox.class, null), (Callable) () -> text().getFontName().equals("Serif") },
                { UI.find(f.side, FloatSlider.class, null), (Callable) () -> text().getFontSize() == 50 },
                { UI.find(f.side, ColorWell.class, null), (Callable) () -> Color.green.equals(text().getFill()) } };
        for (Object[] c : changes) {
            // Everything is selected before each change so the control acts on the text box; undo
            // must then make the check false again.
            act(f.actions.selectAll);
            UI.edt(() -> {
                if (c[0] instanceof String) UI.find(f.side, AbstractButton.class, (String) c[0]).doClick();
                else if (c[0] instanceof JComboBox) {
                    JComboBox b = (JComboBox) c[0];
                    b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, 1));
                    b.setSelectedItem("Serif");
                }
                else if (c[0] instanceof FloatSlider) ((FloatSlider) c[0]).setFloatValue(50);
                else ((ColorWell) c[0]).setColor(Color.green);
            });
            // The control's string form labels a failing assertion.
            assertTrue("" + c[0], (Boolean) ((Callable) c[1]).call());
            act(f.actions.undo);
            assertFalse("" + c[0], (Boolean) ((Callable) c[1]).call());
        }
    }
}
