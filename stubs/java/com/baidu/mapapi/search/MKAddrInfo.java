// Stand-in for the map SDK's MKAddrInfo: a geocoding answer (type 0 from an address, 1 from a point).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public int type;
	public GeoPoint geoPt;
	public String strAddr;
}
