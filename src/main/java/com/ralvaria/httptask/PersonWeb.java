package com.ralvaria.httptask;

import com.android.factory.HttpClientFactory;
import com.android.httptask.DefaultSecurityHttpInfo;
import com.android.httptask.HttpClientInterface;
import com.android.httptask.HttpParams;
import com.android.httptask.InterfaceHttpPostInfo;
import com.android.httptask.SecurityKey;
import com.android.util.ErrorCode;
import com.android.util.JsonTools;
import com.android.util.Logx;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.entity.LocationInfo;
import com.ralvaria.entity.Permission;
import com.ralvaria.entity.UserInfo;
import com.ralvaria.entity.WebResult;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's own data on the server: password and push range, name and phone, photo,
 * location and the list of listing-type permissions.
 */
public class PersonWeb {

	/**
	 * Changes the password (sourcePassword and newPassword) and/or the push range (range). Fields
	 * left null are not sent. Never returns null.
	 */
	public WebResult editUserPassword(UserInfo info){
		// The names and values are paired by position, so both arrays must keep the same length
		// and order.
		return getWebResult(request("doJsonEditUserPassword.action",new String[]{"userid","source_password","new_password","range"},
				new Object[]{info.getUserId(),info.getSourcePassword(),info.getNewPassword(),info.getRange()},
				StaticGlobalInfo.getKey(),new DefaultSecurityHttpInfo()));
	}

	/**
	 * Saves the user's name and phone. Never returns null.
	 */
	public WebResult uploadUserInfo(UserInfo info){
		return getWebResult(request("doJsonEditUserInfo.action",new String[]{"userid","name","phone"},
				new Object[]{info.getUserId(),info.getName(),info.getPhone()},StaticGlobalInfo.getKey(),new DefaultSecurityHttpInfo()));
	}

	/**
	 * Uploads the local picture at info.getPhotoUrl() as the user's photo. On success the result's
	 * photoUrl is the server's relative path of the picture. Never returns null.
	 */
	public WebResult uploadUserPhoto(UserInfo info){
		return getWebResult(request("doJsonAddUserPhoto.action",new String[]{"userid"},new Object[]{info.getUserId()},
				StaticGlobalInfo.getKey(),new PhotoHttpInfo(info.getPhotoUrl())));
	}

	/**
	 * Uploads one location fix of the user. Never returns null.
	 */
	public WebResult uploadLocationInfo(LocationInfo location){
		// pos_x carries the latitude and pos_y the longitude; the two arrays must stay in step,
		// one value per name.
		return getWebResult(request("doJsonSaveLocation.action",new String[]{"userid","location_id","location_type","request_time",
				"pos_x","pos_y","radius","address","province","city","district","save_time"},
				new Object[]{location.getUserId(),location.getLocationId(),location.getLocationType(),location.getRequestTime(),
				location.getLatitude(),location.getLongitude(),location.getRadius(),location.getAddress(),location.getProvince(),
				location.getCity(),location.getDistrict(),location.getSaveTime()},StaticGlobalInfo.getKey(),new DefaultSecurityHttpInfo()));
	}

	/**
	 * The user's permission per listing type; null when the reply is not a list.
	 */
	public ArrayList<Permission> getPermissionStatusList(String userId){
		try {
			return getPermissions(getPermissionReply(userId));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same as getPermissionStatusList, but a reply that is not a list gives a single Permission
	 * with resultType 1 whose result holds the reply's flag, info and desc, like the marker item
	 * of HouseWeb's lists.
	 */
	public ArrayList<Permission> getPermissionStatusList2(String userId){
		// The reply is read before the try so that the catch can still turn the same text into a
		// WebResult.
		String json=getPermissionReply(userId);
		try {
			return getPermissions(json);
		} catch (JSONException e) {
			e.printStackTrace();
			Permission permission=new Permission();
			permission.setResultType(1);
			// If the reply is not a JSON object either, getWebResult sets flag "error" with the
			// unknown-error message.
			permission.setResult(getWebResult(json));
			ArrayList<Permission> permissions=new ArrayList<Permission>();
			permissions.add(permission);
			return permissions;
		}
	}

	private String getPermissionReply(String userId){
		return request("doJsonGetUserAuthor.action",new String[]{"userid"},new Object[]{userId},StaticGlobalInfo.getKey(),
				new DefaultSecurityHttpInfo());
	}

	private ArrayList<Permission> getPermissions(String json) throws JSONException{
		JSONArray array=new JSONArray(json);
		ArrayList<Permission> permissions=new ArrayList<Permission>();
		// Items keep the server's order, and an empty array gives an empty list rather than null.
		for(int i=0;i<array.length();i++){
			JSONObject obj=array.getJSONObject(i);
			Permission permission=new Permission();
			permission.setTypeName(JsonTools.getString(obj, "typename"));
			permission.setAuthorStatus(JsonTools.getString(obj, "author_status"));
			permissions.add(permission);
		}
		return permissions;
	}

	/**
	 * Posts one action the way HouseWeb does and returns the reply text. LoginWeb and ConfigWeb
	 * use it too.
	 */
	static String request(String action,String[] names,Object[] values,SecurityKey key,InterfaceHttpPostInfo httpInfo){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition(action);
		httpParams.setPost(true);
		httpParams.setKey(key);
		httpParams.setParametersName(names);
		httpParams.setParametersValue(values);
		client.setHttpInfo(httpInfo);
		// The cast assumes the client returns the reply as a String.
		String json=(String) client.getClient(httpParams);
		Logx.d("json:"+json);
		return json;
	}

	/**
	 * Reads flag, info, desc and photo_url of a reply. A reply that is not a JSON object gives flag
	 * "error" with the unknown-error message, so the result is never null.
	 */
	static WebResult getWebResult(String json){
		WebResult result=new WebResult();
		try {
			// Any text that is not a JSON object, the empty string included, throws here and takes
			// the error branch.
			JSONObject obj=new JSONObject(json);
			result.setFlag(JsonTools.getString(obj, "flag"));
			result.setInfo(JsonTools.getString(obj, "info"));
			result.setDescription(JsonTools.getString(obj, "desc"));
			result.setPhotoUrl(JsonTools.getString(obj, "photo_url"));
		} catch (JSONException e) {
			e.printStackTrace();
			result.setFlag("error");
			result.setInfo(ErrorCode.getErrorMessage(ErrorCode.ERROR_CODE_ERROR));
		}
		return result;
	}

	/**
	 * DefaultSecurityHttpInfo's request with the local picture added as the file part "fileimg",
	 * as HouseWeb sends house photos. A path that is no file is left out, and the server then
	 * refuses the upload.
	 */
	private static class PhotoHttpInfo extends DefaultSecurityHttpInfo {
		private String path;

		PhotoHttpInfo(String path){
			this.path=path;
		}

		@Override
		public HttpPost getHttpPost(HttpParams httpInfo) {
			// The base request is built first. The cast depends on it carrying a MultipartEntity;
			// any other entity throws ClassCastException.
			HttpPost httpPost=super.getHttpPost(httpInfo);
			// A null path, a missing file or a directory adds no part.
			if(path!=null&&new File(path).isFile()){
				((MultipartEntity) httpPost.getEntity()).addPart("fileimg", new FileBody(new File(path)));
			}
			return httpPost;
		}
	}
}
