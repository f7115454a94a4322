// Stand-in for the map SDK's MKPoiResult (type only: no search of this kind is made).
package com.baidu.mapapi.search;

public class MKPoiResult {
}
