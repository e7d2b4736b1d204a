package com.t4l.window;

import java.awt.Window;

public class WindowManager {
    public static int getOpenWindowCount() {
        Window[] w = Window.getWindows();
        int n = 0;
        for (int i = 0; i < w.length; i++) {
            if (w[i].isShowing()) n++;
        }
        return n;
    }
}
