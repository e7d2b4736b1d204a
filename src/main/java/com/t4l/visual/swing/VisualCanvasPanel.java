/*
 * Wraps a content component in a scroll pane. The content sizes itself to the canvas times the
 * zoom, then paints in zoomed canvas units: a white background, the canvas, the guides and a
 * dashed blue outline round each selected member. Setting the canvas or the zoom revalidates and
 * repaints, so the scroll pane picks up the new size. The mode is only stored.
 */
package com.t4l.visual.swing;

import com.t4l.doc.SelectionModel;
import com.t4l.visual.VisualCanvas;
import com.t4l.visual.VisualMember;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows one canvas at a zoom factor, with its selected members outlined and its guides. The mode
 * says what the pointer does; NO_MODE selects.
 */
public class VisualCanvasPanel extends JPanel {
    public static final int NO_MODE = 0;

    /**
     * Reads the outer panel's canvas, zoom, guides and selection at each layout and paint, so it
     * keeps no state of its own.
     */
    class Content extends JComponent {
        public Dimension getPreferredSize() {
            // Example: a 30 by 20 canvas at zoom 2 asks for 60 by 40 pixels. The casts truncate,
            // so a width of 25 at zoom 1.5 gives 37.
            return canvas == null ? new Dimension() : new Dimension((int) (canvas.getWidth() * zoom),
                    (int) (canvas.getHeight() * zoom));
        }

        protected void paintComponent(Graphics g0) {
            if (canvas == null) return;
            // Works on a copy of the graphics, so the scale and stroke set below don't carry over
            // to the caller. The copy is disposed at the end.
            Graphics2D g = (Graphics2D) g0.create();
            g.setColor(Color.white);
            g.fillRect(0, 0, getPreferredSize().width, getPreferredSize().height);
            g.scale(zoom, zoom);
            canvas.paint(g);
            guides.paint(g, canvas.getWidth(), canvas.getHeight());
            // Stroke width and dash length are divided by the zoom because the graphics is already
            // scaled. At zoom 2 a 0.5-unit stroke with 2-unit dashes still shows as 1 pixel wide
            // with 4-pixel dashes.
            g.setStroke(new BasicStroke((float) (1 / zoom), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                    new float[] { (float) (4 / zoom) }, 0));
            g.setColor(Color.blue);
            // Every selected object must be a VisualMember or the cast fails. A null selection
            // model outlines nothing.
            Object[] s = selection == null ? new Object[0] : selection.getSelection();
            for (int i = 0; i < s.length; i++) {
                g.draw(((VisualMember) s[i]).getBounds());
            }
            g.dispose();
        }
    }

    VisualCanvas canvas;
    SelectionModel selection;
    double zoom = 1;
    int mode = NO_MODE;
    Guides guides = new Guides();
    Content content = new Content();

    public VisualCanvasPanel() {
        super(new BorderLayout());
        JScrollPane scroll = new JScrollPane(content);
        scroll.getViewport().setBackground(Color.gray);
        add(scroll);
    }

    public void setCanvas(VisualCanvas c, SelectionModel s) {
        canvas = c;
        selection = s;
        content.revalidate();
        content.repaint();
    }

    public VisualCanvas getCanvas() {
        return canvas;
    }

    public SelectionModel getSelectionModel() {
        return selection;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double z) {
        zoom = z;
        content.revalidate();
        content.repaint();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int m) {
        mode = m;
    }

    public JComponent getContentPanel() {
        return content;
    }

    /** The canvas point under a point of the content panel. */
    public Point2D toCanvas(Point p) {
        // Inverse of the zoom used in painting: at zoom 2, panel point (60, 40) maps to canvas
        // point (30, 20).
        return new Point2D.Double(p.x / zoom, p.y / zoom);
    }

    public Guides getGuides() {
        return guides;
    }

    public void clearGuides() {
        guides.clear();
        content.repaint();
    }
}
