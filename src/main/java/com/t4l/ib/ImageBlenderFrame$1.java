package com.t4l.ib;

/**
 * Holds the frame for the threads that save documents and palettes.
 */
class ImageBlenderFrame$1 {
    final ImageBlenderFrame frame;

    ImageBlenderFrame$1(ImageBlenderFrame frame) {
        this.frame = frame;
    }
}
