package com.t4l.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A button showing a colour. A press opens a popup with a colour wheel; dragging from the button
 * onto the wheel picks a colour, and a release over the wheel closes it. Listeners hear an
 * ActionEvent each time the colour changes.
 */
public class ColorWell extends JPanel implements Icon {
    JButton button = new JButton(this);
    ColorWheel wheel = new ColorWheel(this);
    JWindow popup;
    /** Events that the well's listeners must leave alone; none unless added here. */
    Vector muteEvents = new Vector();
    Vector listeners = new Vector();
    Color color;

    public ColorWell(Color color) {
        super(new java.awt.BorderLayout());
        this.color = color;
        add(button);
        button.setPreferredSize(new Dimension(40, 24));
        ColorWellMouseListener ml = new ColorWellMouseListener(this);
        button.addMouseListener(ml);
        wheel.addMouseListener(ml);
        button.addMouseMotionListener(new ColorWellMouseMotionListener(this));
        button.addKeyListener(new ColorWellKeyListener(this));
        button.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                Point p = SwingUtilities.convertPoint(button, e.getPoint(), wheel);
                if (popup.isVisible() && wheel.contains(p)) {
                    wheel.dispatchEvent(new MouseEvent(wheel, e.getID(), e.getWhen(), e.getModifiersEx(),
                            p.x, p.y, e.getClickCount(), false, e.getButton()));
                }
            }
        });
        popup = new JWindow();
        popup.setFocusableWindowState(false);
        wheel.setBorder(BorderFactory.createLineBorder(Color.gray));
        popup.getContentPane().add(wheel);
        popup.pack();
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        if (c.equals(color)) return;
        color = c;
        button.repaint();
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "color");
        for (int i = 0; i < listeners.size(); i++) {
            ((ActionListener) listeners.get(i)).actionPerformed(e);
        }
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    /** Mouse and key listeners of the well hear its button. */
    public void addMouseListener(java.awt.event.MouseListener l) {
        button.addMouseListener(l);
    }

    public void addKeyListener(java.awt.event.KeyListener l) {
        button.addKeyListener(l);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        button.setEnabled(b);
    }

    /** A press on the button opens the popup, or closes it when it is open. */
    void doClick(long when) {
        if (popup.isVisible()) {
            popup.setVisible(false);
            button.setSelected(false);
        } else if (button.isEnabled()) {
            showPopup();
        }
    }

    /** True once the popup has closed, so the button no longer shows it open. */
    boolean deselectButton() {
        return !popup.isVisible();
    }

    void showPopup() {
        popup.setLocation(button.getLocationOnScreen().x, button.getLocationOnScreen().y + button.getHeight());
        popup.setVisible(true);
        button.setSelected(true);
        button.requestFocus();
    }

    void showDialog() {
        Color c = JColorChooser.showDialog(this, "Choose a Color", color);
        if (c != null) setColor(c);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        g.fillRect(x, y, getIconWidth(), getIconHeight());
        g.setColor(Color.gray);
        g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
    }

    public int getIconWidth() {
        return 24;
    }

    public int getIconHeight() {
        return 14;
    }
}
