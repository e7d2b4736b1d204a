/*
 * Stand-in for the macOS application-menu API (com.apple.eawt), which exists only on Apple's Java.
 * It keeps the listeners and delivers a quit to them.
 */
package com.apple.eawt;

import java.util.Vector;

public class Application {
    static Application application = new Application();

    Vector listeners = new Vector();

    public static Application getApplication() {
        return application;
    }

    public void addApplicationListener(ApplicationListener l) {
        listeners.add(l);
    }

    /** Delivers a quit from the application menu to every listener, as the system does. */
    public ApplicationEvent quit() {
        ApplicationEvent e = new ApplicationEvent(this);
        for (int i = 0; i < listeners.size(); i++) {
            ((ApplicationListener) listeners.get(i)).handleQuit(e);
        }
        return e;
    }
}
