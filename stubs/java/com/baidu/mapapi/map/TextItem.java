// Stand-in for the map SDK's TextItem: a text label at a point.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class TextItem {

	public Symbol.Color fontColor;
	public Symbol.Color bgColor;
	public int fontSize;
	public int align;
	public String text;
	public GeoPoint pt;
}
