/*
 * Maps the texture combo box's selected name to a GIF image bundled beside the Texture class. When
 * that URL differs from the filter's current texture, it stores the URL and notifies the editor's
 * listeners, holding the editor's adjustingControls flag meanwhile.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.Texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.event.ChangeEvent;

/** Action listener for texture filter panel.
*/
class TexturePanelActionListener implements ActionListener {
	final TextureEditor.SimplePanel panel;
	
	TexturePanelActionListener(TextureEditor.SimplePanel panel) {
		this.panel = panel;
	}
	
	// ActionListener implementation ______________________________
	
	/** Updates chosen texture */
	public void actionPerformed(ActionEvent e) {
		if (panel.editor.adjustingControls) return;
		panel.editor.adjustingControls = true;
				
		String sel = (String)panel.texturesBox.getSelectedItem();
		URL url = null;
		
		// Each of the six names resolves through Class.getResource relative to Texture's package;
		// any other name leaves url null.
		if (sel.equals(TextureEditor.BRICKS1)) {
			url = Texture.class
				.getResource("resources/textures/bricks1.gif");
		} else if (sel.equals(TextureEditor.BRICKS2)) {
			url = Texture.class
				.getResource("resources/textures/bricks2.gif");
		} else if (sel.equals(TextureEditor.BURLAP)) {
			url = Texture.class
				.getResource("resources/textures/burlap.gif");
		} else if (sel.equals(TextureEditor.METALSKID)) {
			url = Texture.class
				.getResource("resources/textures/metalskid.gif");
		} else if (sel.equals(TextureEditor.STUCCO)) {
			url = Texture.class
				.getResource("resources/textures/stucco.gif");
		} else if (sel.equals(TextureEditor.WOODGRAIN)) {
			url = Texture.class
				.getResource("resources/textures/woodgrain.gif");
		}
		
		// A null URL (unknown name or missing resource) or an unchanged URL leaves the filter
		// alone and fires no event; otherwise the action's source is wrapped in a ChangeEvent for
		// the listeners.
		if (url != null && !url.equals(panel.editor.filter.getTexture())) {
			panel.editor.filter.setTexture(url);
			panel.editor.fireChangeListener(
				new ChangeEvent(e.getSource()));
		}
		panel.editor.adjustingControls = false;
	}
	
	// _____________________________________________________________
}
