/*
 * Shows a non-modal dialog for picking source and destination folders and an output format, then
 * converts on a background thread. Convert disables itself and starts run, which reads each plain
 * file in the source with ImageIO, writes each one that decodes with the chosen suffix, and
 * advances the progress bar for each listed entry. The button is re-enabled whatever happens.
 */
package com.t4l.ba;

import com.t4l.image.ImageUtilities;
import com.t4l.io.MiscIO;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * Converts every picture in a source folder into a destination folder, in the chosen format.
 */
public class SimpleBatchConverter extends JDialog implements ActionListener, Runnable {
    JTextField source = new JTextField(25), destination = new JTextField(25);
    JComboBox format = new JComboBox(new String[] { "png", "jpg", "gif", "bmp" });
    JButton sourceButton = new JButton("Source Folder..."), destinationButton = new JButton("Destination Folder..."),
            convertButton = new JButton("Convert");
    JProgressBar progress = new JProgressBar();
    JLabel status = new JLabel(" ");

    /**
     * message fills the first grid row beside an empty label, so each later pair of components
     * shares a row of the two-column grid.
     */
    SimpleBatchConverter(Frame owner, String title, String message) {
        super(owner, title, false);
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        p.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        p.add(new JLabel(message));
        p.add(new JLabel());
        Object[] c = { sourceButton, source, destinationButton, destination, new JLabel("Format"), format, convertButton,
                progress, status };
        for (int i = 0; i < c.length; i++) p.add((java.awt.Component) c[i]);
        sourceButton.addActionListener(this);
        destinationButton.addActionListener(this);
        convertButton.addActionListener(this);
        setContentPane(p);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Makes the converter's dialog and shows it. */
    public static JDialog makeDialog(Frame owner, String title, String message) {
        JDialog d = new SimpleBatchConverter(owner, title, message);
        d.setVisible(true);
        return d;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == convertButton) {
            convertButton.setEnabled(false);
            // The dialog itself is the Runnable, so conversion runs off the event thread.
            new Thread(this, "Batch Converter").start();
            return;
        }
        // Both folder buttons share this path; the chooser opens at the field's current text and
        // writes the chosen folder back.
        JTextField field = e.getSource() == sourceButton ? source : destination;
        JFileChooser fc = new JFileChooser(field.getText());
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) field.setText(fc.getSelectedFile().getPath());
    }

    public void run() {
        // A source path that is not a folder gives null here, so files.length throws and the catch
        // reports Stopped after 0 pictures.
        File[] files = new File(source.getText()).listFiles();
        int done = 0;
        try {
            progress.setMaximum(files.length);
            for (int i = 0; i < files.length; i++) {
                // Folders, and files ImageIO cannot decode, give null and are skipped but still
                // advance the bar.
                BufferedImage b = files[i].isFile() ? ImageIO.read(files[i]) : null;
                if (b != null) {
                    // The output name is MiscIO's suffix-free name plus a dot and the selected
                    // format.
                    File f = new File(destination.getText(), MiscIO.getFileNameWithoutSuffix(files[i].getName()) + "."
                            + format.getSelectedItem());
                    ImageUtilities.write(b, b.getWidth(), b.getHeight(), f);
                    done++;
                }
                progress.setValue(i + 1);
            }
            // done counts only decoded pictures, so it can be below the listed count.
            status.setText("Converted " + done + " pictures.");
        } catch (Exception x) {
            status.setText("Stopped after " + done + " pictures.");
            com.t4l.error.ErrorManager.println(x);
        } finally {
            convertButton.setEnabled(true);
        }
    }
}
