/*
 * Stand-in for the macOS application-menu API (com.apple.eawt).
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {
    boolean handled;

    ApplicationEvent(Object source) {
        super(source);
    }

    public synchronized void setHandled(boolean b) {
        handled = b;
    }

    public synchronized boolean isHandled() {
        return handled;
    }
}
