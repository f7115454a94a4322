package com.android.config;

import android.content.Context;
import android.os.Environment;

import com.android.util.Logx;
import com.android.util.StringTools;
import com.android.utilty.XmlDomTools;

import java.io.IOException;
import java.io.InputStream;

public class ConfigApi {
	/**
	 * 是否创建过文件
	 */
	private static boolean isCreat = false;
	/**
	 * 是否为调试
	 */
	private static boolean is_Debug = true;
	/**
	 * 数据库名
	 */
	private static String db_name = "";
	/**
	 * 数据库版本
	 */
	private static int db_version = 1;
	/**
	 * 创建表sql
	 */
	private static String[] createSql;
	/**
	 * 升级库sql
	 */
	private static String[] upDbSql;
	/**
	 * 返回版本更档日志文件
	 */
	private static String logfile = "ralvaRia/logx.txt";
	/**
	 * 配置名(英文)
	 */
	private static String[] configName;
	/**
	 * 配置名称(中文)
	 */
	private static String[] configNameCN;
	/**
	 * 配置名对应的值
	 */
	private static String[] configVB;
	private static boolean isopenfire;
	private static  boolean  isbdpush;
	private static String personImagePath;
	private static String houseImagePath;
	public static String getLogxFile() {
		return logfile;
	}

	/**
	 * Only the first text of each scalar tag is used, while configVB and configNameCN take the
	 * whole list of matches.
	 */
	@SuppressWarnings({ "deprecation", "resource" })
	public ConfigApi(Context context, int configres) {
		InputStream is = context.getResources().openRawResource(configres);

		XmlDomTools xml = new XmlDomTools(is);
		String[] stemp = xml.getTextByTagName("debug");
		if (stemp == null) {
			Logx.e("is_debug is null");
		} else {
			// Any text other than "true" or "false" is logged and keeps the current flag, which
			// starts as true.
			if ("true".equals(stemp[0]))
				is_Debug = true;
			else if ("false".equals(stemp[0]))
				is_Debug = false;
			else
				Logx.e("is_debug is not boolean");

		}
		
		stemp = xml.getTextByTagName("openfire");
		if (stemp == null) {
			Logx.e("dbname is null");
		} else {
			// An empty or null first value is logged; text other than "true" or "false" leaves
			// isopenfire unchanged, which is false by default.
			if (stemp[0] != null && !stemp[0].equals("")) {
				String openfire=stemp[0];
				if ("true".equals(openfire))
					isopenfire = true;
				else if ("false".equals(openfire))
					isopenfire = false;
				
			} else {
				Logx.e("dbname is null");
			}
		}
		

		stemp = xml.getTextByTagName("dbname");
		if (stemp == null) {
			Logx.e("dbname is null");
		} else {
			if (stemp[0] != null && !stemp[0].equals("")) {
				db_name = stemp[0];
			} else {
				Logx.e("dbname is null");
			}
		}

		stemp = xml.getTextByTagName("dbversion");
		if (stemp == null) {
			Logx.e("dbversion is null");
		} else {
			// The version is parsed only when StringTools.isNumber accepts the text; otherwise
			// db_version keeps its current value, 1 by default.
			if (!StringTools.isNumber(stemp[0])) {
				Logx.e("dbversion is not number");
			} else {
				db_version = Integer.parseInt(stemp[0]);
			}
		}

		stemp = xml.getTextByTagName("personImage");
		if (stemp == null) {
			Logx.e("dbversion is null");
		} else {
			// Stored as given; getPersonImagePath returns it without the storage prefix that
			// getHouseImagePath adds.
			personImagePath = stemp[0];
		}
		
		stemp = xml.getTextByTagName("houseImage");
		if (stemp == null) {
			Logx.e("dbversion is null");
		} else {
			houseImagePath = stemp[0];
		}
		
		stemp = xml.getTextByTagName("configVB");
		if (stemp != null) {
			configVB = stemp;
		} else {
			Logx.e("configVB is null");
		}

		stemp = xml.getTextByTagName("configNameCN");
		if (stemp != null) {
			configNameCN = stemp;
		} else {
			Logx.e("configNameCN is null");
		}
		/**close inputStream**/
		if(is!=null){
			try {
				is.close();
			} catch (IOException e) {
				Logx.e(e.getMessage());
			}
		}
		// Marks that the constructor has run; isCreat() exposes this flag.
		isCreat = true;

		stemp = xml.getTextByTagName("configVersions");
		if (stemp != null) {
			versions = stemp[0];
		} else {
			Logx.e("versions is null");
		}

	}

	public static String[] getConfigNameCN() {
		return configNameCN;
	}

	public static String[] getCreateSql() {
		return createSql;
	}

	public static String[] getUpDbSql() {
		return upDbSql;
	}

	public static boolean isDebug() {
		return is_Debug;
	}

	public static String getDbname() {
		return db_name;
	}

	public static int getDbversion() {
		return db_version;
	}

	public static String[] getConfigName() {
		return configName;
	}

	public static String[] getConfigVB() {
		return configVB;
	}

	public static boolean isCreat() {
		return isCreat;
	}

	/**
	 * 图片压缩像素大小
	 */
	public static final int File2Db = 200;

	private static String versions = "1.0.0.0";

	public static String getVersions() {
		return versions;
	}
	/**
	 * Has no setter, so getPagecount always returns 12.
	 */
	private static int pagecount=12;

	/**
	 * @return the pagecount
	 */
	public static int getPagecount() {
		return pagecount;
	}
	
	public static String getSdcardPath(){
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * @return the isopenfire
	 */
	public static boolean isIsopenfire() {
		return isopenfire;
	}

	/**
	 * @param isopenfire the isopenfire to set
	 */
	public static void setIsopenfire(boolean isopenfire) {
		ConfigApi.isopenfire = isopenfire;
	}

	/**
	 * @return the isbdpush
	 */
	public static boolean isIsbdpush() {
		return isbdpush;
	}

	/**
	 * @param isbdpush the isbdpush to set
	 */
	public static void setIsbdpush(boolean isbdpush) {
		ConfigApi.isbdpush = isbdpush;
	}

	/**
	 * @return the personImagePath
	 */
	public static String getPersonImagePath() {
		return personImagePath;
	}

	/**
	 * @param personImagePath the personImagePath to set
	 */
	public static void setPersonImagePath(String personImagePath) {
		ConfigApi.personImagePath = personImagePath;
	}

	/**
	 * @return the houseImagePath
	 */
	public static String getHouseImagePath() {
		// Prepends the storage root with no separator, so the configured houseImage value must
		// start with a path separator; for example, root "/storage/emulated/0" plus "/house/"
		// gives "/storage/emulated/0/house/".
		return getSdcardPath()+houseImagePath;
	}

	/**
	 * @param houseImagePath the houseImagePath to set
	 */
	public static void setHouseImagePath(String houseImagePath) {
		ConfigApi.houseImagePath = houseImagePath;
	}
	
}
