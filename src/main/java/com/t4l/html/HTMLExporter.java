package com.t4l.html;

import java.awt.image.BufferedImage;

/**
 * A picture that can be published on a web page.
 */
public interface HTMLExporter {
    String getName();

    BufferedImage getImage();
}
