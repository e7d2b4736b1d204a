/*
 * Builds the actions for the menus and tool bar as ListenerActions that hand each event to one
 * shared ImageBlenderActionListener. Each action adds itself to all as it is made, so the frame
 * can enable or disable every action in one loop before it overrides single groups. The tools
 * array lists the tool actions in the order of the preview's modes, so a tool button's index is
 * also its mode number.
 */
package com.t4l.ib;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The actions of the menus and tool bar; each hands its event to the frame's
 * ImageBlenderActionListener.
 */
class ImageBlenderActions {
    /**
     * An inner class, so each action reaches the outer listener and all fields without being
     * handed them.
     */
    class ListenerAction extends AbstractAction {
        ListenerAction(String name) {
            super(name);
            // all is declared above the action fields, so it already exists when their
            // initialisers run this constructor.
            all.add(this);
        }

        public void actionPerformed(ActionEvent e) {
            // listener is still null while the field initialisers create the actions, but it is
            // only read here when an action fires, after the outer constructor has set it.
            listener.actionPerformed(e);
        }
    }

    final ImageBlenderActionListener listener;
    /**
     * Holds each ListenerAction in creation order, which is the order of the field list below.
     */
    final Vector all = new Vector();

    Action a(String name) {
        return new ListenerAction(name);
    }

    /**
     * Each name is the text the menu shows; a("...") both makes the action and registers it in
     * all.
     */
    final Action newImage = a("New"), openImage = a("Open..."), openTemplate = a("Open Template..."),
            openP4LImage = a("Open from Browser..."), closeImage = a("Close"), saveImage = a("Save"),
            saveImageAs = a("Save As..."), saveImageAsTemplate = a("Save as Template..."), revert = a("Revert"),
            exportImage = a("Export..."), print = a("Print..."), printAll = a("Print All..."),
            shareCurrentlyOpened = a("Share This Picture..."), shareFromFolder = a("Share a Picture File..."),
            preferences = a("Preferences..."),
            undo = a("Undo"), redo = a("Redo"), cut = a("Cut"), copy = a("Copy"), paste = a("Paste"),
            duplicate = a("Duplicate"), delete = a("Delete"), selectAll = a("Select All"), unselect = a("Unselect"),
            showDefault = a("Slideshow"), showSettings = a("Slideshow Settings..."), size = a("Image Size..."),
            lpNew = a("New Layer"), lpDuplicate = a("Duplicate Layer"), lpDelete = a("Delete Layer"),
            addImageFile = a("Add Picture File..."), addImageLibrary = a("Add from Library..."),
            addP4LImage = a("Add from Browser..."),
            changeColorSwatchesPrimary = a("Primary"), changeColorSwatchesAutumn = a("Autumn"),
            changeColorSwatchesPastels = a("Pastels"), changeColorSwatchesGrass = a("Grass"),
            changeColorSwatchesDirt = a("Dirt"), changeColorSwatchesWater = a("Water"),
            changeColorSwatchesSky = a("Sky"), changeColorSwatchesFire = a("Fire"),
            changeColorSwatchesComplementaryCurrent = a("Complementary to the Current Color"),
            changeColorSwatchesComplementaryImage = a("Colors from the Picture"),
            changeColorLoadSwatches = a("Load Palette..."), changeColorSaveSwatches = a("Save Palette..."),
            textTool = a("Text"), arrowTool = a("Arrow"), handTool = a("Hand"), selectionTool = a("Selection"),
            magnifyTool = a("Magnify"), lineTool = a("Line"), brushTool = a("Brush"), airbrushTool = a("Airbrush"),
            floodTool = a("Flood Fill"), gradientTool = a("Gradient"), cloneTool = a("Clone"), gooTool = a("Goo"),
            blenderTool = a("Blender"), effectsTool = a("Effects"), eraserTool = a("Eraser"),
            eyedropperTool = a("Eyedropper"), shapesTool = a("Shapes");

    /** The tools, each at the index of its ImageBlenderPreview mode; the text tool last. */
    final Action[] tools = { arrowTool, handTool, selectionTool, magnifyTool, lineTool, brushTool, airbrushTool,
            floodTool, gradientTool, cloneTool, gooTool, blenderTool, effectsTool, eraserTool, eyedropperTool,
            shapesTool, textTool };

    /**
     * Field initialisers run before this body, so every action exists before the listener is
     * stored.
     */
    ImageBlenderActions(ImageBlenderActionListener listener) {
        this.listener = listener;
    }
}
