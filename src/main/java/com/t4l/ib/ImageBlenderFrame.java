/*
 * The main window, built around a DocumentManager: each open picture has a FileDocumentEditor
 * shown as a tab, and the preview draws the selected one. Changes flow one way. A tab click sets
 * the manager's selection, the manager's change event runs showDocument, which rebuilds the tabs
 * and calls refresh, and refresh updates the menus and swaps the editors in the side panel. Edits
 * call record before changing anything, so each becomes an undo step. The lock count keeps the
 * menus disabled while an export thread runs.
 */
package com.t4l.ib;

import com.t4l.Tech4Learning;
import com.t4l.awt.Paintable;
import com.t4l.debug.DebugMenu;
import com.t4l.debug.Debugger;
import com.t4l.doc.DocumentManager;
import com.t4l.doc.FileDocumentEditor;
import com.t4l.doc.SelectionModel;
import com.t4l.editor.gui.BasicBackgroundFillableEditor;
import com.t4l.editor.gui.BasicColorFillableEditor;
import com.t4l.editor.gui.BasicEditor;
import com.t4l.editor.gui.BasicFlipEditor;
import com.t4l.editor.gui.BasicFontEditor;
import com.t4l.editor.gui.BasicStrokeColorEditor;
import com.t4l.editor.gui.BasicTextAlignmentEditor;
import com.t4l.editor.gui.BasicTextVerticalAlignmentEditor;
import com.t4l.error.ErrorManager;
import com.t4l.exit.ExitAction;
import com.t4l.exit.ExitHandler;
import com.t4l.exit.Mac141QuitHandler;
import com.t4l.ib.editors.IBCanvasDimensionEditor;
import com.t4l.io.MiscIO;
import com.t4l.io.SuffixFileFilter;
import com.t4l.prefs.PreferenceManager;
import com.t4l.raster.filters.Chromakey;
import com.t4l.raster.filters.editors.*;
import com.t4l.swing.AboutBox;
import com.t4l.swing.BoundedSpinnerNumberEditor;
import com.t4l.swing.FeedbackMonitor;
import com.t4l.swing.FontSafeComboBox;
import com.t4l.swing.PaintWell;
import com.t4l.util.ColorObservable;
import com.t4l.visual.VisualCanvas;
import com.t4l.visual.VisualImage;
import com.t4l.visual.VisualMember;
import com.t4l.visual.VisualTextBox;
import com.t4l.visual.swing.VisualCanvasPanel;
import com.t4l.window.WindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * The main window: the open pictures in tabs, the tools, the colour wells and the menus.
 */
public class ImageBlenderFrame extends JFrame implements ExitHandler {
    /**
     * SUFFIX is the file suffix of saved documents; the other two are preference keys.
     */
    static final String SUFFIX = "ibd", FONT_KEY = "font.default", BROWSER_KEY = "browser.page";

    /**
     * Ties each document editor to this frame and to the SUFFIX file type.
     */
    static class ImageBlenderFileDocumentEditor extends FileDocumentEditor {
        ImageBlenderFileDocumentEditor(ImageBlenderFrame f, VisualCanvas c) {
            super(f, c, SUFFIX);
        }
    }

    static class SystemColors {
        /** fromFile: asks for a palette file; otherwise the wells take the colours kept in the preferences. */
        static void checkForColors(boolean fromFile, ImageBlenderFrame f) {
            if (fromFile) {
                // run is called directly rather than start, so the palette dialog runs on the
                // calling thread.
                new OpenPaletteThread(f).run();
                return;
            }
            // Set 0's colours are the fallback for any well with no colour kept in the
            // preferences.
            Paint[] d = ColorSwatches.getColors(0);
            PaintWell[] w = f.wells();
            for (int i = 0; i < w.length; i++) {
                // Keys are PREF_KEY, a dot and the index, so the third well's key is colorwell.2.
                w[i].setPaint(PreferenceManager.roaming.getPaint(ColorSwatches.PREF_KEY + "." + i, d[i]));
            }
        }

        /** toPreferences: keeps the wells' colours in the preferences; otherwise asks for a palette file. */
        static void saveColors(boolean toPreferences, ImageBlenderFrame f) {
            if (!toPreferences) {
                // Called with run, not start, so saving the palette happens on the calling thread.
                new SavePaletteThread(f).run();
                return;
            }
            PaintWell[] w = f.wells();
            for (int i = 0; i < w.length; i++) {
                PreferenceManager.roaming.setPaint(ColorSwatches.PREF_KEY + "." + i, w[i].getPaint());
            }
        }
    }

    /** Copied layers: as layers for this program, as a picture for others. */
    static class MemberTransferable implements Transferable {
        /**
         * The flavour's class is VisualMember[], so reading the clipboard with it gives back the
         * layer array.
         */
        static final DataFlavor FLAVOR = new DataFlavor(VisualMember[].class, "Picture Layers");
        final VisualMember[] members;
        final BufferedImage image;

