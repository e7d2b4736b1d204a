/*
 * Offers a URL to clipboard or drag-and-drop code while a background thread, started by the
 * constructor, copies the URL's contents into a temporary file. Until that copy finishes,
 * getTransferData hands out the URL itself or a fresh connection stream. Once localDownload is
 * set, it hands out the local file or a stream on it instead. Losing clipboard ownership raises
 * stopDownload, which the download loop checks before each read, and may delete the finished file.
 * A FeedbackMonitor, when one is set, receives progress notes and can end the download.
 */
package com.t4l.datatransfer;

import com.t4l.UserCancelledException;
import com.t4l.error.ErrorManager;
import com.t4l.io.FileManager;
import com.t4l.io.MimeTypes;
import com.t4l.io.MiscIO;
import com.t4l.swing.FeedbackMonitor;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Vector;

/**
 * Transfers a URL as a file list, or its contents in the form of an input stream.
 */
public class URLTransferable implements Transferable, ClipboardOwner
{
    URL url;
    String mimeType;
    /**
     * Backs getTransferDataFlavors and isDataFlavorSupported; only listFlavor is added, so the
     * input-stream flavor is answered by getTransferData without being advertised.
     */
    HashSet set;
    /**
     * Built from mimeType in the constructor; it stays null if that fails.
     */
    DataFlavor inputStreamFlavor;
    DataFlavor listFlavor = DataFlavor.javaFileListFlavor;
    boolean deleteWhenFinished;
    /**
     * Set only at the end of a download that was not stopped, did not time out and did not fail;
     * while it is null, both flavors fall back to the remote URL.
     */
    File localDownload;
    /**
     * Optional; every use checks for null first.
     */
    FeedbackMonitor monitor;

    public URLTransferable (URL url, String mimeType, boolean deleteFileWhenFinished)
    {
        deleteWhenFinished = deleteFileWhenFinished;

        this.url = url;
        this.mimeType = mimeType;

        // With no MIME type given, one is derived from the file part of the URL.
        if (this.mimeType == null)
        {
            this.mimeType = MimeTypes.getMimeType (url.getFile ());
        }

        set = new HashSet ();

        // If the MIME type cannot become a flavor, the error is only printed and inputStreamFlavor
        // stays null, so no requested flavor will match it.
        try
        {
            inputStreamFlavor = new DataFlavor (this.mimeType);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace ();
        }

        set.add (listFlavor);

        // The download starts immediately; downloadRunnable and stopDownload are field
        // initializers, which run before this constructor body, so both are ready here.
        new Thread (downloadRunnable, "URLTransferable download").start ();
    }

    public Object getTransferData (DataFlavor flavor)
            throws UnsupportedFlavorException, IOException
    {
        if (flavor.equals (inputStreamFlavor))
        {
            try
            {
                // Each call returns a new stream that the caller must close; the local copy is
                // used once it exists, otherwise a new connection to the URL is opened.
                if (localDownload != null)
                {
                    return new java.io.FileInputStream (localDownload);
                }
                else
                {
                    return url.openConnection ().getInputStream ();
                }
            }
            catch (IOException e)
            {
                // The IOException is rethrown with the URL named and the original as its cause.
                throw new IOException ("The url \"" + url + "\" could not be read.", e);
            }
        }
        else if (flavor.equals (listFlavor))
        {
            // The list holds a File once the download is done but the URL object itself before
            // then, so receivers may see an element that is not a File.
            Vector v = new Vector ();

            if (localDownload != null)
            {
                v.add (localDownload);
            }
            else
            {
                v.add (url);
            }

            return v;
        }
        else
        {
            throw new UnsupportedFlavorException (flavor);
        }
    }

    public DataFlavor[] getTransferDataFlavors ()
    {
        return (DataFlavor[]) set.toArray (new DataFlavor[set.size ()]);
    }

    public boolean isDataFlavorSupported (DataFlavor dataFlavor)
    {
        return set.contains (dataFlavor);
    }

    public void lostOwnership (Clipboard clipboard, Transferable contents)
    {
        // The local file is removed only if deletion was requested and the download has already
        // completed; a running download is told to stop through stopDownload instead.
        if (deleteWhenFinished && localDownload != null)
        {
            localDownload.delete ();
        }

        stopDownload = true;
    }

