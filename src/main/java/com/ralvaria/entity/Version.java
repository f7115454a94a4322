package com.ralvaria.entity;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * The newest app version on the server (versionName) and the link to its apk (linkName).
 */
public class Version {

	private String versionName;
	/**
	 * Null when the reply could not be parsed at all.
	 */
	private String linkName;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * The version name of the installed app.
	 */
	public String getVersionNames(Context context) throws NameNotFoundException {
		// Flags 0 asks only for the basic package data of the app itself.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

}
