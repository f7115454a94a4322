// Stand-in for the map SDK's TextOverlay: keeps text labels; they are not drawn.
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class TextOverlay extends Overlay {

	private ArrayList<TextItem> texts = new ArrayList<TextItem>();

	public TextOverlay(MapView mapView) {
	}

	public void addText(TextItem item) {
		texts.add(item);
	}
}
