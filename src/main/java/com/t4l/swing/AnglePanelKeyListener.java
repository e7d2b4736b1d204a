/*
 * Arrow-key control for an angle panel, which does nothing while the panel is disabled. Without
 * displacement editing, the arrows only step the angle by 0.05. With displacement editing, Meta or
 * Control plus Up/Down steps the angle, and plus Left/Right steps the displacement within 0 to 1.
 * A plain arrow moves the arrow tip one pixel and passes that point back to the panel through
 * setToPoint.
 */
package com.t4l.swing;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;

class AnglePanelKeyListener extends KeyAdapter {
    final AnglePanel anglePanel;
    AnglePanelKeyListener(AnglePanel ap) {
        anglePanel = ap;
    }


    public void keyPressed(KeyEvent ke) {
        if (!anglePanel.isEnabled()) return;
        // Up and Left both decrease the angle, and Down and Right both increase it. Other keys are
        // ignored.
        if (!anglePanel.allowsDisplacementEditing) {
            if (ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_LEFT) {
                anglePanel.setAngle(anglePanel.getAngle() - 0.05f);
            } else if (ke.getKeyCode() == KeyEvent.VK_DOWN || ke.getKeyCode() == KeyEvent.VK_RIGHT) {
                anglePanel.setAngle(anglePanel.getAngle() + 0.05f);
            }
            return;
        }

        if (ke.isMetaDown() || ke.isControlDown()) {
            if (ke.getKeyCode() == KeyEvent.VK_UP) {
                anglePanel.setAngle(anglePanel.getAngle() - 0.05f);
            } else if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
                anglePanel.setAngle(anglePanel.getAngle() + 0.05f);
            } else if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
                // Displacement steps by 0.025 and is clamped to the range 0 to 1. For example,
                // 0.01 minus a step becomes 0, not -0.015.
                anglePanel.setDisplacement(Math.max(0, anglePanel.getDisplacement() - 0.025f));
            } else if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
                anglePanel.setDisplacement(Math.min(1f, anglePanel.getDisplacement() + 0.025f));
            }
        } else if (ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_RIGHT ||
                ke.getKeyCode() == KeyEvent.VK_LEFT || ke.getKeyCode() == KeyEvent.VK_DOWN) {
            // Rebuilds the current tip position. For a 100x60 panel, the center is (50,30) and the
            // circle radius is 30-4=26. A displacement of 0.5 gives an arrow radius of
            // int(13.5)=13, so the tip starts at (50,17) before it is rotated by theta about the
            // center.
            Point center = new Point(anglePanel.getWidth()/2, anglePanel.getHeight()/2);
            float circleRadius = Math.min(center.x, center.y) - 4;
            float arrowRadius = (int) (circleRadius * anglePanel.getDisplacement() + 0.5f);
            double[] d = new double[] { center.x, center.y - arrowRadius };
            AffineTransform t = new AffineTransform();
            t.setToRotation(anglePanel.theta, center.x, center.y);
            t.transform(d, 0, d, 0, d.length / 2);
            // Rounds the rotated tip to whole pixels so the one-pixel nudge below moves from an
            // integer position.
            Point p = new Point((int) (d[0] + 0.5), (int) (d[1] + 0.5));
            if (ke.getKeyCode() == KeyEvent.VK_UP) {
                p.y -= 1;
            } else if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
                p.y += 1;
            } else if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
                p.x -= 1;
            } else if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
                p.x += 1;
            }
            anglePanel.setToPoint((int) (p.x + 0.5f), (int) (p.y + 0.5), true);
        }
    }
}
