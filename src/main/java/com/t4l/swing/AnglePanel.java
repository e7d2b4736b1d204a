package com.t4l.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A circle with an arrow from its centre. theta turns the arrow clockwise from straight up; where
 * displacement editing is allowed, the arrow's length (0 to 1 of the radius) is a value too.
 * A click or drag aims the arrow at the point; each change fires a ChangeEvent.
 */
public class AnglePanel extends JPanel {
    boolean allowsDisplacementEditing;
    double theta;
    float displacement = 1;
    Vector listeners = new Vector();

    public AnglePanel(boolean allowsDisplacementEditing) {
        this.allowsDisplacementEditing = allowsDisplacementEditing;
        setPreferredSize(new Dimension(60, 60));
        setFocusable(true);
        addKeyListener(new AnglePanelKeyListener(this));
        MouseAdapter m = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocus();
                mouseDragged(e);
            }

            public void mouseDragged(MouseEvent e) {
                if (isEnabled()) setToPoint(e.getX(), e.getY(), AnglePanel.this.allowsDisplacementEditing);
            }
        };
        addMouseListener(m);
        addMouseMotionListener(m);
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    void fireChange() {
        repaint();
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(new ChangeEvent(this));
        }
    }

    public float getAngle() {
        return (float) theta;
    }

    public void setAngle(float f) {
        theta = f;
        fireChange();
    }

    public float getDisplacement() {
        return displacement;
    }

    public void setDisplacement(float f) {
        displacement = f;
        fireChange();
    }

    float radius() {
        return Math.min(getWidth() / 2, getHeight() / 2) - 4;
    }

    /** Aims the arrow at the point; with withDisplacement its length reaches the point too. */
    void setToPoint(int x, int y, boolean withDisplacement) {
        double dx = x - getWidth() / 2, dy = getHeight() / 2 - y;
        theta = Math.atan2(dx, dy);
        if (withDisplacement) displacement = (float) Math.min(1, Math.sqrt(dx * dx + dy * dy) / radius());
        fireChange();
    }

    protected void paintComponent(Graphics g0) {
        super.paintComponent(g0);
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int cx = getWidth() / 2, cy = getHeight() / 2, r = (int) radius();
        g.setColor(isEnabled() ? Color.white : getBackground());
        g.fillOval(cx - r, cy - r, 2 * r, 2 * r);
        g.setColor(isEnabled() ? Color.black : Color.gray);
        g.drawOval(cx - r, cy - r, 2 * r, 2 * r);
        g.rotate(theta, cx, cy);
        int len = (int) (r * displacement);
        g.drawLine(cx, cy, cx, cy - len);
        g.fillPolygon(new int[] { cx - 4, cx, cx + 4 }, new int[] { cy - len + 6, cy - len, cy - len + 6 }, 3);
    }
}
