/*
 * Forwards typed keys to the data text field and records when each key is pressed. Enter commits
 * at once, and Up and Down go to the field's arrow handlers. Any other key schedules the field's
 * commit runnable on the event thread.
 */
package com.t4l.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class DataTextFieldKeyListener extends KeyAdapter {
    final DataTextField dataTextField;
    DataTextFieldKeyListener(DataTextField dtf) {
        dataTextField = dtf;
    }

    public void keyTyped(KeyEvent e) {
        dataTextField.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        dataTextField.lastKeyPressedAt = e.getWhen();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            dataTextField.commit(true);
        } else if (e.getKeyCode() == KeyEvent.VK_UP) {
            dataTextField.upArrow(e);
        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            dataTextField.downArrow(e);
        } else {
            synchronized (this) {
                // The runnableIsWaiting flag means a burst of keys queues only one pending commit
                // until the flag is cleared again.
                if (!dataTextField.runnableIsWaiting) {
                    dataTextField.runnableIsWaiting = true;
                    SwingUtilities.invokeLater(dataTextField.commitRunnable);
                }
            }
        }
    }
}
