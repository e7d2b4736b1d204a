package com.t4l;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Finds and drives the windows that the code under test shows. */
public class UI {
    public static void waitFor(Callable<Boolean> c) throws Exception {
        long t = System.currentTimeMillis();
        while (!ok(c)) {
            if (System.currentTimeMillis() - t > 10000) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    static boolean ok(Callable<Boolean> c) {
        try {
            return c.call();
        } catch (Exception e) {
            return false;
        }
    }

    static String title(Window w) {
        return w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
    }

    public static Window window(String title) throws Exception {
        final Window[] found = new Window[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && title.equals(title(w))) found[0] = w;
            return found[0] != null;
        });
        // Lets the window's own shown-events run first, as they do before a user can click.
        Thread.sleep(100);
        edt(() -> { });
        return found[0];
    }

    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The components of that type in c, in their order. */
    public static <T> java.util.List<T> all(Container c, Class<T> type) {
        java.util.List<T> l = new java.util.ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) l.add(type.cast(k));
            else if (k instanceof Container) l.addAll(all((Container) k, type));
        }
        return l;
    }

    /** Types each text into the text fields of c, in their order. */
    public static void type(Container c, String... texts) throws Exception {
        java.util.List<javax.swing.text.JTextComponent> l = all(c, javax.swing.text.JTextComponent.class);
        edt(() -> { for (int i = 0; i < texts.length; i++) l.get(i).setText(texts[i]); });
    }

    public static void click(Container c, String text) throws Exception {
        AbstractButton b = find(c, AbstractButton.class, text);
        SwingUtilities.invokeLater(() -> b.doClick());
        edt(() -> { });
    }

    /** Answers the file chooser with that title as a user: types f's path and approves, or cancels when f is null. */
    public static void chooseFile(String title, java.io.File f) throws Exception {
        Window w = window(title);
        javax.swing.JFileChooser fc = find(w, javax.swing.JFileChooser.class, null);
        if (f != null) type(w, f.getPath());
        click(w, f == null ? "Cancel" : fc.getUI().getApproveButtonText(fc));
        waitFor(() -> !w.isShowing());
    }

    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs r and returns what it wrote to System.err. */
    public static String err(Callable<?> r) throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setErr(new PrintStream(b, true));
        try {
            r.call();
        } finally {
            System.setErr(old);
        }
        return b.toString();
    }
}
