/*
 * End-to-end tests of printing, image export, publishing to a folder or by FTP, the slideshow and
 * batch conversion, each driven through its real dialogs by the UI helper. Calls that block on a
 * modal chooser run on their own thread through start. The test thread meanwhile answers the
 * chooser, then reads the result from the FutureTask. Every canvas is 30 by 20, filled with one
 * colour and named with an ampersand, so HTML escaping can be checked.
 */
package com.t4l;

import static org.junit.Assert.*;

import com.t4l.awt.Paintable;
import com.t4l.ba.SimpleBatchConverter;
import com.t4l.html.FTPHTMLWriter;
import com.t4l.html.FileHTMLWriter;
import com.t4l.html.HTMLExporter;
import com.t4l.io.export.ExportDialog;
import com.t4l.print.PrintPageDialog;
import com.t4l.visual.VisualCanvas;
import com.t4l.visual.swing.VisualCanvasSlideShow;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

public class OutputTest {
    /**
     * JUnit creates an instance for each test method, so every test gets its own fresh output
     * directory.
     */
    File dir = Files.createTempDirectory("out").toFile();

    /**
     * Declared only because the field initializer above can throw IOException.
     */
    public OutputTest() throws Exception {
    }

    static VisualCanvas canvas(Color c) {
        VisualCanvas v = new VisualCanvas(30, 20);
        v.setFillActive(true);
        v.setFill(c);
        v.setName("Page & more");
        return v;
    }

    /**
     * Runs c on a new thread so a call that blocks on a modal dialog doesn't stall the test. get
     * then waits for the result and rethrows any failure.
     */
    static <T> FutureTask<T> start(java.util.concurrent.Callable<T> c) {
        FutureTask<T> t = new FutureTask<>(c);
        new Thread(t).start();
        return t;
    }

    @Test
    public void printAllPrintsEachPageOnASheet() throws Exception {
        File ps = new File(dir, "pages.ps");
        PrintPageDialog d = new PrintPageDialog(null, new Paintable[] { canvas(Color.red), canvas(Color.blue) }, false);
        SwingUtilities.invokeLater(() -> d.setVisible(true));
        Window w = UI.window("Print");
        UI.edt(() -> UI.find(w, JCheckBox.class, "Print to file").setSelected(true));
        UI.click(w, "Print");
        UI.chooseFile("Print to File", ps);
        // Waits for the dialog to close and for the PostScript file to hold its end marker, so the
        // file is complete before the pages are counted.
        UI.waitFor(() -> !d.isVisible() && new String(Files.readAllBytes(ps.toPath())).contains("%%EOF"));
        // Splitting on the page marker yields one piece before the first page plus one per page,
        // so 3 pieces mean 2 pages.
        assertEquals(3, new String(Files.readAllBytes(ps.toPath())).split("%%Page: ").length);
    }

    @Test
    public void exportWritesThePictureAtScaleInTheFormatOfItsSuffix() throws Exception {
        // Each row gives the name typed, the file expected and the format read back. A known
        // suffix in any case is kept, and a name without one gets .png.
        for (String[] n : new String[][] { { "a.png", "a.png", "png" }, { "b.JPG", "b.JPG", "jpeg" }, { "c", "c.png", "png" } }) {
            FutureTask<File> t = start(() -> ExportDialog.export(null, canvas(Color.red), 2));
            UI.chooseFile("Export", new File(dir, n[0]));
            assertEquals(new File(dir, n[1]), t.get());
            assertEquals(n[2], ImageIO.getImageReaders(ImageIO.createImageInputStream(t.get())).next().getFormatName().toLowerCase());
            BufferedImage b = ImageIO.read(t.get());
            // Scale 2 doubles the 30 by 20 canvas to 60 by 40.
            assertEquals(60, b.getWidth());
            assertEquals(40, b.getHeight());
        }
    }

