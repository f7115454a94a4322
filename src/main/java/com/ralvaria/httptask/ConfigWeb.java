package com.ralvaria.httptask;

import com.android.httptask.DefaultSecurityHttpInfo;
import com.android.util.JsonTools;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.entity.Contfig;
import com.ralvaria.entity.Region;
import com.ralvaria.entity.WebResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The code lists and regions the app keeps in ConfigDB and RegionDB, and the daily browse
 * statistics.
 */
public class ConfigWeb {

	/**
	 * Uploads how many houses the user browsed on date (yyyy-MM-dd). Never returns null.
	 */
	public WebResult uploadStatisticsHouse(String userId,String date,String count){
		// Signed with the key stored at sign-in, so call this only after LoginWeb.login has
		// succeeded. The count travels as text.
		return PersonWeb.getWebResult(PersonWeb.request("doJsonSaveStatistics.action",new String[]{"userid","date","count"},
				new Object[]{userId,date,count},StaticGlobalInfo.getKey(),new DefaultSecurityHttpInfo()));
	}

	/**
	 * Every entry of every code list; null when the reply is not a list.
	 */
	public ArrayList<Contfig> getConfigList(){
		ArrayList<Contfig> configs=new ArrayList<Contfig>();
		try {
			// A reply that is not a JSON array throws JSONException here, and the method returns
			// null.
			JSONArray array=new JSONArray(PersonWeb.request("doJsonGetConfig.action",null,null,StaticGlobalInfo.getKey(),
					new DefaultSecurityHttpInfo()));
			// One malformed element aborts the whole loop, so a partial list is never returned.
			for(int i=0;i<array.length();i++){
				JSONObject obj=array.getJSONObject(i);
				Contfig config=new Contfig();
				// Both keys become Integers. ConfigDB matches spinner entries on pk_defdoclist
				// with ==, which compares the int values.
				config.setPkDefdoc(JsonTools.StringToInteger(obj, "pk_defdoc"));
				config.setDocCode(JsonTools.getString(obj, "doccode"));
				config.setDocName(JsonTools.getString(obj, "docname"));
				config.setPkDefdoclist(JsonTools.StringToInteger(obj, "pk_defdoclist"));
				config.setIsStatus(JsonTools.getString(obj, "isstatus"));
				config.setDescribe(JsonTools.getString(obj, "describe"));
				configs.add(config);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return configs;
	}

	/**
	 * Every region; top-level regions have parentId "0". Null when the reply is not a list.
	 */
	public ArrayList<Region> getRegionList(){
		// Parsed all or nothing, the same as getConfigList.
		ArrayList<Region> regions=new ArrayList<Region>();
		try {
			JSONArray array=new JSONArray(PersonWeb.request("doJsonGetRegion.action",null,null,StaticGlobalInfo.getKey(),
					new DefaultSecurityHttpInfo()));
			for(int i=0;i<array.length();i++){
				JSONObject obj=array.getJSONObject(i);
				Region region=new Region();
				region.setRegionId(JsonTools.getString(obj, "region_id"));
				region.setRegionName(JsonTools.getString(obj, "region_name"));
				region.setParentId(JsonTools.getString(obj, "parent_id"));
				region.setPath(JsonTools.getString(obj, "path"));
				region.setLeaf(JsonTools.getBoolean(obj, "is_leaf"));
				regions.add(region);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return regions;
	}
}