        MemberTransferable(VisualMember[] members) {
            this.members = members;
            // r grows to the union of all members' bounds; members must not be empty, because
            // index 0 is read first.
            Rectangle2D r = members[0].getBounds();
            for (int i = 1; i < members.length; i++) r.add(members[i].getBounds());
            // Sizes are rounded up, so bounds 10.2 wide give an image 11 pixels wide.
            image = new BufferedImage((int) Math.ceil(r.getWidth()), (int) Math.ceil(r.getHeight()), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            // Shifting by the union's corner puts its top left at pixel 0,0 of the image.
            g.translate(-r.getX(), -r.getY());
            // Painted from the last member to the first, so the first member ends on top, matching
            // index 0 as the top layer.
            for (int i = members.length - 1; i >= 0; i--) members[i].paint(g);
            g.dispose();
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { FLAVOR, DataFlavor.imageFlavor };
        }

        public boolean isDataFlavorSupported(DataFlavor f) {
            return f.equals(FLAVOR) || f.equals(DataFlavor.imageFlavor);
        }

        public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(f)) throw new UnsupportedFlavorException(f);
            // The cast to Object lets the conditional return either the array or the image.
            return f.equals(FLAVOR) ? (Object) members : image;
        }
    }

    final ImageBlenderActionListener listener = new ImageBlenderActionListener(this);
    /**
     * Needs listener at construction, which is why it is declared after it.
     */
    final ImageBlenderActions actions = new ImageBlenderActions(listener);
    /** The window that owns the publishing dialogs. */
    final JFrame frame = this;
    final DocumentManager documents = new DocumentManager();
    final ImageBlenderPreview preview = new ImageBlenderPreview(this);
    /**
     * Set once in the constructor from the well panel; wells() reads the same buttons back by
     * position.
     */
    PaintWell colorWell1, colorWell2, colorWell3, colorWell4, colorWell5, colorWell6;
    /**
     * Glue below the tool grid that takes the spare height, so the tool buttons stay at the top.
     */
    final Component stopper = Box.createGlue();
    /**
     * Kept as fields so checkWindowHeight and checkToolbarWidth can change the column and row
     * counts later.
     */
    final GridLayout toolLayout = new GridLayout(0, 1), wellLayout = new GridLayout(1, 0, 2, 2);
    final JPanel wellPanel = new JPanel(wellLayout);
    final JTabbedPane tabs = new JTabbedPane();
    /**
     * One button per tool action, in the same order as actions.tools, so an index is also a mode.
     */
    AbstractButton[] toolButtons = new AbstractButton[actions.tools.length];
    IBCanvasDimensionEditor ibCanvasDimensionEditor;
    ImageBlenderLibraryDialog libraryDialog;
    JDialog batchConverterDialog;
    /**
     * Each item gets the shared listener through item(), which tells them apart by source.
     */
    final JMenuItem zoomInItem = item("Zoom In"), zoomOutItem = item("Zoom Out"), zoom100Item = item("Actual Size"),
            zoomToFitItem = item("Zoom to Fit"), guidesClearItem = item("Clear Guides"),
            batchConverterItem = item("Batch Converter..."), imageSizeItem = item("Image Size..."),
            imageColorChooseItem = item("Canvas Color..."), horizontalItem = item("Flip Horizontal"),
            verticalItem = item("Flip Vertical"), clockwiseItem = item("Rotate Clockwise"),
            counterClockwiseItem = item("Rotate Counter-Clockwise");
    /**
     * These check box items are not made through item(), so the constructor adds the listener to
     * the first two and a lambda to the third.
     */
    final JCheckBoxMenuItem imageColorOnItem = new JCheckBoxMenuItem("Canvas Color On"),
            imageColorOffItem = new JCheckBoxMenuItem("Canvas Color Off"), guidesLockItem = new JCheckBoxMenuItem("Lock Guides");
    /**
     * Items enabled only while a document is open and nothing is locked; guidesLockItem is not
     * among them.
     */
    final JMenuItem[] documentItems = { zoomInItem, zoomOutItem, zoom100Item, zoomToFitItem, guidesClearItem,
            imageSizeItem, imageColorChooseItem, horizontalItem, verticalItem, clockwiseItem, counterClockwiseItem,
            imageColorOnItem, imageColorOffItem };
    /**
     * Shown in this order when the lead selection is a text box; each is filled from that box
     * first.
     */
    final BasicEditor[] textEditors = { new BasicFontEditor(this), new BasicTextAlignmentEditor(this),
            new BasicTextVerticalAlignmentEditor(this), new BasicColorFillableEditor(this),
            new BasicStrokeColorEditor(this), new BasicBackgroundFillableEditor(this) };
    final BasicEditor flipEditor = new BasicFlipEditor(this);
    /**
     * Each effect editor's changes run the chosen effect again, and choosing one in the list
     * applies it to the selected image layer.
     */
    final JList effects = new JList(new Object[] { new BevelEditor(), new BlockPrintEditor(), new BlurEditor(),
            new BrightnessContrastEditor(), new ChromakeyEditor(), new ColoredPencilEditor(), new CoolEdgeEditor(),
            new DuoToneEditor(), new EdgeEditor(), new EmbossEditor(), new SwirlEditor(), new TextureEditor(),
            new ThresholdEditor(), new WaterColorEditor() });
    final JScrollPane effectsList = new JScrollPane(effects);
    final JPanel side = new JPanel();
    /** The image layer the chosen effect works on, and that layer as it was when the effect was chosen. */
    VisualImage effectLayer;
    BufferedImage effectSource;
    /**
     * Passed to record on each run of one chosen effect, so all its runs merge into one undo step.
     */
    Object effectKey;
    /**
     * Set when the chroma key's picker button fires; the next pickKey call uses it and clears it.
     */
    boolean pickingKey;
    /**
     * adjustingTabs silences the tab listener while showDocument rebuilds the tabs;
     * addIndexSelected lasts for one add call only.
     */
    boolean addIndexSelected, addPicsImageAsPage, exportInProgress, adjustingTabs;
    /**
     * Number of locks held; the menus stay disabled while it is above zero.
     */
    int locks;

    JMenuItem item(String name) {
        JMenuItem i = new JMenuItem(name);
        i.addActionListener(listener);
        return i;
    }

    public ImageBlenderFrame() {
        super("ImageBlender");
        // The check box items were made directly, so the shared listener is added here.
        imageColorOnItem.addActionListener(listener);
        imageColorOffItem.addActionListener(listener);
        ImageBlenderActions a = actions;
        JMenuBar mb = new JMenuBar();
        // In these arrays null stands for a separator; see menu.
        mb.add(menu("File", new Object[] { a.newImage, a.openImage, a.openTemplate, a.openP4LImage, a.closeImage, null,
                a.saveImage, a.saveImageAs, a.saveImageAsTemplate, a.revert, null, a.exportImage, a.print, a.printAll,
                a.shareCurrentlyOpened, a.shareFromFolder, batchConverterItem, null, a.preferences, null,
                new ExitAction("Exit", this) }));
        mb.add(menu("Edit", new Object[] { a.undo, a.redo, null, a.cut, a.copy, a.paste, a.duplicate, a.delete, null,
                a.selectAll, a.unselect }));
        mb.add(menu("View", new Object[] { zoomInItem, zoomOutItem, zoom100Item, zoomToFitItem, null, guidesClearItem,
                guidesLockItem, null, a.showDefault, a.showSettings }));
        // Lock Guides acts on the preview's guides directly rather than through the shared
        // listener.
        guidesLockItem.addActionListener(e -> preview.getGuides().setLocked(guidesLockItem.isSelected()));
        mb.add(menu("Picture", new Object[] { imageSizeItem, null, imageColorOnItem, imageColorOffItem,
                imageColorChooseItem, null, horizontalItem, verticalItem, clockwiseItem, counterClockwiseItem }));
        mb.add(menu("Layers", new Object[] { a.lpNew, a.lpDuplicate, a.lpDelete, null, a.addImageFile,
                a.addImageLibrary, a.addP4LImage }));
        mb.add(menu("Colors", new Object[] { a.changeColorSwatchesPrimary, a.changeColorSwatchesAutumn,
                a.changeColorSwatchesPastels, a.changeColorSwatchesGrass, a.changeColorSwatchesDirt,
                a.changeColorSwatchesWater, a.changeColorSwatchesSky, a.changeColorSwatchesFire, null,
                a.changeColorSwatchesComplementaryCurrent, a.changeColorSwatchesComplementaryImage, null,
                a.changeColorLoadSwatches, a.changeColorSaveSwatches }));
        JMenu debugMenu = new DebugMenu();
        mb.add(debugMenu);
        debugMenu.setVisible(Debugger.isDebugging());
        // The debug menu shows or hides with the debugger's state, now and on each later change.
        Debugger.addChangeListener(e -> debugMenu.setVisible(Debugger.isDebugging()));
        JMenuItem about = new JMenuItem("About ImageBlender"), debugging = new JMenuItem("Debugging...");
        // The About box is given a blank 320 by 200 picture.
        about.addActionListener(e -> new AboutBox(this, "About ImageBlender",
                new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB)).setVisible(true));
        debugging.addActionListener(e -> Debugger.askPassword(this));
        mb.add(menu("Help", new Object[] { about, debugging }));
        setJMenuBar(mb);

        JPanel toolGrid = new JPanel(toolLayout), tools = new JPanel(new BorderLayout());
        ButtonGroup g = new ButtonGroup();
        for (int i = 0; i < toolButtons.length; i++) {
            // Every tool but the last is a toggle. The last, the text tool, is a plain JButton
            // that fires its action without staying down, and updateMenus never selects it.
            toolButtons[i] = i < toolButtons.length - 1 ? new JToggleButton(a.tools[i]) : new JButton(a.tools[i]);
            g.add(toolButtons[i]);
            toolGrid.add(toolButtons[i]);
        }
        tools.add(toolGrid, BorderLayout.NORTH);
        tools.add(stopper, BorderLayout.CENTER);

        ButtonGroup wells = new ButtonGroup();
        // Clicking a well makes its paint the current colour.
        ActionListener pick = e -> ColorObservable.immediate.setColor(((PaintWell) e.getSource()).getPaint());
        // Six wells; wells(), ColorSwatches and updateColorWells all rely on this count.
        for (int i = 0; i < 6; i++) {
            PaintWell w = new PaintWell(Color.black);
            wells.add(w);
            wellPanel.add(w);
            w.addActionListener(pick);
        }
        // The named fields are filled from the panel, so both refer to the same buttons.
        PaintWell[] w = wells();
        colorWell1 = w[0];
        colorWell2 = w[1];
        colorWell3 = w[2];
        colorWell4 = w[3];
        colorWell5 = w[4];
        colorWell6 = w[5];
        // Kept colours are loaded before the first well's paint becomes the current colour.
        SystemColors.checkForColors(false, this);
        colorWell1.setSelected(true);
        ColorObservable.immediate.setColor(colorWell1.getPaint());
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(new JLabel("Colors"));
        north.add(wellPanel);

        JPanel centre = new JPanel(new BorderLayout());
        tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        centre.add(tabs, BorderLayout.NORTH);
        centre.add(preview, BorderLayout.CENTER);
        // Ignored while showDocument rebuilds the tabs, since removeAll, addTab and
        // setSelectedIndex fire their own change events.
        tabs.addChangeListener(e -> {
            if (!adjustingTabs) documents.setSelectedDocumentEditorIndex(tabs.getSelectedIndex());
        });
        // Every change in the list of documents or its selection rebuilds the tabs and the
        // preview.
        documents.addChangeListener(e -> showDocument());

        for (int i = 0; i < effects.getModel().getSize(); i++) {
            ((FilterEditor) effects.getModel().getElementAt(i)).addChangeListener(e -> applyEffect(e));
        }
        effects.addListSelectionListener(e -> {
            // Only a settled selection applies an effect, not each step of a drag through the
            // list.
            if (!e.getValueIsAdjusting()) chooseEffect();
        });
        side.setLayout(new BoxLayout(side, BoxLayout.Y_AXIS));

        JPanel content = new JPanel(new BorderLayout());
        content.add(side, BorderLayout.EAST);
        content.add(north, BorderLayout.NORTH);
        content.add(tools, BorderLayout.WEST);
        content.add(centre, BorderLayout.CENTER);
        setContentPane(content);
        // Closing the window goes through exit, which can be cancelled, instead of closing at
        // once.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        addComponentListener(new ImageBlenderComponentListener(this));
        setSize(1000, 720);
        // Runs before any document exists, so only the actions in updateMenus' always list are
        // enabled.
        updateMenus();
    }

    public static void main(String[] args) {
        // Throwables not caught on any thread go to ErrorManager's chain of handlers.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> ErrorManager.println(e));
        // The window is built on the event thread, with one blank picture open before it is shown.
        SwingUtilities.invokeLater(() -> {
            ImageBlenderFrame f = new ImageBlenderFrame();
            f.addCanvas(null, null, "Untitled");
            // Registers the application menu's Quit to call this frame's exit.
            new Mac141QuitHandler(f);
            f.setVisible(true);
        });
    }

    /**
     * Accepts Actions, ready-made menu items and null for a separator; anything else fails the
     * JMenuItem cast.
     */
    static JMenu menu(String name, Object[] items) {
        JMenu m = new JMenu(name);
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) m.addSeparator();
            else if (items[i] instanceof Action) m.add((Action) items[i]);
            else m.add((JMenuItem) items[i]);
        }
        return m;
    }

    PaintWell[] wells() {
        PaintWell[] w = new PaintWell[6];
        // The well panel holds only the six wells, so its children 0 to 5 are the wells in order.
        for (int i = 0; i < 6; i++) w[i] = (PaintWell) wellPanel.getComponent(i);
        return w;
    }

    /** Two columns of tools when one does not fit the height below the colour bar; true when that changed. */
    boolean checkWindowHeight() {
        // room is the content height less the preferred height of the bar that holds the colour
        // wells.
        int room = getContentPane().getHeight() - wellPanel.getParent().getPreferredSize().height;
        // Example: 17 tools of 30 pixels need 510, so with 480 pixels of room they split into two
        // columns.
        int columns = room < toolButtons[0].getPreferredSize().height * toolButtons.length ? 2 : 1;
        // When the count does not change, there is no relayout and the result is false.
        if (columns == toolLayout.getColumns()) return false;
        toolLayout.setColumns(columns);
        // Invalidating the tool grid makes the next validation lay it out with the new count.
        toolButtons[0].getParent().invalidate();
        return true;
    }

    /** Two rows of colour wells when one does not fit the window's width; true when that changed. */
    boolean checkToolbarWidth() {
        // Below 420 pixels of width the six wells wrap into two rows of three.
        int rows = getWidth() < 420 ? 2 : 1;
        if (rows == wellLayout.getRows()) return false;
        wellLayout.setRows(rows);
        wellPanel.invalidate();
        // A taller colour bar leaves less height for the tools, so their columns are checked
        // again.
        checkWindowHeight();
        return true;
    }

    public DocumentManager getDocumentManager() {
        return documents;
    }

    public FileDocumentEditor getDocumentEditor() {
        return documents.getSelectedDocumentEditor();
    }

    public VisualCanvas getCanvas() {
        // Null when no document is open.
        return getDocumentEditor() == null ? null : getDocumentEditor().getCanvas();
    }

    public SelectionModel getSelectionModel() {
        return getDocumentEditor() == null ? null : getDocumentEditor().getSelectionModel();
    }

    public VisualCanvasPanel getVisualCanvasPanel() {
        return preview;
    }

    Paintable[] getCanvases() {
        // One canvas per open document, in the manager's order.
        Paintable[] p = new Paintable[documents.getDocumentEditorCount()];
        for (int i = 0; i < p.length; i++) p[i] = documents.getDocumentEditor(i).getCanvas();
        return p;
    }

    String getDefaultFont() {
        // SansSerif when no default font has been kept in the preferences.
        return PreferenceManager.roaming.getString(FONT_KEY, "SansSerif");
    }

    FeedbackMonitor showFeedbackMonitor(String title, String note) {
        FeedbackMonitor m = new FeedbackMonitor(this, title, note);
        m.setVisible(true);
        return m;
    }

    /** Opens a new document: the canvas, or a new blank one named name, saved in file when given. */
    void addCanvas(VisualCanvas c, File file, String name) {
        // A blank new canvas is 640 by 480, with its fill on.
        if (c == null) {
            c = new VisualCanvas(640, 480);
            c.setFillActive(true);
            c.setName(name);
        }
        FileDocumentEditor e = new ImageBlenderFileDocumentEditor(this, c);
        // With a saved file the document has a file on disk, which also enables Revert in
        // updateMenus.
        if (file != null) e.setSavedFile(file);
        // Selection changes refresh at once; action manager changes queue the refresh with
        // invokeLater.
        e.getSelectionModel().addChangeListener(x -> refresh());
        e.getActionManager().addChangeListener(x -> SwingUtilities.invokeLater(() -> refresh()));
        // undo and redo swap in copies of the layers: the effect goes on with its own layer's copy
        e.getActionManager().addChangeListener(x -> {
            // A non-null result is the layer that now stands for effectLayer; null keeps the
            // current one.
            VisualMember m = e.getRestored(effectLayer);
            if (m != null) effectLayer = (VisualImage) m;
        });
        documents.add(e);
    }

    /** Opens the picture as a new document named after it, or name; with select the picture is selected. */
    void loadDocument(VisualImage image, File file, boolean select, String name) {
        // The new canvas is exactly the picture's size, with the picture as its only layer.
        VisualCanvas c = new VisualCanvas(image.getImage().getWidth(), image.getImage().getHeight());
        // The picture's own name is used first; name only when the picture has none.
        c.setName(image.getName() != null ? image.getName() : name);
        c.add(image, 0);
        addCanvas(c, file, name);
        if (select) getSelectionModel().setSelection(new Object[] { image });
    }

    void open() {
        open(null, "Open");
    }

    void openTemplate() {
        open(new SuffixFileFilter(Tech4Learning.IMAGEBLENDER_TEMPLATE), "Open Template");
    }

    /** Opens a saved document, a template as a new one, or any picture file. */
    void open(SuffixFileFilter filter, String title) {
        // A cancelled dialog gives null and nothing opens.
        File f = MiscIO.openFileDialog(null, this, filter, title);
        if (f == null) return;
        try {
            // The suffix picks the path. A saved document opens tied to its file, a template opens
            // as Untitled with no file, and anything else is read as a picture.
            String s = MiscIO.getSuffix(f.getName()).toLowerCase();
            if (s.equals(SUFFIX)) {
                addCanvas(FileDocumentEditor.read(f), f, null);
            } else if (s.equals(Tech4Learning.IMAGEBLENDER_TEMPLATE)) {
                VisualCanvas c = FileDocumentEditor.read(f);
                c.setName("Untitled");
                addCanvas(c, null, null);
            } else {
                loadDocument(new VisualImage(f, null), null, false, null);
            }
        } catch (IOException e) {
            ErrorManager.println(e);
        }
    }

    void saveAs() {
        // run, not start, so saving happens on the calling thread.
        new SaveAsThread(this).run();
    }

    void saveAsTemplate() {
        new SaveAsTemplateThread(this).run();
    }

    void exportPage() {
        // The export runs on its own thread, and a request while exportInProgress is set is
        // ignored; the thread itself sets and clears the flag.
        if (!exportInProgress) new ExportPageThread(this).start();
    }

    void showDocument() {
        // Set so the tab listener does not pass each rebuild step back to the manager.
        adjustingTabs = true;
        tabs.removeAll();
        for (int i = 0; i < documents.getDocumentEditorCount(); i++) {
            // The tabs hold empty panels; the single preview below them shows the selected canvas.
            tabs.addTab(documents.getDocumentEditor(i).getCanvas().getName(), new JPanel());
        }
        tabs.setSelectedIndex(documents.getSelectedDocumentEditorIndex());
        adjustingTabs = false;
        preview.setCanvas(getCanvas(), getSelectionModel());
        refresh();
    }

    void refresh() {
        // The canvas view is laid out and painted first, then the menus and the side editors
        // follow the new state.
        preview.getContentPanel().revalidate();
        preview.getContentPanel().repaint();
        updateMenus();
        updateEditors();
    }

    /** Shows the effects in effects mode, otherwise the editors that fit the selection. */
    void updateEditors() {
        Vector v = new Vector();
        // lead is null when no document is open or nothing is selected.
        Object lead = getSelectionModel() == null ? null : getSelectionModel().getLeadingSelection();
        // Effects mode shows the effect list and the chosen effect's panel, whatever is selected.
        if (preview.getMode() == ImageBlenderPreview.EFFECTS_MODE) {
            v.add(effectsList);
            if (effects.getSelectedValue() != null) v.add(((FilterEditor) effects.getSelectedValue()).getPanel());
        } else if (lead instanceof VisualMember) {
            // The loop condition skips the text editors for members that are not text boxes,
            // leaving only the flip editor; for a text box the side shows seven panels.
            for (int i = 0; lead instanceof VisualTextBox && i < textEditors.length; i++) {
                textEditors[i].updatePanel((VisualTextBox) lead);
                v.add(textEditors[i].getPanel());
            }
            v.add(flipEditor.getPanel());
        }
        // When the wanted panels equal the current ones, in order, the side panel is left alone,
        // so a refresh does not force a relayout.
        if (v.equals(Arrays.asList(side.getComponents()))) return;
        side.removeAll();
        for (int i = 0; i < v.size(); i++) side.add((Component) v.get(i));
        side.revalidate();
        side.repaint();
    }

    void modeChanged() {
        // Clearing the list's selection means a new mode starts with no effect chosen.
        effects.clearSelection();
        updateEditors();
    }

    /** Applies the chosen effect to the selected image layer. */
    void chooseEffect() {
        // The layer and its image are taken once, so each later run filters this original, not the
        // result of the last run.
        effectLayer = selectedImage();
        if (effectLayer != null) effectSource = effectLayer.getImage();
        // A new key keeps this choice's runs in one undo step, apart from earlier choices.
        effectKey = new Object();
        applyEffect(null);
        updateEditors();
    }

    /** Applies the chosen effect again, to the layer as it was when chosen; the chroma key's picker waits for a click. */
    void applyEffect(ChangeEvent e) {
        FilterEditor f = (FilterEditor) effects.getSelectedValue();
        // The chroma key's picker button sends the string eyedropperButton as its source; it only
        // arms pickKey and filters nothing.
        if (e != null && "eyedropperButton".equals(e.getSource())) pickingKey = true;
        else if (f != null && effectLayer != null && getCanvas().indexOf(effectLayer) != -1) {
            record(effectKey);
            // Example: three slider moves filter effectSource three times; the layer shows only
            // the last result, as one undo step.
            effectLayer.setImage(f.filter.filter(effectSource));
        }
    }

    VisualImage selectedImage() {
        Object lead = getSelectionModel() == null ? null : getSelectionModel().getLeadingSelection();
        return lead instanceof VisualImage ? (VisualImage) lead : null;
    }

    /** After the chroma key's picker, a click on the picture sets the key's point. */
    void pickKey(Point2D p) {
        FilterEditor f = (FilterEditor) effects.getSelectedValue();
        // Ignored unless the picker is armed, a layer is chosen and the chosen effect is a chroma
        // key.
        if (!pickingKey || effectLayer == null || !(f.filter instanceof Chromakey)) return;
        try {
            // p is in canvas space; the inverse of the layer's transform turns it into the layer's
            // own pixel coordinates, cut to whole numbers.
            Point2D q = effectLayer.getTransform().inverseTransform(p, null);
            ((Chromakey) f.filter).setKeyPoint(new Point((int) q.getX(), (int) q.getY()));
        } catch (NoninvertibleTransformException x) {
            // When the transform cannot be inverted, the picker stays armed for another click.
            return;
        }
        // Cleared before the effect runs again, so it runs with the new key point on the original
        // image.
        pickingKey = false;
        applyEffect(null);
    }

    /** Takes the colour into the current colour and the selected well. */
    void pickColor(Color c) {
        ColorObservable.immediate.setColor(c);
        PaintWell[] w = wells();
        for (int i = 0; i < w.length; i++) {
            // Only the selected well changes; the wells' button group lets at most one be
            // selected.
            if (w[i].isSelected()) w[i].setPaint(c);
        }
    }

    /** Makes an undo step for the change that follows; changes with the same key make one. */
    public void record(Object eventKey) {
        // The step goes to the selected document's action manager.
        getDocumentEditor().getActionManager().record(eventKey);
    }

    void updateMenus() {
        FileDocumentEditor e = getDocumentEditor();
        // doc means a document is open and nothing is locked; sel also needs a lead selection.
        boolean doc = e != null && locks == 0, sel = doc && e.getSelectionModel().getLeadingSelection() != null;
        // Every action first follows doc, and the loops below then override groups; later loops
        // win.
        for (int i = 0; i < actions.all.size(); i++) ((Action) actions.all.get(i)).setEnabled(doc);
        // These stay usable with no document and only turn off during a lock. Colors from the
        // Picture is not among them, since it reads the current canvas.
        Action[] always = { actions.newImage, actions.openImage, actions.openTemplate, actions.openP4LImage,
                actions.shareFromFolder, actions.preferences, actions.changeColorLoadSwatches,
                actions.changeColorSaveSwatches, actions.changeColorSwatchesPrimary, actions.changeColorSwatchesAutumn,
                actions.changeColorSwatchesPastels, actions.changeColorSwatchesGrass, actions.changeColorSwatchesDirt,
                actions.changeColorSwatchesWater, actions.changeColorSwatchesSky, actions.changeColorSwatchesFire,
                actions.changeColorSwatchesComplementaryCurrent };
        for (int i = 0; i < always.length; i++) always[i].setEnabled(locks == 0);
        Action[] selected = { actions.cut, actions.copy, actions.delete, actions.duplicate, actions.unselect,
                actions.lpDuplicate, actions.lpDelete };
        // Actions on the selection also need a lead selection.
        for (int i = 0; i < selected.length; i++) selected[i].setEnabled(sel);
        for (int i = 0; i < documentItems.length; i++) documentItems[i].setEnabled(doc);
        // With no document only the title is reset; everything below reads e.
        if (e == null) {
            setTitle("ImageBlender");
            return;
        }
        actions.undo.setEnabled(doc && e.getActionManager().canUndo());
        actions.redo.setEnabled(doc && e.getActionManager().canRedo());
        actions.revert.setEnabled(doc && e.getSavedFile() != null);
        imageColorOnItem.setSelected(e.getCanvas().isFillActive());
        imageColorOffItem.setSelected(!e.getCanvas().isFillActive());
        // The text tool's mode is the last index and has no lasting button, so it is never
        // selected here.
        if (preview.getMode() < toolButtons.length - 1) toolButtons[preview.getMode()].setSelected(true);
        // An asterisk marks unsaved changes, as in ImageBlender - Untitled *.
        setTitle("ImageBlender - " + e.getCanvas().getName() + (e.getActionManager().isDirty() ? " *" : ""));
        // The selected tab follows a rename of its canvas.
        if (tabs.getSelectedIndex() != -1) tabs.setTitleAt(tabs.getSelectedIndex(), e.getCanvas().getName());
    }

    void lockButtons() {
        // The export thread calls this, so the menus are updated later on the event thread.
        locks++;
        SwingUtilities.invokeLater(() -> updateMenus());
    }

    void unlockButtons() {
        // Each unlock must match an earlier lock, or locks drops below zero and updateMenus
        // disables everything.
        locks--;
        SwingUtilities.invokeLater(() -> updateMenus());
    }

    void block() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    void unBlock() {
        setCursor(null);
    }

    void unselectControls() {
        // Moves keyboard focus to the canvas view.
        preview.getContentPanel().requestFocusInWindow();
    }

    /** Adds the members at index, centred on the canvas with center, and selects them with select. */
    void add(VisualMember[] m, Object eventKey, int index, boolean select, boolean center) {
        // Recorded before any change, so the whole batch is one undo step.
        record(eventKey);
        VisualCanvas c = getCanvas();
        // Inserted from the last member to the first at the same index. Each insert pushes the
        // earlier ones down, so the first member ends at index and the given order is kept.
        for (int i = m.length - 1; i >= 0; i--) {
            if (center) {
                Rectangle2D b = m[i].getBounds();
                // Moves the bounds so the member sits mid-canvas: a member 100 wide at x 20 on a
                // 640 wide canvas moves by 250.
                m[i].transform(AffineTransform.getTranslateInstance((c.getWidth() - b.getWidth()) / 2 - b.getX(),
                        (c.getHeight() - b.getHeight()) / 2 - b.getY()));
            }
            c.add(m[i], index);
        }
        // The new members become the selection.
        if (select) getSelectionModel().setSelection(m);
    }

    void add(VisualTextBox t, int index, boolean select, boolean center) {
        // A null key makes this add an undo step of its own.
        add(new VisualMember[] { t }, null, index, select, center);
    }

    /** Adds a layer on top, or with addIndexSelected just above the selected one, and selects it. */
    void add(VisualMember m, Object eventKey) {
        Object lead = getSelectionModel().getLeadingSelection();
        // Index 0 is the top. With addIndexSelected the new layer takes the lead's index and so
        // sits just above it.
        int index = addIndexSelected && lead instanceof VisualMember ? getCanvas().indexOf((VisualMember) lead) : 0;
        // Cleared right away, so the flag affects only this add.
        addIndexSelected = false;
        add(new VisualMember[] { m }, eventKey, index, true, false);
    }

    /** Adds a picture file, asking for one when file is null. */
    void addClipart(File file) {
        if (file == null) file = MiscIO.openFileDialog(null, this, null, "Add Picture File");
        if (file == null) return;
        try {
            // A chosen file is added on top, centred and selected; a read failure goes to
            // ErrorManager.
            add(new VisualMember[] { new VisualImage(file, null) }, null, 0, true, true);
        } catch (IOException e) {
            ErrorManager.println(e);
        }
    }

    VisualMember[] selection() {
        Object[] o = getSelectionModel().getSelection();
        VisualMember[] m = new VisualMember[o.length];
        // arraycopy checks each element's type, so a selected object that is not a VisualMember
        // throws ArrayStoreException.
        System.arraycopy(o, 0, m, 0, o.length);
        return m;
    }

    static VisualMember[] clones(VisualMember[] m, double offset) {
        VisualMember[] c = new VisualMember[m.length];
        for (int i = 0; i < m.length; i++) {
            // Each copy is shifted by offset on both axes: 10 for Duplicate, 0 for copy and paste.
            c[i] = (VisualMember) m[i].clone();
            c[i].transform(AffineTransform.getTranslateInstance(offset, offset));
        }
        return c;
    }

    void copy() {
        VisualMember[] m = selection();
        // Copies made by clone go to the clipboard rather than the members on the canvas.
        if (m.length > 0) Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new MemberTransferable(clones(m, 0)), null);
    }

    void cut() {
        deleteSelection(true);
    }

    void paste() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        try {
            if (cb.isDataFlavorAvailable(MemberTransferable.FLAVOR)) {
                // The clipboard's layers are cloned again, so each paste adds new member objects.
                add(clones((VisualMember[]) cb.getData(MemberTransferable.FLAVOR), 0), null, 0, true, false);
            } else if (cb.isDataFlavorAvailable(DataFlavor.imageFlavor)) {
                // An image from another program is drawn into an ARGB buffer and added as a new
                // centred layer.
                Image i = (Image) cb.getData(DataFlavor.imageFlavor);
                BufferedImage b = new BufferedImage(i.getWidth(null), i.getHeight(null), BufferedImage.TYPE_INT_ARGB);
                b.getGraphics().drawImage(i, 0, 0, null);
                add(new VisualMember[] { new VisualImage(b) }, null, 0, true, true);
            }
        } catch (Exception e) {
            ErrorManager.println(e);
        }
    }

    void delete(boolean toClipboard) {
        deleteSelection(toClipboard);
    }

    /** Removes the selected members; with toClipboard they are copied first. */
    void deleteSelection(boolean toClipboard) {
        VisualMember[] m = selection();
        // With an empty selection nothing is copied and no undo step is made.
        if (m.length == 0) return;
        // The copy is made before the members are removed from the canvas.
        if (toClipboard) copy();
        record(null);
        for (int i = 0; i < m.length; i++) getCanvas().remove(m[i]);
        // The removed members are dropped from the selection.
        getSelectionModel().setSelection(new Object[0]);
    }

    void duplicateSelection() {
        VisualMember[] m = selection();
        // Duplicates are shifted 10 pixels down and right, added on top and selected.
        if (m.length > 0) add(clones(m, 10), null, 0, true, false);
    }

    void selectAll() {
        VisualCanvas c = getCanvas();
        // Selects every layer, in canvas order.
        Object[] o = new Object[c.getChildCount()];
        for (int i = 0; i < o.length; i++) o[i] = c.getChildAt(i);
        getSelectionModel().setSelection(o);
    }

    void unselect() {
        getSelectionModel().setSelection(new Object[0]);
    }

    public void setCanvasSize(int width, int height) {
        // An undo step is recorded before the canvas size changes.
        record(null);
        getCanvas().setSize(width, height);
    }

    void setCanvasFillActive(boolean b) {
        record(null);
        getCanvas().setFillActive(b);
    }

    void setCanvasFill() {
        Paint p = getCanvas().getFill();
        // Starts from the current fill when it is a plain colour, else white; cancelling changes
        // nothing and records no step.
        Color c = JColorChooser.showDialog(this, "Canvas Color", p instanceof Color ? (Color) p : Color.white);
        if (c == null) return;
        record(null);
        getCanvas().setFill(c);
        // Choosing a colour also turns the fill on.
        getCanvas().setFillActive(true);
    }

    /** 0 flips horizontally, 1 vertically; 2 turns counter-clockwise, 3 clockwise. */
    void transformCanvas(int type) {
        VisualCanvas c = getCanvas();
        int w = c.getWidth(), h = c.getHeight();
        // Matrices in m00, m10, m01, m11, m02, m12 order. With w 640 and h 480, the clockwise one
        // sends x,y to 480 - y, x, so the top left corner moves to the top right of a 480 by 640
        // canvas.
        AffineTransform[] t = { new AffineTransform(-1, 0, 0, 1, w, 0), new AffineTransform(1, 0, 0, -1, 0, h),
                new AffineTransform(0, -1, 1, 0, 0, w), new AffineTransform(0, 1, -1, 0, h, 0) };
        record(null);
        // Only the layers are transformed; the canvas itself changes only in size.
        for (int i = 0; i < c.getChildCount(); i++) c.getChildAt(i).transform(t[type]);
        // Turns swap width and height; flips keep them.
        if (type > 1) c.setSize(h, w);
    }

    void zoomIn() {
        // Zoom doubles up to 16; zoomOut halves it down to 1/16.
        preview.setZoom(Math.min(16, preview.getZoom() * 2));
    }

    void zoomOut() {
        preview.setZoom(Math.max(1 / 16.0, preview.getZoom() / 2));
    }

    void zoom100() {
        preview.setZoom(1);
    }

    void zoomToFit() {
        // The largest zoom that fits the canvas in the preview less 20 pixels each way: a 640 by
        // 480 canvas in a 660 by 400 preview gets the smaller of 1.0 and 0.79.
        preview.setZoom(Math.min((preview.getWidth() - 20.0) / getCanvas().getWidth(),
                (preview.getHeight() - 20.0) / getCanvas().getHeight()));
    }

    /**
     * Fills the wells with a swatch set: 97 the current colour and its hues round the wheel, its
     * complement among them; 98 colours taken from the picture.
     */
    void updateColorWells(int set) {
        Paint[] p = new Paint[6];
        if (set == 97) {
            Paint current = ColorObservable.immediate.getColor();
            Color c = current instanceof Color ? (Color) current : Color.black;
            float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
            // Hues step by a sixth of the wheel, so the fourth well, half a turn on, is the
            // complement. The hue wraps, so 0.9 plus 0.5 acts as 0.4.
            for (int i = 0; i < 6; i++) p[i] = Color.getHSBColor(hsb[0] + i / 6f, hsb[1], hsb[2]);
        } else if (set == 98) {
            BufferedImage b = getCanvas().getImage();
            // Samples six points on the diagonal at sevenths of the picture: on 700 by 700, from
            // 100,100 to 600,600.
            for (int i = 0; i < 6; i++) p[i] = new Color(b.getRGB(b.getWidth() * (i + 1) / 7, b.getHeight() * (i + 1) / 7));
        } else {
            // Any other value picks a ColorSwatches set by index.
            p = ColorSwatches.getColors(set);
        }
        PaintWell[] w = wells();
        for (int i = 0; i < 6; i++) w[i].setPaint(p[i]);
        // The first well becomes selected and its colour the current one, and the new set is kept
        // in the preferences.
        colorWell1.setSelected(true);
        ColorObservable.immediate.setColor(p[0]);
        SystemColors.saveColors(true, this);
    }

    /** Asks whether to publish to a folder or by FTP; unless current, first opens a picture file to share. */
    void launchShare(boolean current) {
        if (!current) {
            File f = MiscIO.openFileDialog(null, this, null, "Share a Picture");
            if (f == null) return;
            try {
                // The file opens as a new document, which becomes the picture shared below; a read
                // error ends the share.
                loadDocument(new VisualImage(f, null), null, false, null);
            } catch (IOException e) {
                ErrorManager.println(e);
                return;
            }
        }
        Object[] o = { "Folder", "FTP Server" };
        int i = JOptionPane.showOptionDialog(this, "Publish the picture to a folder or to an FTP server?", "Share",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, o, o[0]);
        // Closing the choice dialog gives -1, and nothing is published.
        if (i == 0) new PublishSiteThread(this).start();
        else if (i == 1) new PublishFtpSiteThread(this).start();
    }

    /** Shows the pictures linked from the web page whose address is kept in the preferences. */
    void showP4LBrowser() {
        // The last address is offered again, and the new one is kept even if loading it fails.
        String page = JOptionPane.showInputDialog(this, "Address of the picture page:",
                PreferenceManager.roaming.getString(BROWSER_KEY, ""));
        if (page == null) return;
        PreferenceManager.roaming.setString(BROWSER_KEY, page);
        try {
            URL base = new URL(page);
            // Finds quoted src or href values that end in a picture suffix, in any case, such as
            // src="img/a.PNG".
            Matcher m = Pattern.compile("(?i)(src|href)\\s*=\\s*\"([^\"]+\\.(png|jpe?g|gif|bmp))\"")
                    .matcher(new String(base.openStream().readAllBytes(), "UTF-8"));
            Vector v = new Vector();
            while (m.find()) {
                // Relative links are resolved against the page address, and each address is kept
                // once, in page order.
                URL u = new URL(base, m.group(2));
                if (!v.contains(u)) v.add(u);
            }
            new ImageBlenderLibraryDialog(this, "Picture Browser", (URL[]) v.toArray(new URL[v.size()]),
                    addPicsImageAsPage).show();
        } catch (IOException e) {
            ErrorManager.println(e);
        }
    }

    /** Asks for the default font and font size of new text. */
    void showPreferences() {
        FontSafeComboBox font = new FontSafeComboBox();
        font.setSelectedItem(getDefaultFont());
        // The size starts from the kept value, or 24 when there is none, and stays within 4 to 400
        // in steps of 1.
        JSpinner size = new JSpinner(new SpinnerNumberModel(PreferenceManager.roaming.getFloat("fontsize.default", 24), 4.0, 400.0, 1.0));
        size.setEditor(new BoundedSpinnerNumberEditor(size));
        JPanel p = new JPanel(new GridLayout(2, 2, 4, 4));
        p.add(new JLabel("Default font"));
        p.add(font);
        p.add(new JLabel("Default font size"));
        p.add(size);
        // Cancel leaves both settings as they were.
        if (JOptionPane.showConfirmDialog(this, p, "Preferences", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        PreferenceManager.roaming.setString(FONT_KEY, (String) font.getSelectedItem());
        PreferenceManager.roaming.setFloat("fontsize.default", ((Number) size.getValue()).floatValue());
    }

    /** Closes each document, asking to save a changed one, then ends the program; a cancel keeps it going. */
    public void exit() {
        // the quit from the application menu comes on its own thread; the pictures close on the event thread
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> exit());
            return;
        }
        // Each pass closes the selected document; a close that is refused or cancelled returns and
        // keeps the program running.
        while (getDocumentEditor() != null) {
            if (!WindowManager.tryToClose(getDocumentEditor(), true)) return;
        }
        // Reached only once every document has closed.
        dispose();
        System.exit(0);
    }
}
