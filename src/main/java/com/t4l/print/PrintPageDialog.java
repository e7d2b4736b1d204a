/*
 * Builds a modal dialog with a print-to-file checkbox and Print and Cancel buttons. Only Print
 * starts a PrinterJob, and this dialog serves as its Printable. The job calls print with page
 * indices from 0 upward until it gets NO_SUCH_PAGE.
 */
package com.t4l.print;

import com.t4l.awt.Paintable;
import com.t4l.io.MiscIO;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.print.StreamPrintServiceFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Prints pages, one a sheet, each scaled to fit; to a printer chosen in the print dialog, or
 * to a PostScript file.
 */
public class PrintPageDialog extends JDialog implements ActionListener, Printable {
    final Paintable[] pages;
    JCheckBox toFile = new JCheckBox("Print to file");
    JButton printButton = new JButton("Print"), cancelButton = new JButton("Cancel");

    public PrintPageDialog(Frame owner, Paintable[] pages, boolean currentOnly) {
        super(owner, "Print", true);
        this.pages = pages;
        getContentPane().setLayout(new FlowLayout());
        // currentOnly changes only the label's wording; what prints is the whole pages array.
        getContentPane().add(new JLabel(currentOnly ? "Print this picture." : "Print all " + pages.length + " pictures."));
        getContentPane().add(toFile);
        getContentPane().add(printButton);
        getContentPane().add(cancelButton);
        printButton.addActionListener(this);
        cancelButton.addActionListener(this);
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        // The dialog is hidden for either button, so it is gone before any print dialog or file
        // chooser opens.
        setVisible(false);
        if (e.getSource() != printButton) return;
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        try {
            if (!toFile.isSelected()) {
                // If the user declines the system print dialog, the method returns without
                // printing.
                if (job.printDialog()) job.print();
                return;
            }
            File f = MiscIO.saveFileDialog(null, getOwner(), "Print to File", "Pictures", "ps");
            // Cancelling the file chooser prints nothing and creates no file.
            if (f == null) return;
            OutputStream out = new FileOutputStream(f);
            try {
                // The first PostScript stream service writes the job into out. The stream is
                // closed in finally whether print succeeds or fails.
                job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null,
                        "application/postscript")[0].getPrintService(out));
                job.print();
            } finally {
                out.close();
            }
        } catch (Exception x) {
            // Print and file errors are reported here and not passed on to the button's caller.
            com.t4l.error.ErrorManager.println(x);
        }
    }

    public int print(Graphics g0, PageFormat pf, int index) throws PrinterException {
        // Ends the job once the index passes the last page; for three pages, index 3 stops it.
        if (index >= pages.length) return NO_SUCH_PAGE;
        Graphics2D g = (Graphics2D) g0;
        Paintable p = pages[index];
        // The smaller ratio fits both sides and keeps the aspect: a 1000×500 picture on a 500×700
        // area gives min(0.5, 1.4) = 0.5, so it draws at 500×250.
        double scale = Math.min(pf.getImageableWidth() / p.getWidth(), pf.getImageableHeight() / p.getHeight());
        // The translation comes before scaling so the margin offset stays in page units and is not
        // scaled with the picture.
        g.translate(pf.getImageableX(), pf.getImageableY());
        g.scale(scale, scale);
        p.paint(g);
        return PAGE_EXISTS;
    }
}
