/*
 * Drives custom Swing controls with synthetic mouse and key events and checks their values and the
 * events they fire. The helpers mouse and key build these events and deliver them on the event
 * thread through UI.edt. Listeners append to the field heard, and each test counts its entries.
 * JUnit 4 makes a new instance for each test, so heard starts empty every time.
 */
package com.t4l.swing;

import static org.junit.Assert.*;

import com.t4l.UI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SwingControlsTest {
    Vector heard = new Vector();

    static void mouse(Component c, int id, int x, int y) throws Exception {
        // Each event carries no modifiers, a click count of 1 and button 1.
        UI.edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    static void key(Component c, int mods, int code, char ch) throws Exception {
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), mods, code, ch);
        // Calls each KeyListener's keyPressed directly, so the component needs no keyboard focus.
        UI.edt(() -> { for (KeyListener l : c.getKeyListeners()) l.keyPressed(e); });
    }

    @Test
    public void colorWellPicksFromItsWheel() throws Exception {
        JFrame f = new JFrame();
        ColorWell w = new ColorWell(Color.black);
        w.addActionListener(e -> heard.add(w.getColor()));
        UI.edt(() -> { f.add(w); f.pack(); f.setVisible(true); });
        mouse(w.button, MouseEvent.MOUSE_PRESSED, 5, 5);
        assertTrue(w.popup.isVisible());
        // Converts the point (135,75) from the wheel's coordinates to the button's, because the
        // drag and the release go to the button that received the press.
        Point p = SwingUtilities.convertPoint(w.wheel, 135, 75, w.button);
        mouse(w.button, MouseEvent.MOUSE_DRAGGED, p.x, p.y);
        mouse(w.button, MouseEvent.MOUSE_RELEASED, p.x, p.y);
        assertFalse(w.popup.isVisible() || w.button.isSelected());
        assertEquals(ColorWheel.colorAt(135, 75), w.getColor());
        assertEquals(w.getColor(), heard.lastElement());

        // With the keyboard, Down opens the popup and Left moves the pick from x=135 to x=132 at
        // the same y.
        key(w.button, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        assertTrue(w.popup.isVisible());
        key(w.button, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        assertEquals(ColorWheel.colorAt(132, 75), w.getColor());
        UI.edt(() -> w.setColor(Color.red));
        // Pressing Shift alone is expected to leave the colour given to setColor unchanged.
        key(w.button, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
        assertEquals(Color.red, w.getColor());
        key(w.button, 0, KeyEvent.VK_SPACE, ' ');
        assertFalse(w.popup.isVisible());
        // Three action events are expected over the whole run of mouse and key input above.
        assertEquals(3, heard.size());
        UI.edt(() -> f.dispose());
    }

    @Test
    public void anglePanelFollowsClicksAndKeys() throws Exception {
        AnglePanel a = new AnglePanel(true);
        a.setSize(60, 60);
        a.addChangeListener(e -> heard.add(e.getSource()));
        // On the 60×60 panel the centre is (30,30), so this press lies 13 px right of it; the test
        // expects angle π/2 and displacement 0.5.
        mouse(a, MouseEvent.MOUSE_PRESSED, 43, 30);
        assertEquals(Math.PI / 2, a.getAngle(), 1e-6);
        assertEquals(0.5, a.getDisplacement(), 1e-6);
        // Ctrl+Down adds 0.05 to the angle and Ctrl+Right adds 0.025 to the displacement; together
        // with the press, that makes three change events, and the panel is the source of the
        // first.
        key(a, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        assertEquals(Math.PI / 2 + 0.05, a.getAngle(), 1e-6);
        key(a, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        assertEquals(0.525, a.getDisplacement(), 1e-6);
        assertEquals(3, heard.size());
        assertSame(a, heard.get(0));
    }

    @Test
    public void dataTextFieldCommitsOnEnterAtOnceAndOnceAfterTyping() throws Exception {
        DataTextField d = new DataTextField(1, 2);
        d.addChangeListener(e -> heard.add(d.getValue()));
        d.setText("42");
        // Enter commits at once, so one event is heard before any waiting.
        key(d, 0, KeyEvent.VK_ENTER, '\n');
        assertEquals(1, heard.size());
        assertEquals(42.0, d.getValue(), 0);
        // The two typed keys fire nothing at first; the test waits for the second event and then
        // sleeps two PAUSE lengths to confirm that the typing produced only one commit.
        UI.edt(() -> d.setText("4"));
        key(d, 0, KeyEvent.VK_4, '4');
        UI.edt(() -> d.setText("45"));
        key(d, 0, KeyEvent.VK_5, '5');
        assertEquals(1, heard.size());
        UI.waitFor(() -> heard.size() == 2);
        Thread.sleep(DataTextField.PAUSE * 2);
        assertEquals(2, heard.size());
        // Up turns 45 into 47, and Down then fires an event with 45 again.
        key(d, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
        assertEquals("47", d.getText());
        key(d, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        assertEquals(45.0, heard.lastElement());
    }

    @Test
    public void boundedSpinnerRefusesValuesOutsideItsBoundsInAnyLocale() throws Exception {
        Locale old = Locale.getDefault();
        // Germany is the default locale only while the editor is built, and the old one is
        // restored so other tests are unaffected; in German the decimal mark is a comma, yet "1.5"
        // later commits as 1.5.
        Locale.setDefault(Locale.GERMANY);
        JSpinner s = new JSpinner(new SpinnerNumberModel(5.0, 0.0, 10.0, 0.5));
        s.setEditor(new BoundedSpinnerNumberEditor(s));
        Locale.setDefault(old);
        JFormattedTextField t = ((JSpinner.DefaultEditor) s.getEditor()).getTextField();
        t.setText("20");
        // 20 lies above the maximum of 10, so the commit throws and the value stays 5.0.
        assertThrows(ParseException.class, () -> t.commitEdit());
        assertEquals(5.0, s.getValue());
        t.setText("1.5");
        t.commitEdit();
        assertEquals(1.5, s.getValue());
    }

    @Test
    public void aboutBoxHidesOnEnter() throws Exception {
        AboutBox a = new AboutBox(null, "About", new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB));
        UI.edt(() -> a.setVisible(true));
        // Enter, delivered to the content pane's key listeners, is expected to hide the box.
        key(a.getContentPane(), 0, KeyEvent.VK_ENTER, '\n');
        assertFalse(a.isVisible());
        a.dispose();
    }
}
