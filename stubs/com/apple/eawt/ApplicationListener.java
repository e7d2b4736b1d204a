/*
 * Stand-in for the macOS application-menu API (com.apple.eawt).
 */
package com.apple.eawt;

import java.util.EventListener;

public interface ApplicationListener extends EventListener {
    void handleQuit(ApplicationEvent e);
}