    @Test
    public void publishToAFolderWritesThePageAndItsPicture() throws Exception {
        // Cancelling the folder chooser must leave a writer that isn't writing. The second attempt
        // picks dir.
        FutureTask<FileHTMLWriter> t = start(() -> new FileHTMLWriter(null));
        UI.chooseFile("Publish to Folder", null);
        assertFalse(t.get().isWriting());
        t = start(() -> new FileHTMLWriter(null));
        UI.chooseFile("Publish to Folder", dir);
        t.get().write(new HTMLExporter[] { canvas(Color.red) }, null);
        // The page name must appear HTML-escaped, and 1.png must keep the canvas width of 30.
        assertTrue(new String(Files.readAllBytes(new File(dir, "index.html").toPath())).contains("Page &amp; more"));
        assertEquals(30, ImageIO.read(new File(dir, "1.png")).getWidth());
    }

    @Test
    public void publishByFtpSendsTheSameFiles() throws Exception {
        // Builds an in-process FTP server with one user who may write and whose home is dir. The
        // typed fields are host, port, user, password and a nested folder, which must end up under
        // that home.
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("localhost");
        // Port 0 lets the system choose a free port, which is read back from the listener when the
        // fields are typed.
        lf.setPort(0);
        sf.addListener("default", lf.createListener());
        BaseUser u = new BaseUser();
        u.setName("me");
        u.setPassword("secret");
        u.setHomeDirectory(dir.getPath());
        u.setAuthorities(List.<Authority>of(new WritePermission()));
        sf.getUserManager().save(u);
        FtpServer server = sf.createServer();
        server.start();
        FutureTask<FTPHTMLWriter> t = start(() -> new FTPHTMLWriter(null));
        Window w = UI.window("Publish by FTP");
        UI.type(w, "localhost", "" + sf.getListener("default").getPort(), "me", "secret", "deep/er");
        UI.click(w, "OK");
        assertTrue(t.get().isWriting());
        t.get().write(new HTMLExporter[] { canvas(Color.red) }, null);
        server.stop();
        assertTrue(new File(dir, "deep/er/index.html").exists());
        assertTrue(new File(dir, "deep/er/1.png").exists());
    }

    /**
     * Paints the dialog's content into an image and returns the middle pixel, which lies inside
     * the centred page.
     */
    static int centre(Window w) {
        JComponent c = (JComponent) ((JDialog) w).getContentPane();
        BufferedImage b = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        c.paint(b.getGraphics());
        return b.getRGB(b.getWidth() / 2, b.getHeight() / 2);
    }

    static void key(Window w, int code) throws Exception {
        JComponent c = (JComponent) ((JDialog) w).getContentPane();
        // Calls the key listeners directly on the event thread instead of posting the event, so
        // the result doesn't depend on focus.
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        UI.edt(() -> { for (KeyListener l : c.getKeyListeners()) l.keyPressed(e); });
    }

    @Test
    public void slideshowShowsOnePictureAfterAnotherUntilEscape() throws Exception {
        UI.edt(() -> VisualCanvasSlideShow.startSlideshow(null, new Paintable[] { canvas(Color.red), canvas(Color.blue), canvas(Color.red) }));
        Window w = UI.window("Slideshow");
        // Space moves from the first red page to the blue one, and Escape then closes the window
        // before the third page.
        assertEquals(Color.red.getRGB(), centre(w));
        key(w, KeyEvent.VK_SPACE);
        assertEquals(Color.blue.getRGB(), centre(w));
        key(w, KeyEvent.VK_ESCAPE);
        assertFalse(w.isShowing());
    }

    @Test
    public void batchConverterConvertsEveryPicture() throws Exception {
        File src = new File(dir, "src"), dest = new File(dir, "dest");
        src.mkdir();
        dest.mkdir();
        // Writes three source PNGs named 0 to 2. Conversion to gif must produce three files, and
        // the last must be readable once fully written.
        for (int i = 0; i < 3; i++) ImageIO.write(canvas(Color.red).getImage(), "png", new File(src, i + ".png"));
        UI.edt(() -> SimpleBatchConverter.makeDialog(null, "Batch Converter", "Convert"));
        Window w = UI.window("Batch Converter");
        UI.type(w, src.getPath(), dest.getPath());
        // The first combo box found in the dialog picks the output format.
        UI.edt(() -> UI.find(w, JComboBox.class, null).setSelectedItem("gif"));
        UI.click(w, "Convert");
        UI.waitFor(() -> dest.list().length == 3);
        UI.waitFor(() -> new File(dest, "2.gif").length() > 0 && ImageIO.read(new File(dest, "2.gif")) != null);
        w.dispose();
    }
}
