/*
 * Stand-in for the macOS application-menu API (com.apple.eawt).
 */
package com.apple.eawt;

public class ApplicationAdapter implements ApplicationListener {
    public void handleQuit(ApplicationEvent e) {
    }
}
