/*
 * Keeps process-wide mutable server settings in static fields: host names, base URLs for data and
 * pictures, an XMPP port and an online flag. It also holds fixed broadcast strings and numeric
 * tags. Every setter changes the value for all callers at once.
 */
package com.android.config;

public class ConstantDefine {

	public static final String REFLASH_COMMNICATE = "com.xty.refresh";
	public static final String FISH_CHATACTIVITY = "com.xty.fish";

	public static final String FOOTTOP = "top";
	public static final String FOOTMIDDLE = "middle";
	public static final String FOOTFOOT = "foot";
	public static final int HE = 0;
	public static final int ME = 1;
	
	
	public static final int KEFU_CONTACT=100;
	public static final int FRIEND_CONTACT=1;
	public static final int BINGREN_CONTACT=1000;
	public static final int YISHEGN_CONTACT=3;
	
	
	
	public static String getServerLocalName() {
		return serverLocalName;
	}
	public static void setServerLocalName(String serverLocalName) {
		ConstantDefine.serverLocalName = serverLocalName;
	}
	
	public static boolean isOnline() {
		return online;
	}
	public static void setOnline(boolean online) {
		ConstantDefine.online = online;
	}
	private static String localIPAddress="www.house.example";
	public static String serverLocalName="user@server-pc";
	public static boolean online=false;

	/**
	 * basePath and basePicturePath start out equal, but only basePath's setter adds the scheme,
	 * port and path; setBasePicturePath stores its argument as given.
	 */
	private static String basePath="http://www.house.example:8080/house/";
	private static String basePicturePath="http://www.house.example:8080/house/";
	private static String basePicturePath2="http://test.house.example";
	public static String getBasePath() {
				return basePath;
	}
	public static void setBasePath(String basePath) {
		ConstantDefine.basePath ="http://"+ basePath+":8080/house/";
	}
	
	
	public static String getLocalIPAddress() {
		return localIPAddress;
	}
	public static void setLocalIPAddress(String localIPAddress) {
		ConstantDefine.localIPAddress = localIPAddress;
	}
	private static String serverName="www.house.example";
	/**
	 * Holds the port number 5222, the standard XMPP client port.
	 */
	private static int xmppHost =5222;
	
	public static int getXmppHost() {
		return xmppHost;
	}
	public static void setXmppHost(int xmppHost) {
		ConstantDefine.xmppHost = xmppHost;
	}
	public static String getServerName() {
		return serverName;
	}
	public static void setServerName(String serverName) {
		ConstantDefine.serverName = serverName;
	}
	
		
		public static String getBasePicturePath() {
			return basePicturePath;
		}
		public static void setBasePicturePath(String basePicturePath) {
			ConstantDefine.basePicturePath = basePicturePath;
		}
		public static String getBasePicturePath2() {
			return basePicturePath2;
		}
		public static void setBasePicturePath2(String basePicturePath2) {
			ConstantDefine.basePicturePath2 = basePicturePath2;
		}
		

}