    /**
     * Checked at the top of each loop pass, so a stop request takes effect before the next read.
     */
    boolean stopDownload = false;
    Runnable downloadRunnable = new Runnable ()
    {
                public void run ()
                {
                    // Skips the download when a local copy already exists.
                    if (localDownload == null)
                    {
                        InputStream in = null;
                        OutputStream out = null;
                        File destination;

                        try
                        {
                            String s = url.toString ();
                            String suffix = "";
                            String root = "";

                            if ((s.length () > 5) && ((s.lastIndexOf (".") > s.length () - 5)))
                            {
                                suffix = s.substring (s.lastIndexOf ("."));
                                s = s.substring (0, s.length () - suffix.length ());
                            }

                            // root becomes the text after the last slash, "pic" in that example,
                            // or the whole string if there is no slash.
                            if (s.indexOf ("/") != -1)
                            {
                                root = s.substring (s.lastIndexOf ("/") + 1);
                            }
                            else
                            {
                                root = s;
                            }

                            String f = url.getFile ();
                            root = MiscIO.getFileNameWithoutSuffix (root);
                            // suffix is recomputed here from the file part of the URL, replacing
                            // the value found above.
                            suffix = MiscIO.getSuffix (f);
                            root = MiscIO.replaceText (root, "%", "");

                            destination = FileManager.createTempFile (null, root, suffix, true);
                            destination.createNewFile ();
                            out = new FileOutputStream (destination);
                            int approxSize = -1;

                            URLConnection c = url.openConnection ();
                            // The server's declared length, -1 when unknown; it only drives the
                            // progress display.
                            approxSize = c.getContentLength ();
                            in = c.getInputStream ();

                            byte[] buffer = new byte[1024];
                            int t = 0;
                            long sum = 0;
                            long startTime = System.currentTimeMillis ();

                            if (monitor != null)
                            {
                                monitor.setNote (MiscIO.strings.getString ("IO.DownloadingFileMessage"));
                            }

                            // Loops until read returns -1; a stop request or an idle timeout
                            // returns early, closing both streams and cancelling the monitor, so
                            // localDownload stays null.
                            while (t != -1)
                            {
                                if (stopDownload)
                                {
                                    if (out != null)
                                    {
                                        out.close ();
                                    }

                                    if (in != null)
                                    {
                                        in.close ();
                                    }

                                    if (monitor != null)
                                    {
                                        monitor.cancel ();
                                    }

                                    return;
                                }

                                // startTime is reset after every successful read, so
                                // TIME_THRESHOLD limits the wait between reads, not the total
                                // download time.
                                if (System.currentTimeMillis () - startTime > MiscIO.TIME_THRESHOLD)
                                {
                                    System.err.println ("MiscIO: A file took over " + (System.currentTimeMillis () - startTime) + " ms to load.  " +
                                                        "I was told to stop waiting at " + MiscIO.TIME_THRESHOLD + " ms.  Download aborted.");

                                    if (out != null)
                                    {
                                        out.close ();
                                    }

                                    if (in != null)
                                    {
                                        in.close ();
                                    }

                                    if (monitor != null)
                                    {
                                        monitor.cancel ();
                                    }

                                    return;
                                }

                                t = in.read (buffer);

                                if (t != -1)
                                {
                                    out.write (buffer, 0, t);
                                    startTime = System.currentTimeMillis ();
                                    sum += t;
                                }

                                if (monitor != null)
                                {
                                    monitor.setNote (MiscIO.strings.getString ("IO.DownloadingFileMessage"));

                                    // With a known length, the bar shows kilobytes and a
                                    // percentage, and the total is rounded up: for approxSize 2500
                                    // and sum 1300 it shows "1 / 3 KB" at 52 percent.
                                    if ( approxSize > 0 )
                                    {
	                                    monitor.setIndeterminate( false );
	                                    monitor.getProgressBar().setString( String.valueOf( sum / 1024L ) + " / "+((approxSize+1023)/1024)+" KB" );

	                                    monitor.setProgress( (int)(sum * 100L / approxSize) );
                                    }
                                    else
                                    {
                                    	monitor.setIndeterminate(true);
                                    }

                                    // A monitor that is done or cancelled ends the download by
                                    // throwing, which leaves localDownload null.
                                    if (monitor.isDone ())
                                    {
                                        throw new UserCancelledException ();
                                    }

                                    if (monitor.isCancelled ())
                                    {
                                        throw new UserCancelledException ();
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Discarding the destination keeps getTransferData serving the remote
                            // URL after any failure.
                            destination = null;
                            ErrorManager.println (e);
                        }
                        finally
                        {
                            // in or out may still be null if the failure came before they were
                            // opened; the empty catches swallow that as well as any close error.
                            try
                            {
                                in.close ();
                            }
                            catch (Exception e1)
                            {
                            }

                            try
                            {
                                out.close ();
                            }
                            catch (Exception e1)
                            {
                            }
                        }

                        // The file is published only after both streams have been closed.
                        localDownload = destination;

                        // finish is reached on success and on a caught failure, but not after a
                        // stop or timeout return.
                        if (monitor != null)
                        {
                            monitor.finish ();
                        }
                    }
                }
            };
    }
