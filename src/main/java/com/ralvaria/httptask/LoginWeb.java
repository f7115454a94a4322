package com.ralvaria.httptask;

import com.android.config.ConstantDefine;
import com.android.httptask.DefaultSecurityHttpInfo;
import com.android.httptask.SecurityKey;
import com.android.util.JsonTools;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.entity.UserInfo;
import com.ralvaria.entity.Version;
import com.ralvaria.entity.WebResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in and the app version offered for download.
 */
public class LoginWeb {

	/**
	 * Signs in with the account's own key (StaticGlobalInfo has none yet). The map always holds
	 * "result" (a WebResult with flag, info and description); on success also "user", the
	 * UserInfo of the account, whose userId then goes into StaticGlobalInfo's key.
	 */
	public HashMap<String, Object> login(String account, String password, String uuid){
		// Signed with a key built from account, password and uuid, because no stored key exists
		// before sign-in.
		String json=PersonWeb.request("doJsonLogin.action",new String[]{"account","password"},new Object[]{account,password},
				new SecurityKey(account,password,uuid),new DefaultSecurityHttpInfo());
		HashMap<String, Object> map=new HashMap<String, Object>();
		WebResult result=PersonWeb.getWebResult(json);
		map.put("result", result);
		// The user is parsed only on a success flag. If that parse fails, the map holds "result"
		// alone even though its flag says success.
		if("success".equals(result.getFlag())){
			try {
				JSONObject obj=new JSONObject(json);
				UserInfo user=new UserInfo();
				user.setUserId(JsonTools.getString(obj, "userid"));
				user.setUserName(account);
				// Keeps the plain password in the returned UserInfo.
				user.setPassword(password);
				user.setName(JsonTools.getString(obj, "name"));
				user.setPhotoUrl(JsonTools.getString(obj, "photo_url"));
				user.setCompanyName(JsonTools.getString(obj, "company_name"));
				user.setPlace(JsonTools.getString(obj, "place"));
				user.setPhone(JsonTools.getString(obj, "phone"));
				user.setValidity(JsonTools.getString(obj, "validity"));
				user.setRange(JsonTools.getString(obj, "range"));
				map.put("user", user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * The newest version for the client type (the app sends "3"): versionName, and linkName, the
	 * absolute URL of its apk. Both stay empty on a failed reply.
	 */
	public Version getVersionInfo(String type){
		String json=PersonWeb.request("doJsonGetVersion.action",new String[]{"type"},new Object[]{type},StaticGlobalInfo.getKey(),
				new DefaultSecurityHttpInfo());
		Version version=new Version();
		try {
			// If the reply is not JSON, both fields stay null.
			JSONObject obj=new JSONObject(json);
			String link=JsonTools.getString(obj, "link_url");
			version.setVersionName(JsonTools.getString(obj, "version_name"));
			// An empty link stays empty. Any other link gets the base path put in front, so the
			// server sends a path relative to it.
			version.setLinkName("".equals(link) ? link : ConstantDefine.getBasePath()+link);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return version;
	}
}
