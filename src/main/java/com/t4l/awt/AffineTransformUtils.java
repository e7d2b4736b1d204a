package com.t4l.awt;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class AffineTransformUtils {
    /** The transform that maps the from rectangle onto the to rectangle. */
    public static AffineTransform createTransform(Rectangle2D from, Rectangle2D to) {
        AffineTransform t = AffineTransform.getTranslateInstance(to.getX(), to.getY());
        t.scale(to.getWidth() / from.getWidth(), to.getHeight() / from.getHeight());
        t.translate(-from.getX(), -from.getY());
        return t;
    }

    /** The bounds of the rectangle after the transform. */
    public static Rectangle2D transform(AffineTransform t, Rectangle2D r) {
        return t.createTransformedShape(r).getBounds2D();
    }
}
