/*
 * Drives each filter editor's panel controls directly, then checks the change events fired and the
 * pixels its filter gives on a 20-pixel test picture. open attaches a counting listener, and slide
 * moves a slider, requires exactly one event and filters src into out. The later tests check that
 * an unchanged colour, diameter or repeated texture pick fires nothing, and that CoolEdgeEditor
 * refuses a new mask pick while its filter is running.
 */
package com.t4l.raster.filters.editors;

import static org.junit.Assert.*;

import com.t4l.UI;
import com.t4l.swing.FileLabel;
import com.t4l.swing.FloatSlider;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class EffectsTest {
    static final int BLACK = 0xff000000, WHITE = 0xffffffff, GREY = 0xff969696;
    int events;

    /** Left half black, right half white, the bottom rows grey. */
    static BufferedImage picture(int size) {
        BufferedImage b = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) b.setRGB(x, y, y >= size * 3 / 4 ? GREY : x < size / 2 ? BLACK : WHITE);
        return b;
    }

    BufferedImage src = picture(20), out;

    <E extends FilterEditor> E open(E e) {
        // events is reset after the listener is attached, so each editor's count starts at zero
        // whatever earlier steps left.
        e.addChangeListener(x -> events++);
        events = 0;
        return e;
    }

    /** Moves the slider and applies the effect; the move fires one change. */
    void slide(FilterEditor e, FloatSlider s, float v) {
        s.setFloatValue(v);
        assertEquals(1, events);
        // Filtering comes after the event check, so out reflects the new slider value; events is
        // zeroed for the next step.
        out = e.filter.filter(src);
        events = 0;
    }

    int grey(int x, int y) {
        // The low byte of the ARGB value, the blue channel; on grey, black and white pixels it
        // equals each colour channel.
        return out.getRGB(x, y) & 255;
    }

    static File mask() throws Exception {
        File f = File.createTempFile("mask", ".png");
        ImageIO.write(picture(8), "png", f);
        return f;
    }

    @Test
    public void eachEffectTakesItsControlAndChangesThePicture() throws Exception {
        BlurEditor blur = open(new BlurEditor());
        slide(blur, ((BlurEditor.SimplePanel) blur.panel).amountSlider, 3);
        // (9, 5) is the last black column beside the white half, so a blur gives a value strictly
        // between 0 and 255.
        assertTrue(grey(9, 5) > 0 && grey(9, 5) < 255);
        EdgeEditor edge = open(new EdgeEditor());
        slide(edge, ((EdgeEditor.SimplePanel) edge.panel).amountSlider, 2);
        assertEquals(BLACK, out.getRGB(3, 5));
        assertEquals(WHITE, out.getRGB(9, 5));
        EmbossEditor emboss = open(new EmbossEditor());
        slide(emboss, ((EmbossEditor.SimplePanel) emboss.panel).amountSlider, 2);
        // Emboss turns the flat black area at (3, 5) into 128, and the edge column at x = 9 comes
        // out brighter.
        assertEquals(128, grey(3, 5));
        assertTrue(grey(9, 5) > 128);
        ColoredPencilEditor pencil = open(new ColoredPencilEditor());
        slide(pencil, ((ColoredPencilEditor.SimplePanel) pencil.panel).amountSlider, 5);
        assertEquals(WHITE, out.getRGB(3, 5));
        assertEquals(BLACK, out.getRGB(9, 5));
        ThresholdEditor threshold = open(new ThresholdEditor());
        slide(threshold, ((ThresholdEditor.SimplePanel) threshold.panel).amountSlider, 100);
        assertEquals(WHITE, out.getRGB(3, 17));
        WaterColorEditor water = open(new WaterColorEditor());
        slide(water, ((WaterColorEditor.SimplePanel) water.panel).amountSlider, 0);
        assertEquals(0xffa8a8a8, out.getRGB(3, 17));
        BrightnessContrastEditor bc = open(new BrightnessContrastEditor());
        slide(bc, ((BrightnessContrastEditor.SimplePanel) bc.panel).briSlider, 50);
        assertEquals(128, grey(3, 5));
        BevelEditor bevel = open(new BevelEditor());
        slide(bevel, ((BevelEditor.SimplePanel) bevel.panel).heightSlider, 100);
        assertTrue(grey(0, 10) > 0);
        // (10, 10) lies away from the border and must come through the bevel unchanged, while the
        // edge at x = 0 changes.
        assertEquals(src.getRGB(10, 10), out.getRGB(10, 10));

        BlockPrintEditor block = open(new BlockPrintEditor());
        slide(block, ((BlockPrintEditor.SimplePanel) block.panel).amountSlider, 60);
        assertEquals(BLACK, out.getRGB(3, 17));
        DuoToneEditor duo = open(new DuoToneEditor());
        ((DuoToneEditor.SimplePanel) duo.panel).fgcolorwell.setColor(Color.red);
        // Setting the foreground well alone fires one change, and the filter then maps black to
        // red.
        assertEquals(1, events);
        assertEquals(Color.red.getRGB(), duo.filter.filter(src).getRGB(3, 5));

        ChromakeyEditor key = open(new ChromakeyEditor());
        ChromakeyEditor.SimplePanel kp = (ChromakeyEditor.SimplePanel) key.panel;
        slide(key, kp.amountSlider, 10);
        assertEquals(0, out.getRGB(3, 5));
        assertEquals(WHITE, out.getRGB(15, 5));
        // Turning the key off fires one change and disables the slider, and the filter then
        // returns the source pixel.
        UI.edt(() -> kp.offButton.doClick());
        assertEquals(1, events);
        assertFalse(kp.amountSlider.getSlider().isEnabled());
        assertEquals(src.getRGB(3, 5), key.filter.filter(src).getRGB(3, 5));

        TextureEditor texture = open(new TextureEditor());
        TextureEditor.SimplePanel tp = (TextureEditor.SimplePanel) texture.panel;
        tp.texturesBox.setSelectedItem(TextureEditor.BURLAP);
        tp.texturesBox.setSelectedItem(TextureEditor.BURLAP);
        // The same texture is picked twice, but only one event is expected.
        assertEquals(1, events);
        assertTrue(texture.filter.getTexture().getPath().endsWith("textures/burlap.gif"));
        events = 0;
        // The texture is set on the filter directly, with no event, and replaced by the 8-pixel
        // mask so the two halves differ.
        texture.filter.setTexture(mask().toURI().toURL());
        slide(texture, tp.amountSlider, 100);
        assertNotEquals(out.getRGB(7, 3), out.getRGB(3, 3));
    }

    @Test
    public void coloursAndSwirlFireOnlyOnARealChange() {
        BlockPrintEditor block = open(new BlockPrintEditor());
        BlockPrintEditor.SimplePanel p = (BlockPrintEditor.SimplePanel) block.panel;
        // An action event from the foreground well with the colour unchanged must fire nothing.
        new BlockPrintEditorActionListener(p).actionPerformed(new ActionEvent(p.fgcolorwell, 0, ""));
        assertEquals(0, events);
        SwirlEditor swirl = open(new SwirlEditor());
        SwirlEditor.SimplePanel sp = (SwirlEditor.SimplePanel) swirl.panel;
        // stateChanged with no movement must not fire either.
        sp.diameterSlider.stateChanged(null);
        assertEquals(0, events);
        slide(swirl, sp.angleSlider, 180);
        // A half turn about the centre maps (x, y) to (19 - x, 19 - y) inside the swirl, so (9, 5)
        // lands on (10, 14).
        assertEquals(src.getRGB(9, 5), out.getRGB(10, 14));
        assertEquals(180, swirl.filter.getAngle(), 0);
    }

    @Test
    public void coolEdgeCutsWithTheChosenMaskAndIgnoresPicksWhileRunning() throws Exception {
        CoolEdgeEditor cool = open(new CoolEdgeEditor());
        // The mask file goes first, ahead of the list's original first entry, so index 0 picks the
        // mask and index 1 another entry.
        cool.list.setListData(new Object[] { new FileLabel(mask()), cool.list.getModel().getElementAt(0) });
        cool.list.setSelectedIndex(0);
        assertEquals(1, events);
        out = cool.filter.filter(src);
        // The mask's black half makes (3, 5) fully transparent, and its white half keeps the
        // source's white at (15, 5).
        assertEquals(0, out.getRGB(3, 5) >>> 24);
        assertEquals(WHITE, out.getRGB(15, 5));
        // A 1500-pixel picture keeps the filter busy long enough for the pick below to happen
        // while it runs.
        Thread t = new Thread(() -> cool.filter.filter(picture(1500)));
        t.start();
        UI.waitFor(() -> cool.filter.isFilterRunning());
        UI.edt(() -> cool.list.setSelectedIndex(1));
        // The pick is refused: the selection stays at 0 and no event fires.
        assertEquals(0, cool.list.getSelectedIndex());
        assertEquals(1, events);
        t.join();
    }
}
