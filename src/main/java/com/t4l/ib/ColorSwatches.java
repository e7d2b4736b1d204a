package com.t4l.ib;

import java.awt.Color;
import java.awt.Paint;

/**
 * The named sets of six colours for the colour wells: 0 primary, 1 autumn, 2 pastels, 3 grass,
 * 4 dirt, 5 water, 6 sky, 8 fire.
 */
class ColorSwatches {
    /** Preference keys of the wells' colours are PREF_KEY, a dot and the well's index. */
    static final String PREF_KEY = "colorwell";

    static final int[][] SETS = {
        { 0x000000, 0xff0000, 0xffff00, 0x00c000, 0x0000ff, 0xffffff },
        { 0x8b2500, 0xcd661d, 0xffa500, 0xb8860b, 0x8b4513, 0x556b2f },
        { 0xffb6c1, 0xffdab9, 0xfffacd, 0xc1ffc1, 0xb0e2ff, 0xe6e6fa },
        { 0x003300, 0x006400, 0x228b22, 0x32cd32, 0x7cfc00, 0xadff2f },
        { 0x3b2f2f, 0x5c4033, 0x8b5a2b, 0xa0522d, 0xc19a6b, 0xd2b48c },
        { 0x000080, 0x0000cd, 0x1e90ff, 0x00bfff, 0x40e0d0, 0xafeeee },
        { 0x191970, 0x4169e1, 0x87ceeb, 0xb0c4de, 0xf0f8ff, 0xffffff },
        null,
        { 0x8b0000, 0xff0000, 0xff4500, 0xff8c00, 0xffd700, 0xffff99 } };

    static Paint[] getColors(int set) {
        Paint[] p = new Paint[6];
        for (int i = 0; i < 6; i++) p[i] = new Color(SETS[set][i]);
        return p;
    }
}
