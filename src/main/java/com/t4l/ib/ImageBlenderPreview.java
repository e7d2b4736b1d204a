/*
 * Turns mouse presses, drags and releases on the content panel into canvas points and acts on them
 * by the current mode: selecting and moving members, scrolling, zooming, picking colours, marquee
 * selection, and painting tools that change a layer's pixels. pressed sets the gesture state
 * (press, last, key, layer, cloneOffset, shown) that dragged and released then read, and the
 * listener clears press on release so a drag without a handled press does nothing. Painting
 * presses call frame.record with the press time before any pixel changes. stroke and flood draw
 * through graphics(), while brush and sample build the round dabs that stroke places.
 */
package com.t4l.ib;

import com.t4l.image.ImageUtilities;
import com.t4l.raster.filters.Blur;
import com.t4l.raster.paint.PathPainter;
import com.t4l.util.ColorObservable;
import com.t4l.visual.VisualCanvas;
import com.t4l.visual.VisualImage;
import com.t4l.visual.VisualMember;
import com.t4l.visual.VisualTextBox;
import com.t4l.visual.swing.VisualCanvasPanel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The main window's view of the picture; the mode is the chosen tool. Painting tools work on the
 * selected image layer, or on a new layer when none is selected; each stroke is one undo step.
 * With the arrow, a click with Shift adds guides through the point.
 */
class ImageBlenderPreview extends VisualCanvasPanel {
    /**
     * Order matters: pressed handles EYEDROPPER_MODE and EFFECTS_MODE first and treats any other
     * mode from LINE_MODE up as a painting tool, so a new constant of 4 or more becomes a painting
     * tool unless handled earlier.
     */
    static final int MOVE_MODE = 1, MARQUEE_MODE = 2, ZOOM_IN_MODE = 3, LINE_MODE = 4, BRUSH_MODE = 5,
            AIRBRUSH_MODE = 6, FLOOD_MODE = 7, GRADIENT_MODE = 8, CLONE_MODE = 9, GOO_MODE = 10, BLENDER_MODE = 11,
            EFFECTS_MODE = 12, ERASER_MODE = 13, EYEDROPPER_MODE = 14, SHAPES_MODE = 15;
    /**
     * Dab radius in layer pixels: brush and clone dabs are 16 by 16; the airbrush doubles it to 32
     * by 32.
     */
    static final int RADIUS = 8;

    final ImageBlenderFrame frame;
    /**
     * Last screen position during a MOVE_MODE drag; dragged scrolls by the change since the
     * previous event.
     */
    Point screen;
    /**
     * press is null outside a gesture. last is the previous stroke point in layer coordinates.
     * cloneSource is set by Alt-press, cloneOffset by each clone press.
     */
    Point2D press, last, cloneSource, cloneOffset;
    Long key;
    VisualImage layer;
    /**
     * Snapshot of the whole canvas image used as the clone source; null in other cases, so sample
     * reads the layer instead.
     */
    BufferedImage shown;
    boolean sourceShown;

    ImageBlenderPreview(ImageBlenderFrame frame) {
        this.frame = frame;
        MouseAdapter m = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // With no canvas the press is ignored and press stays null, so the following drag
                // and release are ignored too.
                if (getCanvas() != null) pressed(e, toCanvas(e.getPoint()));
            }

            public void mouseDragged(MouseEvent e) {
                if (press != null) dragged(e, toCanvas(e.getPoint()));
            }

