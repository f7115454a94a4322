// Stand-in for the map SDK's Symbol: only its colour type.
package com.baidu.mapapi.map;

public class Symbol {

	public class Color {
		public int alpha;
		public int red;
		public int green;
		public int blue;
	}
}
