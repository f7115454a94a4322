// Stand-in for the map SDK's LocationData (type only).
package com.baidu.mapapi.map;

public class LocationData {
}