            public void mouseReleased(MouseEvent e) {
                if (press != null) released(toCanvas(e.getPoint()));
                // Cleared even when released was not called, ending the gesture.
                press = null;
            }
        };
        getContentPanel().addMouseListener(m);
        getContentPanel().addMouseMotionListener(m);
    }

    public void setMode(int m) {
        // super first, so the mode has already changed when the frame is told.
        super.setMode(m);
        frame.modeChanged();
    }

    /** The canvas itself is never one of the selected objects here. */
    boolean isTreatingCanvasAsObject() {
        return false;
    }

    /**
     * Converts a canvas point into the layer's image pixels through the inverse of its transform;
     * falls back to the canvas point when the transform cannot be inverted. Needs layer to be set.
     */
    Point2D local(Point2D p) {
        try {
            return layer.getTransform().inverseTransform(p, null);
        } catch (NoninvertibleTransformException e) {
            return p;
        }
    }

    Paint color() {
        // Read each time, so a colour change applies from the next dab or shape on.
        return ColorObservable.immediate.getColor();
    }

    /** The current colour as a Color; black when it is another kind of paint. */
    Color solid() {
        return color() instanceof Color ? (Color) color() : Color.black;
    }

    void pressed(MouseEvent e, Point2D p) {
        int mode = getMode();
        press = p;
        screen = e.getLocationOnScreen();
        key = new Long(e.getWhen());
        VisualCanvas c = getCanvas();
        if (mode == NO_MODE && e.isShiftDown()) {
            getGuides().add(true, p.getY());
            getGuides().add(false, p.getX());
            getContentPanel().repaint();
        } else if (mode == NO_MODE) {
            VisualMember m = c.getMemberAt(p);
            // A press on an already selected member keeps the whole selection, so dragging moves
            // all of it; a press on empty space clears it.
            if (m == null || !getSelectionModel().isSelected(m))
                getSelectionModel().setSelection(m == null ? new Object[0] : new Object[] { m });
            if (m instanceof VisualTextBox && e.getClickCount() == 2) editText((VisualTextBox) m);
        } else if (mode == ZOOM_IN_MODE) {
            frame.zoomIn();
            Rectangle r = getContentPanel().getVisibleRect();
            // After zooming, canvas point p sits at p times zoom in panel pixels; a visible-sized
            // rectangle is centred there. Example: p (100, 50), zoom 2, view 400 by 300 gives a
            // rectangle at (0, -50).
            getContentPanel().scrollRectToVisible(new Rectangle((int) (p.getX() * getZoom()) - r.width / 2,
                    (int) (p.getY() * getZoom()) - r.height / 2, r.width, r.height));
        } else if (mode == EYEDROPPER_MODE) {
            Rectangle2D b = c.getLocalBounds();
            // The bounds check keeps getRGB inside the image; the colour keeps its alpha.
            if (b.contains(p)) frame.pickColor(new Color(c.getImage().getRGB((int) p.getX(), (int) p.getY()), true));
        } else if (mode == EFFECTS_MODE) {
            frame.pickKey(p);
        } else if (mode >= LINE_MODE) {
            boolean image = getSelectionModel().getLeadingSelection() instanceof VisualImage;
            if (mode == CLONE_MODE && e.isAltDown()) {
                // setting the source adds no layer: with no image selected it is a point on the canvas
                if (image) layer = target();
                cloneSource = image ? local(p) : p;
                sourceShown = !image;
                // Clearing press makes the drag and release of this Alt-click do nothing, and
                // returning early records no undo step.
                press = null;
                return;
            }
            // with no image selected, or from a source set with none selected, the clone copies the picture as it shows
            shown = mode == CLONE_MODE && (!image || sourceShown) ? c.getImage() : null;
            layer = target();
            last = local(p);
            // Fixed for the whole stroke so the sample point moves with the brush. Example: source
            // (50, 40), press at (120, 100) gives offset (-70, -60).
            cloneOffset = cloneSource == null ? null
                    : new Point2D.Double(cloneSource.getX() - last.getX(), cloneSource.getY() - last.getY());
            // Recorded after target, which may already have added a new layer under the same key.
            frame.record(key);
            if (mode == FLOOD_MODE) flood(layer.getImage(), (int) last.getX(), (int) last.getY());
            else stroke(last, last);
        }
    }

    /** The selected image layer, or a new one the size of the canvas. */
    VisualImage target() {
        Object lead = getSelectionModel().getLeadingSelection();
        if (lead instanceof VisualImage) return (VisualImage) lead;
        VisualImage v = new VisualImage(ImageUtilities.checkoutImage(getCanvas().getWidth(), getCanvas().getHeight(),
                BufferedImage.TYPE_INT_ARGB, true));
        // Numbered from the child count: with two children the new layer is "Layer 3".
        v.setName("Layer " + (getCanvas().getChildCount() + 1));
        frame.add(v, key);
        return v;
    }

    void dragged(MouseEvent e, Point2D p) {
        int mode = getMode();
        if (mode == NO_MODE && getSelectionModel().getLeadingSelection() != null) {
            frame.record(key);
            Object[] s = getSelectionModel().getSelection();
            for (int i = 0; i < s.length; i++) {
                ((VisualMember) s[i]).transform(AffineTransform.getTranslateInstance(p.getX() - press.getX(), p.getY() - press.getY()));
            }
            press = p;
            getContentPanel().repaint();
        } else if (mode == MOVE_MODE) {
            Rectangle r = getContentPanel().getVisibleRect();
            // Dragging 5 screen pixels right moves the visible rectangle 5 left, so the picture
            // follows the pointer.
            r.translate(screen.x - e.getXOnScreen(), screen.y - e.getYOnScreen());
            getContentPanel().scrollRectToVisible(r);
            screen = e.getLocationOnScreen();
        } else if (mode == BRUSH_MODE || mode == AIRBRUSH_MODE || mode == ERASER_MODE || mode == CLONE_MODE
                || mode == GOO_MODE || mode == BLENDER_MODE) {
            Point2D q = local(p);
            stroke(last, q);
            last = q;
        }
    }

    void released(Point2D p) {
        int mode = getMode();
        if (mode == MARQUEE_MODE) {
            Rectangle2D r = new Rectangle2D.Double();
            // Corners in canvas coordinates; any child whose bounds touch the box is selected,
            // replacing the selection, and none gives an empty selection.
            r.setFrameFromDiagonal(press, p);
            Vector v = new Vector();
            for (int i = 0; i < getCanvas().getChildCount(); i++) {
                if (getCanvas().getChildAt(i).getBounds().intersects(r)) v.add(getCanvas().getChildAt(i));
            }
            getSelectionModel().setSelection(v.toArray());
        } else if (mode == LINE_MODE || mode == SHAPES_MODE || mode == GRADIENT_MODE) {
            Point2D a = local(press), b = local(p);
            Graphics2D g = graphics();
            if (mode == LINE_MODE) {
                g.draw(new Line2D.Double(a, b));
            } else if (mode == SHAPES_MODE) {
                Rectangle2D r = new Rectangle2D.Double();
                r.setFrameFromDiagonal(a, b);
                g.draw(r);
            } else {
                Color c = solid();
                // Runs from the colour at a to the same RGB with alpha 0 at b, since masking with
                // 0xffffff drops the alpha byte; a paint that is not a Color gives black.
                g.setPaint(new GradientPaint(a, c, b, new Color(c.getRGB() & 0xffffff, true)));
                // Fills the whole layer, so beyond b the layer keeps what it had under the
                // transparent end.
                g.fillRect(0, 0, layer.getImage().getWidth(), layer.getImage().getHeight());
            }
            g.dispose();
        }
        getContentPanel().repaint();
    }

    Graphics2D graphics() {
        // Each call makes a new Graphics2D that the caller must dispose; the 3-pixel stroke
        // applies to lines and rectangles.
        Graphics2D g = layer.getImage().createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(color());
        g.setStroke(new BasicStroke(3));
        return g;
    }

    /** A round brush of the current colour; the airbrush's fades out from its middle. */
    BufferedImage brush() {
        int r = getMode() == AIRBRUSH_MODE ? 2 * RADIUS : RADIUS;
        BufferedImage b = new BufferedImage(2 * r, 2 * r, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        Color c = solid();
        // The airbrush dab goes from the full colour in the middle to transparent at its edge.
        g.setPaint(getMode() == AIRBRUSH_MODE ? new RadialGradientPaint(r, r, r, new float[] { 0, 1 },
                new Color[] { c, new Color(c.getRGB() & 0xffffff, true) }) : c);
        g.fill(new Ellipse2D.Double(0, 0, 2 * r, 2 * r));
        g.dispose();
        return b;
    }

    /** The round area of the layer, or of the picture as it showed, around the point. */
    BufferedImage sample(double x, double y) {
        BufferedImage b = new BufferedImage(2 * RADIUS, 2 * RADIUS, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        // Shifts the source so (x, y) lands at the dab's middle. Example: x 30, y 20 draws the
        // source at (-22, -12), taking source pixels 22 to 37 across and 12 to 27 down.
        g.drawImage(shown != null ? shown : layer.getImage(), (int) -x + RADIUS, (int) -y + RADIUS, null);
        g.dispose();
        return b;
    }

    void stroke(Point2D a, Point2D b) {
        int mode = getMode();
        Graphics2D g = graphics();
        if (mode == BRUSH_MODE || mode == AIRBRUSH_MODE || mode == ERASER_MODE) {
            // DstOut removes destination alpha where the dab is opaque, so the eraser clears
            // pixels whatever the colour.
            if (mode == ERASER_MODE) g.setComposite(AlphaComposite.DstOut);
            PathPainter.drawSegment(g, brush(), a.getX(), a.getY(), b.getX(), b.getY(), null, 0.1, false,
                    mode == AIRBRUSH_MODE);
        } else if (mode != CLONE_MODE || cloneOffset != null) {
            // Clone samples at the offset point; goo samples the previous point and lays it at the
            // new one, dragging pixels along; blender blurs the area under the brush.
            BufferedImage s = mode == CLONE_MODE ? sample(b.getX() + cloneOffset.getX(), b.getY() + cloneOffset.getY())
                    : mode == GOO_MODE ? sample(a.getX(), a.getY()) : new Blur().filter(sample(b.getX(), b.getY()));
            Graphics2D m = s.createGraphics();
            // DstIn with an opaque circle keeps the sample only inside the circle and clears its
            // corners.
            m.setComposite(AlphaComposite.DstIn);
            m.fill(new Ellipse2D.Double(0, 0, 2 * RADIUS, 2 * RADIUS));
            m.dispose();
            // Src replaces layer pixels, alpha included, inside the clip; the other tools draw
            // over them.
            if (mode == BLENDER_MODE) g.setComposite(AlphaComposite.Src);
            g.setClip(new Ellipse2D.Double(b.getX() - RADIUS, b.getY() - RADIUS, 2 * RADIUS, 2 * RADIUS));
            g.drawImage(s, (int) b.getX() - RADIUS, (int) b.getY() - RADIUS, null);
        }
        g.dispose();
        getContentPanel().repaint();
    }

    /** Fills the area of the colour at x, y that joins it with the current colour. */
    void flood(BufferedImage b, int x, int y) {
        int w = b.getWidth(), h = b.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int[] px = b.getRGB(0, 0, w, h, null, 0, w), todo = new int[w * h + 1];
        int old = px[y * w + x], rgb = solid().getRGB(), n = 0;
        // If old equalled the new colour, filled pixels would still match old and be pushed again
        // without end.
        if (old == rgb) return;
        todo[n++] = y * w + x;
        px[y * w + x] = rgb;
        while (n > 0) {
            int i = todo[--n];
            // Left and right neighbours are dropped at row ends so the fill never wraps to another
            // row; up and down are range-checked below. Matching compares full ARGB, alpha
            // included.
            int[] next = { i % w > 0 ? i - 1 : -1, i % w < w - 1 ? i + 1 : -1, i - w, i + w };
            for (int k = 0; k < 4; k++) {
                if (next[k] >= 0 && next[k] < px.length && px[next[k]] == old) {
                    px[next[k]] = rgb;
                    todo[n++] = next[k];
                }
            }
        }
        b.setRGB(0, 0, w, h, px, 0, w);
        getContentPanel().repaint();
    }

    void editText(VisualTextBox t) {
        JTextArea a = new JTextArea(t.getText(), 5, 30);
        // Cancelling leaves the text as it was and records nothing.
        if (JOptionPane.showConfirmDialog(frame, new JScrollPane(a), "Edit Text", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        // Recorded before the text changes, with no gesture key.
        frame.record(null);
        t.setText(a.getText());
    }
}
