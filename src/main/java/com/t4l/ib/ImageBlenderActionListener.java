/*
 * Routes menu, toolbar and clipart-button events of one ImageBlenderFrame to the frame operation
 * they name, matching the event source by identity against the frame's items and its actions
 * object. Each call first passes a timed reentry gate guarded by a shared lock. It then resolves
 * the source, looks up the selected document's selection model and action manager, and runs the
 * single matching branch. Saves and swatch loading or saving run on new threads, while most other
 * branches call the frame directly on the calling thread. The in-progress counter is released in a
 * finally block, so an exception or early return in a branch cannot leave the gate closed.
 */
package com.t4l.ib;

import com.t4l.Tech4Learning;
import com.t4l.action.ActionManager;
import com.t4l.awt.AffineTransformUtils;
import com.t4l.awt.Paintable;
import com.t4l.ba.SimpleBatchConverter;
import com.t4l.doc.DocumentManager;
import com.t4l.doc.SelectionModel;
import com.t4l.error.ErrorManager;
import com.t4l.ib.editors.IBCanvasDimensionEditor;
import com.t4l.image.ImageUtilities;
import com.t4l.io.MiscIO;
import com.t4l.prefs.PreferenceManager;
import com.t4l.print.PrintPageDialog;
import com.t4l.swing.ImageButton;
import com.t4l.util.ColorObservable;
import com.t4l.visual.VisualCanvas;
import com.t4l.visual.VisualImage;
import com.t4l.visual.VisualMember;
import com.t4l.visual.VisualTextBox;
import com.t4l.visual.swing.VisualCanvasPanel;
import com.t4l.visual.swing.VisualCanvasSlideShow;
import com.t4l.window.WindowManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Holds no document state of its own: every operation goes through the frame passed to the
 * constructor, and only the timing fields below persist between events.
 */
