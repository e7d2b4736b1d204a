/*
 * Checks that a new PreferenceManager on the same file reads back a paint with alpha and a float
 * written and saved by another. A missing key must give the default passed in. A value set through
 * roaming must appear in .imageblender.properties in the user's home folder, read by a fresh
 * manager.
 */
package com.t4l.prefs;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;

import org.junit.Test;

public class PreferenceManagerTest {
    @Test
    public void savedValuesAreReadBackByANewManager() throws Exception {
        File f = File.createTempFile("prefs", ".pal");
        PreferenceManager pm = new PreferenceManager(new FilePreferenceHandler(f, false));
        pm.setPaint("c", new Color(1, 2, 3, 4));
        pm.setFloat("size", 12.5f);
        pm.save();
        pm = new PreferenceManager(new FilePreferenceHandler(f, false));
        assertEquals(new Color(1, 2, 3, 4), pm.getPaint("c", null));
        assertEquals(12.5f, pm.getFloat("size", 0), 0);
        assertEquals(Color.red, pm.getPaint("missing", Color.red));
    }

    @Test
    public void roamingSurvivesARestart() {
        PreferenceManager.roaming.setFloat("test.size", 3);
        File f = new File(System.getProperty("user.home"), ".imageblender.properties");
        assertEquals(3, new PreferenceManager(new FilePreferenceHandler(f, false)).getFloat("test.size", 0), 0);
    }
}
