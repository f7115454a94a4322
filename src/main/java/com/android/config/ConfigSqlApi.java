/*
 * Reads the createSql statements from an XML raw resource into a static array. AndroidDataBase's
 * helper runs those statements when it first creates the database, and constructing this class is
 * what fills the array.
 */
package com.android.config;

import android.content.Context;

import com.android.util.Logx;
import com.android.utilty.XmlDomTools;

import java.io.IOException;
import java.io.InputStream;

public class ConfigSqlApi {
	private static String[] createSql;
	/**
	 * 升级库sql
	 */
	private static String[] upDbSql;

	@SuppressWarnings({ "deprecation", "resource" })
	public ConfigSqlApi(Context context, int configres) {
		InputStream is = context.getResources().openRawResource(configres);

		XmlDomTools xml = new XmlDomTools(is);
		String[] stemp = xml.getTextByTagName("createSql");
		// A missing createSql tag keeps the earlier array; upDbSql is filled only through its
		// setter.
		if (stemp != null) {
			createSql = stemp;
		} 
		/**close inputStream**/
		try {
			is.close();
		} catch (IOException e) {
			Logx.e(e.getMessage());
		}
	}
	/**
	 * @return the createSql
	 */
	public static String[] getCreateSql() {
		return createSql;
	}

	/**
	 * @param createSql the createSql to set
	 */
	public static void setCreateSql(String[] createSql) {
		ConfigSqlApi.createSql = createSql;
	}
	/**
	 * @return the upDbSql
	 */
	public static String[] getUpDbSql() {
		return upDbSql;
	}
	/**
	 * @param upDbSql the upDbSql to set
	 */
	public static void setUpDbSql(String[] upDbSql) {
		ConfigSqlApi.upDbSql = upDbSql;
	}

}
