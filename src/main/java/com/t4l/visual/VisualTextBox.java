/*
 * Lays out lines of text with TextLayout in a fixed font render context, so measurements don't
 * depend on the screen. When the box is sized to its text, fit() sets width and height from the
 * widest line and the line count, and each setter that changes the text or font calls it. Painting
 * draws an optional background, then places each line by the two alignments and fills, underlines
 * and outlines its glyph shape. The three paints are transient and are written by the shared paint
 * helpers.
 */
package com.t4l.visual;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.SwingConstants;
import javax.swing.text.StyleConstants;

/**
 * A box of text. Horizontal alignment is StyleConstants.ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT or
 * ALIGN_JUSTIFIED; vertical alignment is SwingConstants.TOP, CENTER, BOTTOM or
 * ALIGN_VERTICAL_JUSTIFIED. While it is sized to its text, its width and height follow the text.
 */
public class VisualTextBox extends VisualMember {
    /**
     * The value 2 is none of SwingConstants' TOP, CENTER or BOTTOM values, so it can't be mistaken
     * for them.
     */
    public static final int ALIGN_VERTICAL_JUSTIFIED = 2;
    /**
     * Pixels of padding on each side of the text.
     */
    static final int PAD = 4;
    /**
     * Uses the identity transform with antialiasing and fractional metrics.
     */
    static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    String text, fontName = "SansSerif";
    float fontSize = 24;
    boolean bold, italic, underline, strokeActive, backgroundFillActive, sizeToText, fillActive = true;
    transient Paint fill = Color.black, strokePaint = Color.black, backgroundFill = Color.white;
    /**
     * Alignment 0 is StyleConstants.ALIGN_LEFT.
     */
    int alignment, verticalAlignment = SwingConstants.TOP;
    double width, height;

    public VisualTextBox(String text, boolean sizeToText) {
        this.text = text;
        this.sizeToText = sizeToText;
        name = "Text";
        fit();
    }

    public Font getFont() {
        // The font is built at size 1, then deriveFont gives the fractional size that the int
        // constructor can't take.
        return new Font(fontName, (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0), 1).deriveFont(fontSize);
    }

    TextLayout layout(String line) {
        // TextLayout rejects an empty string, so an empty line is measured as one space and still
        // takes up a line's height.
        return new TextLayout(line.length() == 0 ? " " : line, getFont(), FRC);
    }

    float lineHeight() {
        TextLayout t = layout("Xg");
        return t.getAscent() + t.getDescent() + t.getLeading();
    }

    void fit() {
        if (!sizeToText) return;
        // The -1 limit keeps trailing empty lines, so "a\n" counts as two lines.
        String[] lines = text.split("\n", -1);
        width = 0;
        for (int i = 0; i < lines.length; i++) width = Math.max(width, layout(lines[i]).getAdvance());
        width += 2 * PAD;
        // For example, two lines with a 28-pixel line height give 2 * 28 + 8 = 64.
        height = lines.length * lineHeight() + 2 * PAD;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public Rectangle2D getLocalBounds() {
        return new Rectangle2D.Double(0, 0, width, height);
    }

    public String getText() { return text; }
    public void setText(String s) { text = s; fit(); }
    public String getFontName() { return fontName; }
    public void setFontName(String s) { fontName = s; fit(); }
    public float getFontSize() { return fontSize; }
    public void setFontSize(float f) { fontSize = f; fit(); }
    public boolean isBold() { return bold; }
    public void setBold(boolean b) { bold = b; fit(); }
    public boolean isItalic() { return italic; }
    public void setItalic(boolean b) { italic = b; fit(); }
    public boolean isUnderline() { return underline; }
    public void setUnderline(boolean b) { underline = b; }
    public Paint getFill() { return fill; }
    public void setFill(Paint p) { fill = p; }
    public boolean isFillActive() { return fillActive; }
    public void setFillActive(boolean b) { fillActive = b; }
    public boolean isStrokeActive() { return strokeActive; }
    public void setStrokeActive(boolean b) { strokeActive = b; }
    public Paint getStrokePaint() { return strokePaint; }
    public void setStrokePaint(Paint p) { strokePaint = p; }
    public boolean isBackgroundFillActive() { return backgroundFillActive; }
    public void setBackgroundFillActive(boolean b) { backgroundFillActive = b; }
    public Paint getBackgroundFill() { return backgroundFill; }
    public void setBackgroundFill(Paint p) { backgroundFill = p; }
    public int getAlignment() { return alignment; }
    public void setAlignment(int i) { alignment = i; }
    public int getVerticalAlignment() { return verticalAlignment; }
    public void setVerticalAlignment(int i) { verticalAlignment = i; }

    protected void paintMember(Graphics2D g) {
        // This is set on the copy made by paint(), so it doesn't stay on the caller's Graphics.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (backgroundFillActive) {
            g.setPaint(backgroundFill);
            g.fill(getLocalBounds());
        }
        String[] lines = text.split("\n", -1);
        float lh = lineHeight(), space = 0;
        double y = PAD;
        // CENTER ignores the padding. Vertical justification spreads the leftover height between
        // lines: height 100 with three 20-pixel lines gives (100 - 8 - 60) / 2 = 16 extra per gap.
        // A single line stays at the top.
        if (verticalAlignment == SwingConstants.CENTER) y = (height - lines.length * lh) / 2;
        else if (verticalAlignment == SwingConstants.BOTTOM) y = height - PAD - lines.length * lh;
        else if (verticalAlignment == ALIGN_VERTICAL_JUSTIFIED && lines.length > 1)
            space = (float) (height - 2 * PAD - lines.length * lh) / (lines.length - 1);
        for (int i = 0; i < lines.length; i++) {
            TextLayout t = layout(lines[i]);
            // Every line except the last is stretched to the inner width.
            if (alignment == StyleConstants.ALIGN_JUSTIFIED && i < lines.length - 1) t = t.getJustifiedLayout((float) width - 2 * PAD);
            double x = PAD, advance = t.getAdvance();
            if (alignment == StyleConstants.ALIGN_CENTER) x = (width - advance) / 2;
            else if (alignment == StyleConstants.ALIGN_RIGHT) x = width - PAD - advance;
            // The baseline of line i is the top, plus i line heights with their justified gaps,
            // plus the ascent.
            double base = y + i * (lh + space) + t.getAscent();
            Shape s = t.getOutline(AffineTransform.getTranslateInstance(x, base));
            // The fill paint is set even when fill is off, because the underline uses it too.
            g.setPaint(fill);
            if (fillActive) g.fill(s);
            // The underline sits two pixels below the baseline and is one fifteenth of the font
            // size thick, at least 1 pixel: size 24 gives 1.6.
            if (underline) g.fill(new Rectangle2D.Double(x, base + 2, advance, Math.max(1, fontSize / 15)));
            if (strokeActive) {
                g.setPaint(strokePaint);
                g.draw(s);
            }
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The three paints must be read back in this same order.
        writePaint(out, fill);
        writePaint(out, strokePaint);
        writePaint(out, backgroundFill);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        fill = readPaint(in);
        strokePaint = readPaint(in);
        backgroundFill = readPaint(in);
    }
}