class ImageBlenderActionListener
	implements ActionListener 
{
	final ImageBlenderFrame imageBlenderFrame;

	/**
	 * Time in milliseconds when the text tool last added a text box; a text-tool event arriving
	 * within 500 ms of it is dropped.
	 */
	long lastAddedText;

	// Reentrant actions are throttled with a delay.
	Object actionsBeingPerformedLock;
	/**
	 * Number of actionPerformed calls that passed the gate and have not yet reached the finally
	 * block; it is read and changed only while holding actionsBeingPerformedLock.
	 */
	int actionsBeingPerformed;
	/**
	 * Time of the most recent gate pass; an event is rejected only while the counter is above zero
	 * and fewer than REQUIRED_DELAY_BETWEEN_REENTRANT_ACTIONS (1000) milliseconds have passed
	 * since this time.
	 */
	long lastActionPerformedTime;
	final long REQUIRED_DELAY_BETWEEN_REENTRANT_ACTIONS;


	ImageBlenderActionListener(ImageBlenderFrame imageBlenderFrame) {
		this.imageBlenderFrame = imageBlenderFrame;
		this.lastAddedText = 0;

		this.actionsBeingPerformedLock = new Object();
		this.actionsBeingPerformed = 0;
		this.lastActionPerformedTime = 0;
		this.REQUIRED_DELAY_BETWEEN_REENTRANT_ACTIONS = 1000;
	}

	/**
	 * Gate example: an event at t=0 raises the counter to 1, and if that call is still running, an
	 * event at t=400 is logged and dropped. An event at t=1200 passes, raising the counter to 2
	 * and moving lastActionPerformedTime to 1200. Because the counter is checked first, events
	 * that arrive after all earlier calls have returned are never throttled, however close
	 * together they come.
	 */
	public void actionPerformed(ActionEvent e) {
		// First try to aquire control of the frame
		//
		synchronized (actionsBeingPerformedLock) {
			// If there are actions being performed
			if (actionsBeingPerformed > 0) {
				// Check duration since action first acquired control
				if (	System.currentTimeMillis() - lastActionPerformedTime
						<	REQUIRED_DELAY_BETWEEN_REENTRANT_ACTIONS)
				{
					// The rejected event is only logged; it is not queued or retried.
					System.out.println(
						"Trying to reenter ImageBlenderFrame.actionPerformed "
						+ "within required delay: " + e.toString());
					// Returns before the try block, so the finally block does not decrement a
					// counter that was never incremented for this call.
					return;
				}
			}
			// Acquire control and set timing
			actionsBeingPerformed++;
			lastActionPerformedTime = System.currentTimeMillis();
		}

		try {
			// A plain AbstractButton that carries an Action is replaced by that Action, so a menu
			// item and a toolbar button built from one Action both match the same actions-field
			// branch. ImageButtons stay as the source because the clipart branch reads their
			// client property and text.
			Object source = e.getSource();
			if (!(source instanceof ImageButton)) {
				if (source instanceof AbstractButton) {
					Action action = ((AbstractButton)source).getAction();
					if (action != null) {
						source = action;
					}
				}
			}
			// The canvas and preview are fetched once per event; the cast requires the frame's
			// canvas panel to be an ImageBlenderPreview.
			VisualCanvas canvas = imageBlenderFrame.getCanvas();
			ImageBlenderPreview preview =
				(ImageBlenderPreview)imageBlenderFrame.getVisualCanvasPanel();

			ActionManager actionManager = null;
			SelectionModel selectionModel = null;
			DocumentManager documentManager =
				imageBlenderFrame.getDocumentManager();
			// With no selected document editor (index -1), selectionModel and actionManager stay
			// null, so the branches that use them, such as undo and redo, depend on a document
			// being open.
			if (documentManager.getSelectedDocumentEditorIndex() != -1) {
				selectionModel =
					documentManager.getSelectedDocumentEditor()
						.getSelectionModel();
				actionManager =
					documentManager.getSelectedDocumentEditor()
						.getActionManager();
			}

			if (source instanceof ImageButton) {
				// Add clipart...
				try {
					// The clipart address comes from the button's "src" client property; the file
					// is downloaded to a temporary file and named after the button text with its
					// suffix removed.
					String address =
						(String)(
							((ImageButton)e.getSource()).getClientProperty(
								"src"));

					URL url = new URL(address);
					File temp = MiscIO.downloadURL(url, null, null);
					VisualImage vi = new VisualImage(temp, null);
					String name =
						((ImageButton)e.getSource()).getText();
					name = MiscIO.getFileNameWithoutSuffix(name);
					vi.setName(name);

					// addPicsImageAsPage is set by the openP4LImage and addP4LImage branches
					// before the browser is shown, so it decides whether the picked clipart opens
					// as a new document or joins the current canvas.
					if (
						imageBlenderFrame.addPicsImageAsPage) {
						imageBlenderFrame.loadDocument(
							vi,
							null,
							false,
							"Unknown");

						// Modifications should create a dirty document.
						imageBlenderFrame.getDocumentManager()
							.getSelectedDocumentEditor().getActionManager()
							.setForcedDirty(true);
					}
					else {
						imageBlenderFrame.add(
							new VisualMember[] {vi},
							null,
							0,
							false,
							false);
					}
				}
				catch (Exception ex) {
					// Download or image failures are only printed, and nothing is added.
					ex.printStackTrace();
				}
			}
			else if (source == imageBlenderFrame.zoomInItem) {
				if (Tech4Learning.isDebugging()) {
					System.out.println(
						"ActionListener: received request to zoom in");
				}
				imageBlenderFrame.zoomIn();
			}
			else if (source == imageBlenderFrame.zoomOutItem) {
				if (Tech4Learning.isDebugging()) {
					System.out.println(
						"ActionListener: received request to zoom out");
				}
				imageBlenderFrame.zoomOut();
			}
			else if (source == imageBlenderFrame.zoom100Item) {
				imageBlenderFrame.zoom100();
			}
			else if (source == imageBlenderFrame.batchConverterItem) {
				// The batch converter dialog is built on first use and stored on the frame; later
				// requests only make that stored dialog visible again.
				if (imageBlenderFrame.batchConverterDialog == null) {
					imageBlenderFrame.batchConverterDialog =
						SimpleBatchConverter.makeDialog(
							imageBlenderFrame,
							"Batch Converter",
							"Welcome to the ImageBlender batch image converter...");
				}
				else {
					imageBlenderFrame.batchConverterDialog.setVisible(true);
				}
			}
			else if (source == imageBlenderFrame.zoomToFitItem) {
				imageBlenderFrame.zoomToFit();
			}
			else if (source == imageBlenderFrame.actions.textTool) {
				// Add some text to the example...
				long currentTime = System.currentTimeMillis();
				// Guards against double adds: a second text-tool event under 500 ms after the last
				// placed box returns at once, and the finally block still releases the gate.
				if (currentTime - lastAddedText < 500) {
					return;
				}

				VisualTextBox t =
					new VisualTextBox(
						"Double-click to add text", true);
				// The font name comes from the frame and the size from the roaming preference
				// "fontsize.default", which falls back to 24.
				String name =
					imageBlenderFrame.getDefaultFont();
				float size =
					PreferenceManager.roaming.getFloat(
							"fontsize.default", 24.0F);
				t.setFontName(name);
				t.setFontSize(size);
				t.setFill(ColorObservable.immediate.getColor());
				// A text box wider or taller than the canvas is shrunk to fit. For an 800x100 box
				// on a 400x300 canvas, mw is 400 and mh is 100, so the size becomes 24 *
				// min(400/800, 100/100) = 12. The transform then maps the box's bounds after that
				// font change onto the mw-by-mh rectangle at 0,0.
				if (	t.getWidth() > canvas.getWidth()
						||	t.getHeight() > canvas.getHeight())
				{
					double mw =
						Math.min(t.getWidth(), canvas.getWidth());
					double mh =
						Math.min(t.getHeight(), canvas.getHeight());
					Rectangle2D nr =
						new Rectangle2D.Double(0, 0, mw, mh);
					double nsize =
						size
						*	Math.min(
								mw / t.getWidth(),
								mh / t.getHeight());
					t.setFontSize((float)nsize);
					t.transform(
						AffineTransformUtils.createTransform(
							t.getBounds(),
							nr));
				}
				imageBlenderFrame.add(t, 0, true, true);
				// Force arrowMode.
				preview.setMode(
					VisualCanvasPanel.NO_MODE);
				// The timestamp is taken after the add, so the 500 ms window counts from when the
				// box was placed.
				lastAddedText = System.currentTimeMillis();
			}
			else if (source == imageBlenderFrame.actions.unselect) {
				imageBlenderFrame.unselect();
				imageBlenderFrame.updateMenus();
			}
			else if (source == imageBlenderFrame.actions.showDefault) {
				// When a preview exists, it is returned to NO_MODE and controls are unselected
				// before the slideshow starts; with a null preview, this is skipped and the
				// slideshow still starts with all canvases.
				if (preview != null) {
					preview.setMode(
						VisualCanvasPanel.NO_MODE);
					imageBlenderFrame.unselectControls();
				}
				VisualCanvasSlideShow.startSlideshow(
					imageBlenderFrame,
					imageBlenderFrame.getCanvases());
			}
			else if (source == imageBlenderFrame.actions.showSettings) {
				if (preview != null) {
					preview.setMode(
						VisualCanvasPanel.NO_MODE);
					imageBlenderFrame.unselectControls();
				}
				VisualCanvasSlideShow.showDialog(
					imageBlenderFrame,
					imageBlenderFrame.getCanvases());
			}
			else if (source == imageBlenderFrame.actions.shareCurrentlyOpened) {
				imageBlenderFrame.unselectControls();
				imageBlenderFrame.launchShare(true);
			}
			else if (source == imageBlenderFrame.actions.shareFromFolder) {
				imageBlenderFrame.unselectControls();
				imageBlenderFrame.launchShare(false);
			}
			else if (source == imageBlenderFrame.actions.undo) {
				actionManager.undo();
			}
			else if (source == imageBlenderFrame.actions.redo) {
				actionManager.redo();
			}
			else if (source == imageBlenderFrame.actions.paste) {
				imageBlenderFrame.paste();
			}
			else if (source == imageBlenderFrame.actions.selectAll) {
				imageBlenderFrame.selectAll();
			}
			else if (source == imageBlenderFrame.actions.duplicate) {
				imageBlenderFrame.duplicateSelection();
			}
			else if (source == imageBlenderFrame.actions.unselect) {
				imageBlenderFrame.unselect();
			}
			else if (source == imageBlenderFrame.actions.delete) {
				imageBlenderFrame.delete(false);
			}
			else if (source == imageBlenderFrame.actions.copy) {
				imageBlenderFrame.copy();
			}
			else if (source == imageBlenderFrame.actions.cut) {
				imageBlenderFrame.cut();
			}
			else if (source == imageBlenderFrame.guidesClearItem) {
				VisualCanvasPanel vcp = imageBlenderFrame.getVisualCanvasPanel();
				// Guides are cleared only when a canvas panel exists and its guides are not
				// locked.
				if (vcp != null && !vcp.getGuides().areLocked()) {
					vcp.clearGuides();
				}
			}
			else if (source == imageBlenderFrame.actions.arrowTool) {
				// Switching tools only sets the preview's mode; nothing else on the frame or
				// document is changed.
				preview.setMode(ImageBlenderPreview.NO_MODE);
			}
			else if (source == imageBlenderFrame.actions.handTool) {
				preview.setMode(ImageBlenderPreview.MOVE_MODE);
			}
			else if (source == imageBlenderFrame.actions.selectionTool) {
				preview.setMode(ImageBlenderPreview.MARQUEE_MODE);
			}
			else if (source == imageBlenderFrame.actions.magnifyTool) {
				preview.setMode(ImageBlenderPreview.ZOOM_IN_MODE);
			}
			else if (source == imageBlenderFrame.actions.lineTool) {
				preview.setMode(ImageBlenderPreview.LINE_MODE);
			}
			else if (source == imageBlenderFrame.actions.brushTool) {
				preview.setMode(ImageBlenderPreview.BRUSH_MODE);
			}
			else if (source == imageBlenderFrame.actions.airbrushTool) {
				preview.setMode(ImageBlenderPreview.AIRBRUSH_MODE);
			}
			else if (source == imageBlenderFrame.actions.floodTool) {
				preview.setMode(ImageBlenderPreview.FLOOD_MODE);
			}
			else if (source == imageBlenderFrame.actions.gradientTool) {
				preview.setMode(ImageBlenderPreview.GRADIENT_MODE);
			}
			else if (source == imageBlenderFrame.actions.cloneTool) {
				preview.setMode(ImageBlenderPreview.CLONE_MODE);
			}
			else if (source == imageBlenderFrame.actions.gooTool) {
				preview.setMode(ImageBlenderPreview.GOO_MODE);
			}
			else if (source == imageBlenderFrame.actions.blenderTool) {
				preview.setMode(ImageBlenderPreview.BLENDER_MODE);
			}
			else if (source == imageBlenderFrame.actions.effectsTool) {
				preview.setMode(ImageBlenderPreview.EFFECTS_MODE);
			}
			else if (source == imageBlenderFrame.actions.eraserTool) {
				preview.setMode(ImageBlenderPreview.ERASER_MODE);
			}
			else if (source == imageBlenderFrame.actions.eyedropperTool) {
				preview.setMode(ImageBlenderPreview.EYEDROPPER_MODE);
			}
			else if (source == imageBlenderFrame.actions.shapesTool) {
				preview.setMode(ImageBlenderPreview.SHAPES_MODE);
			}
			else if (source == imageBlenderFrame.actions.saveImage) {
				// Put this in a thread so that we don't block other stuff.
				Thread t = new SaveImageThread(this);
				// Saving runs on a SaveImageThread, so this call returns at once; that thread
				// locks the frame's buttons and unlocks them itself.
				t.start();
			}
			else if (source == imageBlenderFrame.actions.saveImageAs) {
				// Put this in a thread so that we don't block other stuff.
				Thread t = new Thread() {
					public void run() {
						imageBlenderFrame.lockButtons();
						try {
							imageBlenderFrame.saveAs();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						finally {
							imageBlenderFrame.unlockButtons();
						}
					}
				};
				t.start();
			}
			else if (source == imageBlenderFrame.actions.saveImageAs) {
				// Put this in a thread so that we don't block other stuff.
				Thread t = new Thread() {
					public void run() {
						imageBlenderFrame.lockButtons();
						try {
							imageBlenderFrame.saveAs();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						finally {
							imageBlenderFrame.unlockButtons();
						}
					}
				};
				t.start();
			}
			else if (source == imageBlenderFrame.actions.saveImageAsTemplate) {
				// Put this in a thread so that we don't block other stuff.
				Thread t = new Thread() {
					public void run() {
						imageBlenderFrame.lockButtons();
						try {
							imageBlenderFrame.saveAsTemplate();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						finally {
							imageBlenderFrame.unlockButtons();
						}
					}
				};
				t.start();
			}
			else if (source == imageBlenderFrame.actions.openImage) {
				// Open runs on the calling thread, so this branch returns only after open() does;
				// failures go to ErrorManager, and buttons are unlocked either way.
				imageBlenderFrame.lockButtons();
				try {
					imageBlenderFrame.open();
				}
				catch (Exception ex) {
					ErrorManager.println(ex);
				}
				finally {
					imageBlenderFrame.unlockButtons();
				}
			}
			else if (source == imageBlenderFrame.actions.openTemplate) {
				imageBlenderFrame.lockButtons();
				try {
					imageBlenderFrame.openTemplate();
				}
				catch (Exception ex) {
					ErrorManager.println(ex);
				}
				finally {
					imageBlenderFrame.unlockButtons();
				}
			}
			else if (source == imageBlenderFrame.actions.closeImage) {
				imageBlenderFrame.unselectControls();
				WindowManager.tryToClose(
					imageBlenderFrame.getDocumentEditor(),
					true);
			}
			else if (source == imageBlenderFrame.actions.revert) {
				imageBlenderFrame.unselectControls();
				imageBlenderFrame.lockButtons();
				// An IOException is reported through ErrorManager, and buttons are unlocked either way.
				try {
					imageBlenderFrame.getDocumentEditor().revertFile();
				}
				catch (IOException iox) {
					ErrorManager.println(iox);
				}
				finally {
					imageBlenderFrame.unlockButtons();
				}
			}
			else if (source == imageBlenderFrame.actions.magnifyTool) {
				preview.setMode(ImageBlenderPreview.ZOOM_IN_MODE);
			}
			else if (source == imageBlenderFrame.actions.openP4LImage) {
				// The flag is set before the browser is shown, so the clipart branch later opens
				// the picked image as its own document.
				imageBlenderFrame.addPicsImageAsPage = true;
				imageBlenderFrame.showP4LBrowser();
			}
			else if (source == imageBlenderFrame.actions.addP4LImage) {
				imageBlenderFrame.addPicsImageAsPage = false;
				imageBlenderFrame.showP4LBrowser();
			}
			else if (source == imageBlenderFrame.actions.newImage) {
				imageBlenderFrame.addCanvas(null, null, "Unknown");
			}
			else if (source == imageBlenderFrame.actions.printAll) {
				// Every VisualCanvas is uncached while the frame is blocked. After the print
				// dialog returns, every canvas except the current one is cached again, so the
				// current canvas is left uncached.
				imageBlenderFrame.unselectControls();
				imageBlenderFrame.lockButtons();
				imageBlenderFrame.block();
				Paintable[] r =
					imageBlenderFrame.getCanvases();
				// Sized one less than r because it keeps every canvas except the current one; this
				// relies on the current canvas appearing exactly once among the frame's canvases.
				Paintable[] cacheTheseLater = new Paintable[ r.length - 1];
				int c = 0;
				VisualCanvas currentCanvas = 
					imageBlenderFrame.getCanvas();
				for (int a = 0; a < r.length; a++) {
					if (r[a] instanceof VisualCanvas) {
						VisualCanvas vc= (VisualCanvas) r[a];
						vc.uncache();
					}
					if (r[a] != currentCanvas) {
						cacheTheseLater[c++] = r[a];
					}
				}
				imageBlenderFrame.unBlock();
				try {
					PrintPageDialog ppd = new PrintPageDialog(
						imageBlenderFrame,
						r,
						false);
					ppd.setVisible(true);
					// Re-caching runs only if the dialog returns without throwing; an exception
					// skips it and is reported through ErrorManager.
					for (int a = 0; a < cacheTheseLater.length; a++) {
						if (cacheTheseLater[a] instanceof VisualCanvas) {
							((VisualCanvas) cacheTheseLater[a]).cache();
						}
					}
				}
				catch (Exception ex) {
					ErrorManager.println(ex);
				}
				finally {
					imageBlenderFrame.unlockButtons();
				}
			}
			else if (source == imageBlenderFrame.actions.print) {
				imageBlenderFrame.unselectControls();
				imageBlenderFrame.lockButtons();
				try {
					// Prints only the current canvas and passes true as the last argument, whereas
					// printAll passes every canvas and false.
					Paintable[] r = new Paintable[]{canvas};
					PrintPageDialog ppd =
						new PrintPageDialog(imageBlenderFrame, r, true);
					ppd.setVisible(true);
				}
				catch (Exception ex) {
					ErrorManager.println(ex);
				}
				finally {
					imageBlenderFrame.unlockButtons();
				}
			}
			else if (source == imageBlenderFrame.actions.selectAll) {
				int ctr = 0;
				Object[] list;
				if (preview.isTreatingCanvasAsObject()) {
					list = new Object[1 + canvas.getChildCount()];
					list[ctr++] = canvas;
				}
				else {
					list = new Object[canvas.getChildCount()];
				}
				for (int a = 0; a < canvas.getChildCount(); a++)
					list[ctr++] = canvas.getChildAt(a);
				selectionModel.setSelection(list);
			}
			else if (source == imageBlenderFrame.actions.preferences) {
				imageBlenderFrame.showPreferences();
			}
			else if (source == imageBlenderFrame.actions.exportImage) {
				imageBlenderFrame.unselectControls();
				imageBlenderFrame.exportPage();
			}
			else if (
				source
				==	imageBlenderFrame.actions.changeColorSwatchesPrimary) {
				// The swatch items pass fixed set indices to updateColorWells: 0 to 6 for primary
				// through sky, 8 for fire, and 97 and 98 for the two complementary sets.
				imageBlenderFrame.updateColorWells(0);
			}
			else if (
				source
				==	imageBlenderFrame.actions.changeColorSwatchesAutumn) {
				imageBlenderFrame.updateColorWells(1);
			}
			else if (
				source
				==	imageBlenderFrame.actions.changeColorSwatchesPastels) {
				imageBlenderFrame.updateColorWells(2);
			}
			else if (
				source
				==	imageBlenderFrame.actions.changeColorSwatchesGrass) {
				imageBlenderFrame.updateColorWells(3);
			}
			else if (
				source
				==	imageBlenderFrame.actions.changeColorSwatchesDirt) {
				imageBlenderFrame.updateColorWells(4);
			}
			else if (
				source
				==	imageBlenderFrame.actions.changeColorSwatchesWater) {
				imageBlenderFrame.updateColorWells(5);
			}
			else if (
				source
				==	imageBlenderFrame.actions.changeColorSwatchesSky) {
				imageBlenderFrame.updateColorWells(6);
			}
			else if (
				source
				==	imageBlenderFrame.actions.changeColorSwatchesFire) {
				imageBlenderFrame.updateColorWells(8);
			}
			else if (
				source
				==
					imageBlenderFrame.actions
						.changeColorSwatchesComplementaryCurrent) {
				imageBlenderFrame.updateColorWells(97);
			}
			else if (
				source
				==
					imageBlenderFrame.actions
						.changeColorSwatchesComplementaryImage) {
				imageBlenderFrame.updateColorWells(98);
			}
			else if (
				source
				==
					imageBlenderFrame.actions.changeColorLoadSwatches) {
				// Loading and saving swatches run on new threads, passing true to checkForColors
				// and false to saveColors; neither one locks the frame's buttons.
				Thread t = new Thread() {
					public void run() {
						ImageBlenderFrame.SystemColors.checkForColors(
							true,
							imageBlenderFrame);
					}
				};
				t.start();
			}
			else if (
				source
				==
					imageBlenderFrame.actions.changeColorSaveSwatches) {
				Thread t = new Thread() {
					public void run() {
						ImageBlenderFrame.SystemColors.saveColors(
							false,
							imageBlenderFrame);
					}
				};
				t.start();
			}
			else if (source == imageBlenderFrame.actions.lpNew) {
				imageBlenderFrame.unselectControls();
				// addIndexSelected is set before the add call below, so that call sees it set.
				imageBlenderFrame.addIndexSelected = true;
				VisualCanvasPanel vcp =
					imageBlenderFrame.getVisualCanvasPanel();
				BufferedImage b;
				// In NO_MODE, the new layer is a 1x1 ARGB image; in any other mode, it is a
				// canvas-sized ARGB image from ImageUtilities.checkoutImage.
				if (vcp.getMode() == VisualCanvasPanel.NO_MODE) {
					b = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
				}
				else {
					b =
						ImageUtilities.checkoutImage(
							imageBlenderFrame.getCanvas().getWidth(),
							imageBlenderFrame.getCanvas().getHeight(),
							BufferedImage.TYPE_INT_ARGB,
							true);
				}
				VisualImage v = new VisualImage(b);
				// The name counts existing children: with three layers on the canvas, the new one
				// is "Layer 4".
				v.setName(
					"Layer "
					+	(imageBlenderFrame.getCanvas().getChildCount() + 1));
				imageBlenderFrame.add(v, null);
			}
			else if (source == imageBlenderFrame.actions.lpDuplicate) {
				imageBlenderFrame.unselectControls();
				Object lead =
					imageBlenderFrame.getSelectionModel().getLeadingSelection();
				// Nothing happens without a leading selection. Otherwise, each selected object,
				// which must be a VisualMember, is cloned, named with " Copy" appended (so "Layer
				// 2" becomes "Layer 2 Copy") and added, with addIndexSelected set again before
				// each add.
				if (lead != null) {
					Object[]
						sel = imageBlenderFrame.getSelectionModel().getSelection();
					for (int i = 0; i < sel.length; i++) {
						imageBlenderFrame.addIndexSelected = true;
						VisualMember vc = (VisualMember)((VisualMember)sel[i]).clone();
						vc.setName(((VisualMember)sel[i]).getName() + " Copy");
						imageBlenderFrame.add(vc, null);
					}
				}
			}
			else if (source == imageBlenderFrame.actions.lpDelete) {
				imageBlenderFrame.unselectControls();
				imageBlenderFrame.deleteSelection(false);
			}
			else if (source == imageBlenderFrame.actions.addImageFile) {
				imageBlenderFrame.addClipart(null);
			}
			else if (source == imageBlenderFrame.actions.addImageLibrary) {
				// The library dialog is created once on first use and then reused.
				if (imageBlenderFrame.libraryDialog == null) {
					imageBlenderFrame.libraryDialog =
						new ImageBlenderLibraryDialog(imageBlenderFrame);
				}
				imageBlenderFrame.libraryDialog.show();
			}
			else if (
				source == imageBlenderFrame.actions.size
				||	source == imageBlenderFrame.imageSizeItem) {
				// Both the size action and the image-size menu item open the same lazily created
				// dimension editor, after forcing the canvas panel into NO_MODE.
				if (imageBlenderFrame.ibCanvasDimensionEditor == null) {
					imageBlenderFrame.ibCanvasDimensionEditor =
						new IBCanvasDimensionEditor(imageBlenderFrame);
				}
				VisualCanvasPanel vcp =
					imageBlenderFrame.getVisualCanvasPanel();
				vcp.setMode(VisualCanvasPanel.NO_MODE);
				imageBlenderFrame.ibCanvasDimensionEditor.showDialog();
			}
			else if (source == imageBlenderFrame.imageColorOffItem) {
				// The on and off items are kept opposite: choosing either one sets the canvas fill
				// to active exactly when the on item ends up selected, then sets the other item to
				// the inverse.
				imageBlenderFrame.setCanvasFillActive(
					!imageBlenderFrame.imageColorOffItem.isSelected());
				imageBlenderFrame.imageColorOnItem.setSelected(
					!imageBlenderFrame.imageColorOffItem.isSelected());
			}
			else if (source == imageBlenderFrame.imageColorOnItem) {
				imageBlenderFrame.setCanvasFillActive(
					imageBlenderFrame.imageColorOnItem.isSelected());
				imageBlenderFrame.imageColorOffItem.setSelected(
					!imageBlenderFrame.imageColorOnItem.isSelected());
			}
			else if (source == imageBlenderFrame.imageColorChooseItem) {
				imageBlenderFrame.setCanvasFill();
			}
			else if (source == imageBlenderFrame.horizontalItem) {
				// The four canvas transforms pass fixed codes: 0 for horizontal, 1 for vertical, 3
				// for clockwise and 2 for counter-clockwise.
				imageBlenderFrame.transformCanvas(0);
			}
			else if (source == imageBlenderFrame.verticalItem) {
				imageBlenderFrame.transformCanvas(1);
			}
			else if (source == imageBlenderFrame.clockwiseItem) {
				imageBlenderFrame.transformCanvas(3);
			}
			else if (source == imageBlenderFrame.counterClockwiseItem) {
				imageBlenderFrame.transformCanvas(2);
			}
		}
		finally {
			// Release control
			synchronized (actionsBeingPerformedLock) {
				// Runs for every event that passed the gate, including early returns and
				// exceptions from the branches, so the counter goes back to its value before this
				// call.
				actionsBeingPerformed--;
			}
		}
	}

}
