// Stand-in for the map SDK's engine listener. The stand-in engine has no network and accepts any
// key, so it never calls these.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
