// Stand-in for the map SDK's PopupOverlay (type only).
package com.baidu.mapapi.map;

public class PopupOverlay {
}
