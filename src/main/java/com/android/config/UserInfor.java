/*
 * Holds the current user's session strings in mutable statics, which start empty.
 */
package com.android.config;

public class UserInfor {

	public static String authKey="";
	public static String username="";
	public static String userid="";
    public static String assionid="";
	
}
