/*
 * Tests that URLTransferable offers a URL through the file-list flavour. An HTTP URL is listed as
 * itself until a local copy is downloaded, and then the same bytes are offered as an image/png
 * stream. The copy made from a file URL is deleted when ownership is lost. An HTTP download
 * reports its progress to the monitor set on the transferable.
 */
package com.t4l.datatransfer;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.t4l.UI;
import com.t4l.swing.FeedbackMonitor;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class URLTransferableTest {
    /**
     * Returns the first element of the file list: a URL while the download runs, and a File after
     * it.
     */
    static Object listed(URLTransferable t) throws Exception {
        return ((List) t.getTransferData(DataFlavor.javaFileListFlavor)).get(0);
    }

    /**
     * Polls until the copy is listed, then checks that both the file and the image/png stream hold
     * exactly the given bytes.
     */
    static void assertDownloaded(URLTransferable t, byte[] bytes) throws Exception {
        UI.waitFor(() -> listed(t) instanceof File);
        assertArrayEquals(bytes, Files.readAllBytes(((File) listed(t)).toPath()));
        InputStream in = (InputStream) t.getTransferData(new DataFlavor("image/png"));
        assertArrayEquals(bytes, in.readAllBytes());
        in.close();
    }

    @Test
    public void fileUrlIsCopiedAndTheCopyDeletedOnLostOwnership() throws Exception {
        File f = File.createTempFile("pic", ".png");
        Files.write(f.toPath(), new byte[] { 1, 2, 3 });
        URLTransferable t = new URLTransferable(f.toURI().toURL(), null, true);
        assertDownloaded(t, new byte[] { 1, 2, 3 });
        File copy = (File) listed(t);
        // The listed file must be a copy, not the source itself.
        assertNotEquals(f, copy);
        t.lostOwnership(null, t);
        assertFalse(copy.exists());
    }

    @Test
    public void httpUrlIsListedUntilDownloadedWithProgress() throws Exception {
        byte[] bytes = new byte[3000];
        CountDownLatch go = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The handler waits on the latch, so the test can see the URL listed and attach the
        // monitor before any byte is sent.
        server.createContext("/", x -> {
            try {
                go.await();
            } catch (InterruptedException e) {
            }
            x.sendResponseHeaders(200, bytes.length);
            x.getResponseBody().write(bytes);
            x.close();
        });
        server.start();
        URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/pic.png");
        URLTransferable t = new URLTransferable(url, null, false);
        assertEquals(url, listed(t));
        FeedbackMonitor m = new FeedbackMonitor(null, "Download", "");
        t.monitor = m;
        go.countDown();
        assertDownloaded(t, bytes);
        // The monitor must end done and full, showing the size text it derives from the 3000
        // bytes.
        assertTrue(m.isDone());
        assertEquals(100, m.getProgressBar().getValue());
        assertEquals("2 / 3 KB", m.getProgressBar().getString());
        server.stop(0);
    }
}
