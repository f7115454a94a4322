/*
 * Client calls for a house-listing server. Each public method fills an HttpParams with an action
 * name, the key from StaticGlobalInfo, and matching arrays of parameter names and values. It hands
 * these to a client from HttpClientFactory and parses the reply string with org.json. List calls
 * map each JSON element onto a RalvaRia; a reply that does not parse as expected becomes one
 * RalvaRia carrying a WebResult with resultType 1. Write calls return a WebResult built from the
 * reply's flag and info, and photo upload uses the nested ImageHttpInfo to send a multipart POST
 * with the image file.
 */
package com.ralvaria.httptask;

import com.android.config.ConstantDefine;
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
import com.ralvaria.entity.HouseParams;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.entity.HousePropetys;
import com.ralvaria.entity.Permission;
import com.ralvaria.entity.WebResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every method builds its own client and HttpParams on each call, so the
 * only values calls share are the static key from StaticGlobalInfo and the page size below.
 */
public class HouseWeb {
	// 返回数据条数：每页显示15条
	private static final int PAGESIZE = 15;

	/**
	 * Fetches one page of listings around a position, together with the permission entries the
	 * server sends under "author". The map holds "data" (an ArrayList of RalvaRia) and, only when
	 * the whole reply parsed, "permission" (an ArrayList of Permission). Callers must expect
	 * "permission" to be absent after a failed parse.
	 */
	public HashMap<String, Object> getHouseListPage(HouseParams params){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		// The action name chooses the server operation; ImageHttpInfo shows how it is joined to
		// the base path and fun name to form the request URL.
		httpParams.setAtition("doJsonPageHouse.action");
		httpParams.setPost(true);
		// The key is read from StaticGlobalInfo at call time rather than cached, so whatever key
		// is stored when the request is built is the one sent.
		httpParams.setKey(StaticGlobalInfo.getKey());
		// Names and values are parallel arrays matched by index: pagesize takes PAGESIZE, pageno
		// the page number, pos_x the latitude and pos_y the longitude. Reordering one array
		// without the other sends values under the wrong names.
		httpParams.setParametersName(new String[]{"pagesize","pageno","pos_x","pos_y"});
		httpParams.setParametersValue(new Object[]{PAGESIZE,params.getPageNum(),params.getLatitude(),params.getLongitude()});
			// The info object given to setHttpInfo is what turns httpParams into the HttpPost, as
			// ImageHttpInfo does, so it is set before getClient, whose result is cast to the reply
			// text.
			client.setHttpInfo(new DefaultSecurityHttpInfo());
			String json=(String) client.getClient(httpParams);
			// The raw reply is logged at debug level before any parsing, so the logged text is
			// exactly what the parser below receives.
			Logx.d("json:"+json);
			HashMap<String, Object> result=new HashMap<String, Object>();
			ArrayList<RalvaRia> houses=new ArrayList<RalvaRia>();
			ArrayList<Permission> permissions=new ArrayList<Permission>();
			try {
				JSONObject object=new JSONObject(json);
				// The houses come from the "data" array inside the reply object, unlike the other
				// list calls, which expect the reply itself to be an array.
				JSONArray array=JsonTools.getJsonArray(object, "data");
				// getJSONArray throws when "author" is missing or is not an array. That sends the
				// whole reply to the error path before any house is added, so such a reply yields
				// only the status entry.
				JSONArray permissionArray=object.getJSONArray("author");
				// Each permission keeps only author_status and typename; entries are added in the
				// server's order.
				for(int j=0;j<permissionArray.length();j++){
					JSONObject obj=permissionArray.getJSONObject(j);
					Permission permission=new Permission();
					permission.setAuthorStatus(JsonTools.getString(obj, "author_status"));
					permission.setTypeName(JsonTools.getString(obj, "typename"));
					permissions.add(permission);
				}
				for(int i=0;i<array.length();i++){
					RalvaRia houseProperty=new RalvaRia();
					JSONObject obj=array.getJSONObject(i);
					houseProperty.setHouseId(JsonTools.getString(obj, "id"));
					houseProperty.setFamilyType(JsonTools.getString(obj, "户型"));
					houseProperty.setHouseTitle(JsonTools.getString(obj, "标题"));
					houseProperty.setType(JsonTools.getString(obj, "type"));
					// The price goes by listing type: "rent" fills rentPrice and "sell" fills
					// buyPrice. Any other or missing type leaves both prices unset, even when 价格
					// is present.
					if("rent".equals(houseProperty.getType())){
						houseProperty.setRentPrice(JsonTools.getString(obj, "价格"));
					}else if("sell".equals(houseProperty.getType())){
						houseProperty.setBuyPrice(JsonTools.getString(obj, "价格"));
					}
					houseProperty.setPictureUrl(JsonTools.getString(obj, "pic_url"));
					houseProperty.setSmallRegion(JsonTools.getString(obj, "所在小区"));
					houseProperty.setBigRegion(JsonTools.getString(obj, "区域位置"));
					houseProperty.setHouseLayer(JsonTools.getString(obj, "所在层"));
					houseProperty.setTotalLayer(JsonTools.getString(obj, "总楼层"));
					houseProperty.setOrientation(JsonTools.getString(obj, "房屋朝向"));
					houseProperty.setHouseType(JsonTools.getString(obj, "房屋性质"));
					houseProperty.setTableType(JsonTools.getString(obj, "table_type"));
					houseProperty.setHouseArea(JsonTools.getString(obj, "面积"));
					houseProperty.setOwnership(JsonTools.getString(obj, "产权"));
					houseProperty.setAgeLimit(JsonTools.getString(obj, "建筑年限"));
					houseProperty.setPaymentMethod(JsonTools.getString(obj, "付款方式"));
					houseProperty.setDeposit(JsonTools.getString(obj, "押金方式"));
					houseProperty.setDecorate(JsonTools.getString(obj, "装修状况"));
					houseProperty.setHouseDevice(JsonTools.getString(obj, "屋内设备"));
					houseProperty.setDescription(JsonTools.getString(obj, "说明"));
					houseProperty.setContact(JsonTools.getString(obj, "联系方式"));
					houseProperty.setPublishDate(JsonTools.getString(obj, "发布日期"));
					// pos_x is stored as latitude and pos_y as longitude, the same pairing used
					// when the position is sent in the request.
					houseProperty.setLatitude(JsonTools.getDouble(obj, "pos_x"));
					houseProperty.setLongitude(JsonTools.getDouble(obj, "pos_y"));
					houseProperty.setDistance(JsonTools.getString(obj, "distance"));
					houseProperty.setHouseSource(JsonTools.getString(obj, "房屋来源"));
					houseProperty.setAddress(JsonTools.getString(obj, "地址"));
					houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
					houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
					houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
					houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
					// The loan flag becomes 0 only for the exact string "0"; every other string,
					// for example "1", "" or "no", becomes 1.
					houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
					houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
					houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
					houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
					houses.add(houseProperty);
				}
			} catch (JSONException e) {
				WebResult result2=new WebResult();
				try {
					JSONObject obj=new JSONObject(json);
					String flagString=JsonTools.getString(obj, "flag");
					// Both branches copy the same three keys, so the flag value itself is what
					// tells a caller whether the server reported success.
					if("success".equals(flagString)){
						result2.setFlag(flagString);
						result2.setInfo(JsonTools.getString(obj, "info"));
						result2.setDescription(JsonTools.getString(obj, "desc"));
					}else{
						result2.setFlag(flagString);
						result2.setInfo(JsonTools.getString(obj, "info"));
						result2.setDescription(JsonTools.getString(obj, "desc"));
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
					result2.setFlag("error");
					result2.setInfo(ErrorCode.getErrorMessage(ErrorCode.ERROR_CODE_ERROR));
				}
				// The status travels as a RalvaRia with resultType 1 appended to the house list.
				// Callers must test resultType before treating an entry as a listing, and any
				// houses parsed before the failure stay ahead of it.
				RalvaRia ralvaRia=new RalvaRia();
				ralvaRia.setWebResult(result2);
				ralvaRia.setResultType(1);
				houses.add(ralvaRia);
				e.printStackTrace();
				// This early return leaves out "permission", so after a failure the map has only
				// the "data" key.
				result.put("data", houses);
				return result;
			}
			result.put("data", houses);
			result.put("permission", permissions);
		return result;
	}

	/**
	 * Searches listings with the filter fields of HouseParams and returns one page. The reply must
	 * be a bare JSON array rather than the object with "data" that getHouseListPage reads.
	 */
	public ArrayList<RalvaRia> getSearchHouseListPage(HouseParams params){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonSearchHouse.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		// Values are taken in index order: pattern_type gets getRoomType, area_local getArealocal,
		// place_local getChildlocal, community_name getHouseTitle, ground_range getGroundRange,
		// area_num getArealNum, order_part getSort, prod_power getPropertyRights and source_type
		// getSource. Both pay_type slots take getPaymentType.
		httpParams.setParametersName(new String[]{"pagesize","pageno","pos_x","pos_y","house_type","type","pattern_type","area_local","place_local","pay_type","house_mny","community_name","ground_range","area_num","order_part","prod_power","pay_type","source_type"});
		httpParams.setParametersValue(new Object[]{PAGESIZE,params.getPageNum(),params.getLatitude(),params.getLongitude(),
				params.getHouseType(),params.getType(),params.getRoomType(),params.getArealocal(),
				params.getChildlocal(),params.getPaymentType(),params.getPrice(),params.getHouseTitle(),
				params.getGroundRange(),params.getArealNum(),params.getSort(),params.getPropertyRights(),
				params.getPaymentType(),params.getSource()});
		client.setHttpInfo(new DefaultSecurityHttpInfo());
		String json=(String) client.getClient(httpParams);
		Logx.d("json:"+json);
		ArrayList<RalvaRia> houses=new ArrayList<RalvaRia>();
		try {
			// A reply that is a JSON object, such as a status carrying a flag, fails here and
			// falls into the catch. That is how server-side errors reach the caller of a search.
			JSONArray array=new JSONArray(json);
			for(int i=0;i<array.length();i++){
				RalvaRia houseProperty=new RalvaRia();
				JSONObject obj=array.getJSONObject(i);
				houseProperty.setHouseId(JsonTools.getString(obj, "id"));
				houseProperty.setFamilyType(JsonTools.getString(obj, "户型"));
				houseProperty.setHouseTitle(JsonTools.getString(obj, "标题"));
				houseProperty.setType(JsonTools.getString(obj, "type"));
				// Same price rule as getHouseListPage: only "rent" and "sell" types get a price,
				// and it goes into one field or the other.
				if("rent".equals(houseProperty.getType())){
					houseProperty.setRentPrice(JsonTools.getString(obj, "价格"));
				}else if("sell".equals(houseProperty.getType())){
					houseProperty.setBuyPrice(JsonTools.getString(obj, "价格"));
				}
				houseProperty.setPictureUrl(JsonTools.getString(obj, "pic_url"));
				houseProperty.setSmallRegion(JsonTools.getString(obj, "所在小区"));
				houseProperty.setBigRegion(JsonTools.getString(obj, "区域位置"));
				houseProperty.setHouseLayer(JsonTools.getString(obj, "所在层"));
				houseProperty.setTotalLayer(JsonTools.getString(obj, "总楼层"));
				houseProperty.setHouseType(JsonTools.getString(obj, "房屋性质"));
				houseProperty.setTableType(JsonTools.getString(obj, "table_type"));
				houseProperty.setHouseArea(JsonTools.getString(obj, "面积"));
				houseProperty.setOwnership(JsonTools.getString(obj, "产权"));
				houseProperty.setOrientation(JsonTools.getString(obj, "房屋朝向"));
				houseProperty.setAgeLimit(JsonTools.getString(obj, "建筑年限"));
				houseProperty.setPaymentMethod(JsonTools.getString(obj, "付款方式"));
				houseProperty.setDeposit(JsonTools.getString(obj, "押金方式"));
				houseProperty.setDecorate(JsonTools.getString(obj, "装修状况"));
				houseProperty.setHouseDevice(JsonTools.getString(obj, "屋内设备"));
				houseProperty.setDescription(JsonTools.getString(obj, "说明"));
				houseProperty.setContact(JsonTools.getString(obj, "联系方式"));
				// Unlike getHouseListPage, this list also copies the 手机 value into mobile.
				houseProperty.setMobile(JsonTools.getString(obj, "手机"));
				houseProperty.setPublishDate(JsonTools.getString(obj, "发布日期"));
				houseProperty.setLatitude(JsonTools.getDouble(obj, "pos_x"));
				houseProperty.setLongitude(JsonTools.getDouble(obj, "pos_y"));
				houseProperty.setDistance(JsonTools.getString(obj, "distance"));
				houseProperty.setHouseSource(JsonTools.getString(obj, "房屋来源"));
				houseProperty.setAddress(JsonTools.getString(obj, "地址"));
				houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
				houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
				houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
				houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
				// Loan flag follows the same rule: only the exact string "0" maps to 0.
				houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
				houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
				houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
				houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
				houses.add(houseProperty);
			}
		}catch (JSONException e) {
			WebResult result=new WebResult();
			try {
				JSONObject obj=new JSONObject(json);
				String flagString=JsonTools.getString(obj, "flag");
				if("success".equals(flagString)){
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
					result.setDescription(JsonTools.getString(obj, "desc"));
				}else{
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
					result.setDescription(JsonTools.getString(obj, "desc"));
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
				result.setFlag("error");
				result.setInfo(ErrorCode.getErrorMessage(ErrorCode.ERROR_CODE_ERROR));
			}
			RalvaRia ralvaRia=new RalvaRia();
			ralvaRia.setWebResult(result);
			ralvaRia.setResultType(1);
			// The status entry is added after any houses already parsed, so callers that check
			// only the last element still find it.
			houses.add(ralvaRia);
			e.printStackTrace();
		}
		return houses;
	}

	/**
	 * Fetches listings relative to a position, passing getPushInfo as houseArray and getSort as
	 * order_part. No page size or page number is sent, so the number of results depends only on
	 * the server.
	 */
	public ArrayList<RalvaRia> getNewHouseListPage(HouseParams params){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonGetNewHouse.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"pos_x","pos_y","houseArray","order_part"});
		// Four names against four values; pos_x and pos_y again take latitude and longitude in
		// that order.
		httpParams.setParametersValue(new Object[]{params.getLatitude(),params.getLongitude(),params.getPushInfo(),params.getSort()});
			client.setHttpInfo(new DefaultSecurityHttpInfo());
			String json=(String) client.getClient(httpParams);
			Logx.d("json:"+json);
			ArrayList<RalvaRia> houses=new ArrayList<RalvaRia>();
			try {
				// The reply must be a bare array; an empty array gives an empty list with no
				// status entry.
				JSONArray array=new JSONArray(json);
				for(int i=0;i<array.length();i++){
					RalvaRia houseProperty=new RalvaRia();
					JSONObject obj=array.getJSONObject(i);
					houseProperty.setHouseId(JsonTools.getString(obj, "id"));
					houseProperty.setFamilyType(JsonTools.getString(obj, "户型"));
					houseProperty.setHouseTitle(JsonTools.getString(obj, "标题"));
					houseProperty.setType(JsonTools.getString(obj, "type"));
					// Price chosen by type as in the search list; a type other than "rent" or
					// "sell" leaves both prices unset.
					if("rent".equals(houseProperty.getType())){
						houseProperty.setRentPrice(JsonTools.getString(obj, "价格"));
					}else if("sell".equals(houseProperty.getType())){
						houseProperty.setBuyPrice(JsonTools.getString(obj, "价格"));
					}
					houseProperty.setPictureUrl(JsonTools.getString(obj, "pic_url"));
					houseProperty.setSmallRegion(JsonTools.getString(obj, "所在小区"));
					houseProperty.setBigRegion(JsonTools.getString(obj, "区域位置"));
					houseProperty.setHouseLayer(JsonTools.getString(obj, "所在层"));
					houseProperty.setTotalLayer(JsonTools.getString(obj, "总楼层"));
					houseProperty.setHouseType(JsonTools.getString(obj, "房屋性质"));
					houseProperty.setTableType(JsonTools.getString(obj, "table_type"));
					houseProperty.setHouseArea(JsonTools.getString(obj, "面积"));
					houseProperty.setOwnership(JsonTools.getString(obj, "产权"));
					houseProperty.setOrientation(JsonTools.getString(obj, "房屋朝向"));
					houseProperty.setAgeLimit(JsonTools.getString(obj, "建筑年限"));
					houseProperty.setPaymentMethod(JsonTools.getString(obj, "付款方式"));
					houseProperty.setDeposit(JsonTools.getString(obj, "押金方式"));
					houseProperty.setDecorate(JsonTools.getString(obj, "装修状况"));
					houseProperty.setHouseDevice(JsonTools.getString(obj, "屋内设备"));
					houseProperty.setDescription(JsonTools.getString(obj, "说明"));
					houseProperty.setContact(JsonTools.getString(obj, "联系方式"));
					// This parser copies mobile like the search parser, so entries from both lists
					// carry the same fields.
					houseProperty.setMobile(JsonTools.getString(obj, "手机"));
					houseProperty.setPublishDate(JsonTools.getString(obj, "发布日期"));
					houseProperty.setLatitude(JsonTools.getDouble(obj, "pos_x"));
					houseProperty.setLongitude(JsonTools.getDouble(obj, "pos_y"));
					houseProperty.setDistance(JsonTools.getString(obj, "distance"));
					houseProperty.setHouseSource(JsonTools.getString(obj, "房屋来源"));
					houseProperty.setAddress(JsonTools.getString(obj, "地址"));
					houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
					houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
					houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
					houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
					houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
					houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
					houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
					houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
					houses.add(houseProperty);
				}
			} catch (JSONException e) {
				WebResult result=new WebResult();
				try {
					JSONObject obj=new JSONObject(json);
					String flagString=JsonTools.getString(obj, "flag");
					if("success".equals(flagString)){
						result.setFlag(flagString);
						result.setInfo(JsonTools.getString(obj, "info"));
						result.setDescription(JsonTools.getString(obj, "desc"));
					}else{
						result.setFlag(flagString);
						result.setInfo(JsonTools.getString(obj, "info"));
						result.setDescription(JsonTools.getString(obj, "desc"));
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
					result.setFlag("error");
					result.setInfo(ErrorCode.getErrorMessage(ErrorCode.ERROR_CODE_ERROR));
				}
				RalvaRia ralvaRia=new RalvaRia();
				ralvaRia.setWebResult(result);
				ralvaRia.setResultType(1);
				houses.add(ralvaRia);
				e.printStackTrace();
			}
		return houses;
	}
	
	/**
	 * Searches rental listings with thirteen parameters. The name list is the same as in
	 * getAgencyRentListPage and the two sale searches; only the action name differs.
	 */
	public ArrayList<RalvaRia> getHouseRentListPage(HouseParams params){
    	HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonSearchRentHouse.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		// Here pattern_type takes getRoomType, community_name getHouseTitle, order_part getSort
		// and area_num getArealNum, the last value in both arrays; no place_local, type,
		// prod_power or source_type is sent.
		httpParams.setParametersName(new String[]{"pagesize","pageno","pos_x","pos_y","house_type","pattern_type","area_local","pay_type","house_mny","community_name","ground_range","order_part","area_num"});
		httpParams.setParametersValue(new Object[]{PAGESIZE,params.getPageNum(),params.getLatitude(),params.getLongitude(),
				params.getHouseType(),params.getRoomType(),params.getArealocal(),params.getPaymentType(),
				params.getPrice(),params.getHouseTitle(),params.getGroundRange(),params.getSort(),params.getArealNum()});
			client.setHttpInfo(new DefaultSecurityHttpInfo());
			String json=(String) client.getClient(httpParams);
			Logx.d("json:"+json);
			ArrayList<RalvaRia> houses=new ArrayList<RalvaRia>();
			try {
				JSONArray array=new JSONArray(json);
				for(int i=0;i<array.length();i++){
					RalvaRia houseProperty=new RalvaRia();
					JSONObject obj=array.getJSONObject(i);
					// The price goes to rentPrice for every element, whatever its type field says,
					// because this method treats each result as a rental.
					houseProperty.setRentPrice(JsonTools.getString(obj, "价格"));
					houseProperty.setHouseId(JsonTools.getString(obj, "id"));
					houseProperty.setFamilyType(JsonTools.getString(obj, "户型"));
					houseProperty.setHouseTitle(JsonTools.getString(obj, "标题"));
					// type is still copied, so a caller can read the server's type even though it
					// did not pick the price field.
					houseProperty.setType(JsonTools.getString(obj, "type"));
					houseProperty.setPictureUrl(JsonTools.getString(obj, "pic_url"));
					houseProperty.setSmallRegion(JsonTools.getString(obj, "所在小区"));
					houseProperty.setBigRegion(JsonTools.getString(obj, "区域位置"));
					houseProperty.setHouseLayer(JsonTools.getString(obj, "所在层"));
					houseProperty.setTotalLayer(JsonTools.getString(obj, "总楼层"));
					// No orientation or mobile is copied in this parser, so those fields stay
					// unset for rental search results.
					houseProperty.setHouseType(JsonTools.getString(obj, "房屋性质"));
					houseProperty.setTableType(JsonTools.getString(obj, "table_type"));
					houseProperty.setHouseArea(JsonTools.getString(obj, "面积"));
					houseProperty.setOwnership(JsonTools.getString(obj, "产权"));
					houseProperty.setAgeLimit(JsonTools.getString(obj, "建筑年限"));
					houseProperty.setPaymentMethod(JsonTools.getString(obj, "付款方式"));
					houseProperty.setDeposit(JsonTools.getString(obj, "押金方式"));
					houseProperty.setDecorate(JsonTools.getString(obj, "装修状况"));
					houseProperty.setHouseDevice(JsonTools.getString(obj, "屋内设备"));
					houseProperty.setDescription(JsonTools.getString(obj, "说明"));
					houseProperty.setContact(JsonTools.getString(obj, "联系方式"));
					houseProperty.setPublishDate(JsonTools.getString(obj, "发布日期"));
					houseProperty.setLatitude(JsonTools.getDouble(obj, "pos_x"));
					houseProperty.setLongitude(JsonTools.getDouble(obj, "pos_y"));
					houseProperty.setDistance(JsonTools.getString(obj, "distance"));
					houseProperty.setHouseSource(JsonTools.getString(obj, "房屋来源"));
					houseProperty.setAddress(JsonTools.getString(obj, "地址"));
					houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
					houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
					houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
					houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
					// Loan flag: "0" maps to 0, any other string to 1.
					houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
					houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
					houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
					houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
					houses.add(houseProperty);
				}
			}catch (JSONException e) {
				WebResult result=new WebResult();
				try {
					JSONObject obj=new JSONObject(json);
					String flagString=JsonTools.getString(obj, "flag");
					if("success".equals(flagString)){
						result.setFlag(flagString);
						result.setInfo(JsonTools.getString(obj, "info"));
						result.setDescription(JsonTools.getString(obj, "desc"));
					}else{
						result.setFlag(flagString);
						result.setInfo(JsonTools.getString(obj, "info"));
						result.setDescription(JsonTools.getString(obj, "desc"));
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
					result.setFlag("error");
					result.setInfo(ErrorCode.getErrorMessage(ErrorCode.ERROR_CODE_ERROR));
				}
				RalvaRia ralvaRia=new RalvaRia();
				ralvaRia.setWebResult(result);
				ralvaRia.setResultType(1);
				houses.add(ralvaRia);
				e.printStackTrace();
			}
		return houses;
    }

	/**
	 * Uses the same request and parsing as getHouseRentListPage but targets
	 * doJsonSearchFirstRentHouse.action. The two parsers are separate copies, so a field added to
	 * one is not read by the other.
	 */
	public ArrayList<RalvaRia> getAgencyRentListPage(HouseParams params){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonSearchFirstRentHouse.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		// The thirteen names and values line up index for index, as in the rental search.
		httpParams.setParametersName(new String[]{"pagesize","pageno","pos_x","pos_y","house_type","pattern_type","area_local","pay_type","house_mny","community_name","ground_range","order_part","area_num"});
		httpParams.setParametersValue(new Object[]{PAGESIZE,params.getPageNum(),params.getLatitude(),params.getLongitude(),
				params.getHouseType(),params.getRoomType(),params.getArealocal(),params.getPaymentType(),
				params.getPrice(),params.getHouseTitle(),params.getGroundRange(),params.getSort(),params.getArealNum()});
		client.setHttpInfo(new DefaultSecurityHttpInfo());
		String json=(String) client.getClient(httpParams);
		Logx.d("json:"+json);
		ArrayList<RalvaRia> houses=new ArrayList<RalvaRia>();
		try {
			JSONArray array=new JSONArray(json);
			for(int i=0;i<array.length();i++){
				RalvaRia houseProperty=new RalvaRia();
				JSONObject obj=array.getJSONObject(i);
				// As in the rental search, every price is stored as rentPrice and no orientation
				// is copied.
				houseProperty.setRentPrice(JsonTools.getString(obj, "价格"));
				houseProperty.setHouseId(JsonTools.getString(obj, "id"));
				houseProperty.setFamilyType(JsonTools.getString(obj, "户型"));
				houseProperty.setHouseTitle(JsonTools.getString(obj, "标题"));
				houseProperty.setType(JsonTools.getString(obj, "type"));
				houseProperty.setPictureUrl(JsonTools.getString(obj, "pic_url"));
				houseProperty.setSmallRegion(JsonTools.getString(obj, "所在小区"));
				houseProperty.setBigRegion(JsonTools.getString(obj, "区域位置"));
				houseProperty.setHouseLayer(JsonTools.getString(obj, "所在层"));
				houseProperty.setTotalLayer(JsonTools.getString(obj, "总楼层"));
				houseProperty.setHouseType(JsonTools.getString(obj, "房屋性质"));
				houseProperty.setTableType(JsonTools.getString(obj, "table_type"));
				houseProperty.setHouseArea(JsonTools.getString(obj, "面积"));
				houseProperty.setOwnership(JsonTools.getString(obj, "产权"));
				houseProperty.setAgeLimit(JsonTools.getString(obj, "建筑年限"));
				houseProperty.setPaymentMethod(JsonTools.getString(obj, "付款方式"));
				houseProperty.setDeposit(JsonTools.getString(obj, "押金方式"));
				houseProperty.setDecorate(JsonTools.getString(obj, "装修状况"));
				houseProperty.setHouseDevice(JsonTools.getString(obj, "屋内设备"));
				houseProperty.setDescription(JsonTools.getString(obj, "说明"));
				houseProperty.setContact(JsonTools.getString(obj, "联系方式"));
				houseProperty.setPublishDate(JsonTools.getString(obj, "发布日期"));
				houseProperty.setLatitude(JsonTools.getDouble(obj, "pos_x"));
				houseProperty.setLongitude(JsonTools.getDouble(obj, "pos_y"));
				houseProperty.setDistance(JsonTools.getString(obj, "distance"));
				houseProperty.setHouseSource(JsonTools.getString(obj, "房屋来源"));
				houseProperty.setAddress(JsonTools.getString(obj, "地址"));
				houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
				houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
				houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
				houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
				houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
				houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
				houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
				houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
				houses.add(houseProperty);
			}
		}catch (JSONException e) {
			WebResult result=new WebResult();
			try {
				JSONObject obj=new JSONObject(json);
				String flagString=JsonTools.getString(obj, "flag");
				if("success".equals(flagString)){
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
					result.setDescription(JsonTools.getString(obj, "desc"));
				}else{
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
					result.setDescription(JsonTools.getString(obj, "desc"));
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
				result.setFlag("error");
				result.setInfo(ErrorCode.getErrorMessage(ErrorCode.ERROR_CODE_ERROR));
			}
			RalvaRia ralvaRia=new RalvaRia();
			ralvaRia.setWebResult(result);
			ralvaRia.setResultType(1);
			houses.add(ralvaRia);
			// The stack trace is printed after the marker is added and nothing is rethrown, so
			// callers learn of a failure only through the marker entry.
			e.printStackTrace();
		}
		return houses;
	}
	
	/**
	 * Sale counterpart of the rental search, sending the same thirteen parameters to
	 * doJsonSearchSellHouse.action.
	 */
	public ArrayList<RalvaRia> getHouseBuyListPage(HouseParams params){
    	HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonSearchSellHouse.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"pagesize","pageno","pos_x","pos_y","house_type","pattern_type","area_local","pay_type","house_mny","community_name","ground_range","order_part","area_num"});
		httpParams.setParametersValue(new Object[]{PAGESIZE,params.getPageNum(),params.getLatitude(),params.getLongitude(),
				params.getHouseType(),params.getRoomType(),params.getArealocal(),params.getPaymentType(),
				params.getPrice(),params.getHouseTitle(),params.getGroundRange(),params.getSort(),params.getArealNum()});
			client.setHttpInfo(new DefaultSecurityHttpInfo());
			String json=(String) client.getClient(httpParams);
			Logx.d("json:"+json);
			ArrayList<RalvaRia> houses=new ArrayList<RalvaRia>();
			try {
				JSONArray array=new JSONArray(json);
				for(int i=0;i<array.length();i++){
					RalvaRia houseProperty=new RalvaRia();
					JSONObject obj=array.getJSONObject(i);
					// Every price is stored as buyPrice here regardless of type, and unlike the
					// rental searches this parser copies orientation.
					houseProperty.setBuyPrice(JsonTools.getString(obj, "价格"));
					houseProperty.setHouseId(JsonTools.getString(obj, "id"));
					houseProperty.setFamilyType(JsonTools.getString(obj, "户型"));
					houseProperty.setHouseTitle(JsonTools.getString(obj, "标题"));
					houseProperty.setType(JsonTools.getString(obj, "type"));
					houseProperty.setPictureUrl(JsonTools.getString(obj, "pic_url"));
					houseProperty.setSmallRegion(JsonTools.getString(obj, "所在小区"));
					houseProperty.setBigRegion(JsonTools.getString(obj, "区域位置"));
					houseProperty.setHouseLayer(JsonTools.getString(obj, "所在层"));
					houseProperty.setTotalLayer(JsonTools.getString(obj, "总楼层"));
					houseProperty.setHouseType(JsonTools.getString(obj, "房屋性质"));
					houseProperty.setTableType(JsonTools.getString(obj, "table_type"));
					houseProperty.setHouseArea(JsonTools.getString(obj, "面积"));
					houseProperty.setOwnership(JsonTools.getString(obj, "产权"));
					houseProperty.setOrientation(JsonTools.getString(obj, "房屋朝向"));
					houseProperty.setAgeLimit(JsonTools.getString(obj, "建筑年限"));
					houseProperty.setPaymentMethod(JsonTools.getString(obj, "付款方式"));
					houseProperty.setDeposit(JsonTools.getString(obj, "押金方式"));
					houseProperty.setDecorate(JsonTools.getString(obj, "装修状况"));
					houseProperty.setHouseDevice(JsonTools.getString(obj, "屋内设备"));
					houseProperty.setDescription(JsonTools.getString(obj, "说明"));
					houseProperty.setContact(JsonTools.getString(obj, "联系方式"));
					houseProperty.setPublishDate(JsonTools.getString(obj, "发布日期"));
					houseProperty.setLatitude(JsonTools.getDouble(obj, "pos_x"));
					houseProperty.setLongitude(JsonTools.getDouble(obj, "pos_y"));
					houseProperty.setDistance(JsonTools.getString(obj, "distance"));
					houseProperty.setHouseSource(JsonTools.getString(obj, "房屋来源"));
					houseProperty.setAddress(JsonTools.getString(obj, "地址"));
					houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
					houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
					houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
					houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
					// Loan flag uses the same "0" versus anything-else rule.
					houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
					houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
					houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
					houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
					houses.add(houseProperty);
				}
			}catch (JSONException e) {
				WebResult result=new WebResult();
				try {
					JSONObject obj=new JSONObject(json);
					String flagString=JsonTools.getString(obj, "flag");
					if("success".equals(flagString)){
						result.setFlag(flagString);
						result.setInfo(JsonTools.getString(obj, "info"));
						result.setDescription(JsonTools.getString(obj, "desc"));
					}else{
						result.setFlag(flagString);
						result.setInfo(JsonTools.getString(obj, "info"));
						result.setDescription(JsonTools.getString(obj, "desc"));
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
					result.setFlag("error");
					result.setInfo(ErrorCode.getErrorMessage(ErrorCode.ERROR_CODE_ERROR));
				}
				RalvaRia ralvaRia=new RalvaRia();
				ralvaRia.setWebResult(result);
				ralvaRia.setResultType(1);
				houses.add(ralvaRia);
				e.printStackTrace();
			}
		return houses;
    }
	
	/**
	 * Same parameters and parsing as getHouseBuyListPage, sent to
	 * doJsonSearchFirstSellHouse.action.
	 */
	public ArrayList<RalvaRia> getAgencyBuyListPage(HouseParams params){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonSearchFirstSellHouse.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		// Thirteen names matched by index with the values below; order_part takes getSort and
		// area_num takes getArealNum.
		httpParams.setParametersName(new String[]{"pagesize","pageno","pos_x","pos_y","house_type","pattern_type","area_local","pay_type","house_mny","community_name","ground_range","order_part","area_num"});
		httpParams.setParametersValue(new Object[]{PAGESIZE,params.getPageNum(),params.getLatitude(),params.getLongitude()
			,params.getHouseType(),params.getRoomType(),params.getArealocal(),params.getPaymentType(),
			params.getPrice(),params.getHouseTitle(),params.getGroundRange(),params.getSort(),params.getArealNum()});
		client.setHttpInfo(new DefaultSecurityHttpInfo());
		String json=(String) client.getClient(httpParams);
		Logx.d("json:"+json);
		ArrayList<RalvaRia> houses=new ArrayList<RalvaRia>();
		try {
			JSONArray array=new JSONArray(json);
			for(int i=0;i<array.length();i++){
				RalvaRia houseProperty=new RalvaRia();
				JSONObject obj=array.getJSONObject(i);
				// buyPrice takes every element's price, and orientation is read from 房屋朝向.
				houseProperty.setBuyPrice(JsonTools.getString(obj, "价格"));
				houseProperty.setHouseId(JsonTools.getString(obj, "id"));
				houseProperty.setFamilyType(JsonTools.getString(obj, "户型"));
				houseProperty.setHouseTitle(JsonTools.getString(obj, "标题"));
				houseProperty.setType(JsonTools.getString(obj, "type"));
				houseProperty.setPictureUrl(JsonTools.getString(obj, "pic_url"));
				houseProperty.setSmallRegion(JsonTools.getString(obj, "所在小区"));
				houseProperty.setBigRegion(JsonTools.getString(obj, "区域位置"));
				houseProperty.setHouseLayer(JsonTools.getString(obj, "所在层"));
				houseProperty.setTotalLayer(JsonTools.getString(obj, "总楼层"));
				houseProperty.setHouseType(JsonTools.getString(obj, "房屋性质"));
				houseProperty.setTableType(JsonTools.getString(obj, "table_type"));
				houseProperty.setHouseArea(JsonTools.getString(obj, "面积"));
				houseProperty.setOwnership(JsonTools.getString(obj, "产权"));
				houseProperty.setOrientation(JsonTools.getString(obj, "房屋朝向"));
				houseProperty.setAgeLimit(JsonTools.getString(obj, "建筑年限"));
				houseProperty.setPaymentMethod(JsonTools.getString(obj, "付款方式"));
				houseProperty.setDeposit(JsonTools.getString(obj, "押金方式"));
				houseProperty.setDecorate(JsonTools.getString(obj, "装修状况"));
				houseProperty.setHouseDevice(JsonTools.getString(obj, "屋内设备"));
				houseProperty.setDescription(JsonTools.getString(obj, "说明"));
				houseProperty.setContact(JsonTools.getString(obj, "联系方式"));
				houseProperty.setPublishDate(JsonTools.getString(obj, "发布日期"));
				houseProperty.setLatitude(JsonTools.getDouble(obj, "pos_x"));
				houseProperty.setLongitude(JsonTools.getDouble(obj, "pos_y"));
				houseProperty.setDistance(JsonTools.getString(obj, "distance"));
				houseProperty.setHouseSource(JsonTools.getString(obj, "房屋来源"));
				houseProperty.setAddress(JsonTools.getString(obj, "地址"));
				houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
				houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
				houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
				houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
				houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
				houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
				houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
				houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
				houses.add(houseProperty);
			}
		}catch (JSONException e) {
			WebResult result=new WebResult();
			try {
				JSONObject obj=new JSONObject(json);
				String flagString=JsonTools.getString(obj, "flag");
				if("success".equals(flagString)){
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
					result.setDescription(JsonTools.getString(obj, "desc"));
				}else{
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
					result.setDescription(JsonTools.getString(obj, "desc"));
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
				result.setFlag("error");
				result.setInfo(ErrorCode.getErrorMessage(ErrorCode.ERROR_CODE_ERROR));
			}
			RalvaRia ralvaRia=new RalvaRia();
			ralvaRia.setWebResult(result);
			ralvaRia.setResultType(1);
			houses.add(ralvaRia);
			e.printStackTrace();
		}
		return houses;
	}
	
	/**
	 * Saves a rental listing. The values array must line up one for one with the 31 names above.
	 * On "success", the server's pk_house_id and photo_url are copied, so a new listing gets its
	 * id from here.
	 */
	public WebResult pushRentHouse(HousePropetys house){
		// Each write builds a fresh client and HttpParams, as the reads do, so nothing from an
		// earlier call carries over.
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonSaveRentHouseInfo.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		// tel and phone are sent as separate fields, pos_x and pos_y take latitude and longitude,
		// and validity_day is last; the values array below must keep exactly this order.
		httpParams.setParametersName(new String[]{"id","house_type","userid","area_local","place_local","community","title","address","rent_type","room","hall","toilet","building","alllayer","area","house_mny","house_direction","pay_type","deposit_type","decorate_status","bedroom_type","limit_type","house_facility","traffic_status","memo","linkpsn","tel","phone","pos_x","pos_y","validity_day"});
		httpParams.setParametersValue(new Object[]{house.getHouseId(),house.getHousetype(),house.getUserId(),house.getArealocal(),
				house.getChildLocal(),house.getCommunity(),house.getTitleName(),house.getAddress(),house.getRentType(),house.getRoom(),house.getHall(),
				house.getToilet(),house.getBuilding(),house.getAlllayer(),house.getArea(),house.getHousemny(),house.getHousedirection(),house.getPayType(),
				house.getDepositType(),house.getDecorateStatus(),house.getBedroomType(),house.getLimitType(),house.getHousefacility(),house.getTrafficstatus(),
				house.getMemo(),house.getLinkpsn(),house.getTel(),house.getPhone(),house.getLatitude(),house.getLongitude(),house.getValidityday()});
		client.setHttpInfo(new DefaultSecurityHttpInfo());
		String json=(String) client.getClient(httpParams);
		Logx.d("json:"+json);
		// A new WebResult is filled from the reply; nothing is thrown to the caller.
		WebResult result=new WebResult();
		try {
			JSONObject obj=new JSONObject(json);
			String flagString=JsonTools.getString(obj, "flag");
			// On a flag other than "success", only flag and info are copied, so photoUrl and
			// houseId stay unset.
			if("success".equals(flagString)){
				result.setFlag(flagString);
				result.setInfo(JsonTools.getString(obj, "info"));
				result.setPhotoUrl(JsonTools.getString(obj, "photo_url"));
				result.setHouseId(JsonTools.getString(obj, "pk_house_id"));
			}else{
				result.setFlag(flagString);
				result.setInfo(JsonTools.getString(obj, "info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setFlag("error");
			result.setInfo(ErrorCode.getErrorMessage(ErrorCode.ERROR_CODE_ERROR));
		}
		return result;
	}

	/**
	 * Saves a sale listing with 33 parallel names and values. Compared with pushRentHouse it sends
	 * no rent_type, pay_type, deposit_type, bedroom_type, limit_type, traffic_status, tel or
	 * validity_day, and it adds use_area plus loan and ownership fields.
	 */
	public WebResult pushBuyHouse(HousePropetys house){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonSaveSellHouseInfo.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		// jianzhujiegou takes getJiegou, daikuan getLoan, nianxian getNianxian, chanquan_type
		// getChanquan and jianzhu_niandai getBuildingage; these pair up by index with the values
		// array.
		httpParams.setParametersName(new String[]{"id","house_type","userid","area_local","place_local","community","title","address","room","hall","toilet","building",
				"alllayer","area","use_area","house_mny","house_direction","decorate_status","jianzhujiegou","daikuan","shoufu","yuegong","nianxian","chanquan_type",
				"jianzhu_niandai","features","house_facility","guanggao","memo","linkpsn","phone","pos_x","pos_y"});
		httpParams.setParametersValue(new Object[]{house.getHouseId(),house.getHousetype(),house.getUserId(),house.getArealocal(),
				house.getChildLocal(),house.getCommunity(),house.getTitleName(),house.getAddress(),house.getRoom(),house.getHall(),
				house.getToilet(),house.getBuilding(),house.getAlllayer(),house.getArea(),house.getUseArea(),house.getHousemny(),
				house.getHousedirection(),house.getDecorateStatus(),house.getJiegou(),house.getLoan(),house.getShoufu(),house.getYuegong(),
				house.getNianxian(),house.getChanquan(),house.getBuildingage(),house.getFeatures(),house.getHousefacility(),house.getGuanggao(),
				house.getMemo(),house.getLinkpsn(),house.getPhone(),house.getLatitude(),house.getLongitude()});
		client.setHttpInfo(new DefaultSecurityHttpInfo());
		String json=(String) client.getClient(httpParams);
		Logx.d("json:"+json);
		WebResult result=new WebResult();
		try {
			JSONObject obj=new JSONObject(json);
			String flagString=JsonTools.getString(obj, "flag");
			// On success the reply's pk_house_id and photo_url are copied, as in pushRentHouse, so
			// a new sale listing also gets its id from here.
			if("success".equals(flagString)){
				result.setFlag(flagString);
				result.setInfo(JsonTools.getString(obj, "info"));
				result.setPhotoUrl(JsonTools.getString(obj, "photo_url"));
				result.setHouseId(JsonTools.getString(obj, "pk_house_id"));
			}else{
				result.setFlag(flagString);
				result.setInfo(JsonTools.getString(obj, "info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setFlag("error");
			result.setInfo(ErrorCode.getErrorMessage(ErrorCode.ERROR_CODE_ERROR));
		}
		return result;
	}
	

	/**
	 * Removes one photo, identified by its file_url, from the listing given by id and table type.
	 */
	public WebResult delHousePhoto(String houseid,String tableType,String filePath){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonDelHouseFile.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"pk_house_id","table_type","file_url"});
		httpParams.setParametersValue(new Object[]{houseid,tableType,filePath});
			client.setHttpInfo(new DefaultSecurityHttpInfo());
			String json=(String) client.getClient(httpParams);
			Logx.d("json:"+json);
			WebResult result=new WebResult();
			try {
				JSONObject obj=new JSONObject(json);
				String flagString=JsonTools.getString(obj, "flag");
				// photo_url is copied only on success; on any other flag the result holds just
				// flag and info.
				if("success".equals(flagString)){
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
					result.setPhotoUrl(JsonTools.getString(obj, "photo_url"));
				}else{
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return result;
	}
	
	/**
	 * Deletes a listing by id and table type, the two values that list entries carry as houseId
	 * and tableType.
	 */
	public WebResult delHouse(String houseid,String tableType){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonDelHouseInfo.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"pk_house_id","table_type"});
		httpParams.setParametersValue(new Object[]{houseid,tableType});
			client.setHttpInfo(new DefaultSecurityHttpInfo());
			String json=(String) client.getClient(httpParams);
			Logx.d("json:"+json);
			WebResult result=new WebResult();
			// Reply handling matches delHousePhoto: the success branch also copies photo_url, and
			// a parse failure leaves the result unfilled.
			try {
				JSONObject obj=new JSONObject(json);
				String flagString=JsonTools.getString(obj, "flag");
				if("success".equals(flagString)){
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
					result.setPhotoUrl(JsonTools.getString(obj, "photo_url"));
				}else{
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return result;
	}
	
	/**
	 * Uploads one image for a listing. ImageHttpInfo reads the values by position: the first three
	 * become JSON fields and the fourth must be the local file path.
	 */
	public WebResult uploadHousePhoto(String houseid,String type,String houseType,String filePath){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonAddHouseFile.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		// fileimg is listed as a parameter name, but ImageHttpInfo never sends it as a JSON field.
		// It uses the value at index 3 to build the file part and the image_type extension.
		httpParams.setParametersName(new String[]{"pk_house_id","type","house_type","fileimg"});
		httpParams.setParametersValue(new Object[]{houseid,type,houseType,filePath});
			// Only this method uses ImageHttpInfo; every other request goes through
			// DefaultSecurityHttpInfo.
			client.setHttpInfo(new ImageHttpInfo());
			String json=(String) client.getClient(httpParams);
			Logx.d("json:"+json);
			WebResult result=new WebResult();
			try {
				JSONObject obj=new JSONObject(json);
				String flagString=JsonTools.getString(obj, "flag");
				// photo_url is copied on success; a reply that is not JSON leaves the result
				// without a flag set here.
				if("success".equals(flagString)){
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
					result.setPhotoUrl(JsonTools.getString(obj, "photo_url"));
				}else{
					result.setFlag(flagString);
					result.setInfo(JsonTools.getString(obj, "info"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return result;
	}

	/**
	 * 收藏房源
	 * @param userid
	 * @param pk_house
	 * @param table_type
	 * @return
	 */
	public WebResult favoritesHouse(String userid,String pk_house,String table_type){
		// Sends userid, pk_house and table_type to doJsonCollectHouse.action. The house id is
		// named pk_house here, not pk_house_id as in the delete and update calls.
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonCollectHouse.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"userid","pk_house","table_type"});
		httpParams.setParametersValue(new Object[]{userid,pk_house,table_type});
		client.setHttpInfo(new DefaultSecurityHttpInfo());
		String json=(String) client.getClient(httpParams);
		Logx.d("json:"+json);
		WebResult result=new WebResult();
		try {
			JSONObject obj=new JSONObject(json);
			String flagString=JsonTools.getString(obj, "flag");
			// Successful replies also copy photo_url; other flags copy only flag and info.
			if("success".equals(flagString)){
				result.setFlag(flagString);
				result.setInfo(JsonTools.getString(obj, "info"));
				result.setPhotoUrl(JsonTools.getString(obj, "photo_url"));
			}else{
				result.setFlag(flagString);
				result.setInfo(JsonTools.getString(obj, "info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
}
	

	/**
	 * 取消收藏房源
	 * @param userid
	 * @param pk_house
	 * @param table_type
	 * @return
	 */
	public WebResult cancelFavoritesHouse(String userid,String pk_house,String table_type){
		// Takes the same three values in the same order as favoritesHouse and sends them to
		// doJsonCancelCollectHouse.action, with pk_house as the id name.
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonCancelCollectHouse.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"userid","pk_house","table_type"});
		httpParams.setParametersValue(new Object[]{userid,pk_house,table_type});
		client.setHttpInfo(new DefaultSecurityHttpInfo());
		String json=(String) client.getClient(httpParams);
		Logx.d("json:"+json);
		WebResult result=new WebResult();
		try {
			JSONObject obj=new JSONObject(json);
			String flagString=JsonTools.getString(obj, "flag");
			if("success".equals(flagString)){
				result.setFlag(flagString);
				result.setInfo(JsonTools.getString(obj, "info"));
				result.setPhotoUrl(JsonTools.getString(obj, "photo_url"));
			}else{
				result.setFlag(flagString);
				result.setInfo(JsonTools.getString(obj, "info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The method takes tableType before houseId, but both arrays list the id first: pk_house_id
	 * gets houseId and table_type gets tableType, so the pairs still match.
	 */
	public WebResult updateHouseDate(String tableType,String houseId){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonUpdateHouseDate.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"pk_house_id","table_type"});
		httpParams.setParametersValue(new Object[]{houseId,tableType});
		client.setHttpInfo(new DefaultSecurityHttpInfo());
		String json=(String) client.getClient(httpParams);
		Logx.d("json:"+json);
		WebResult result=new WebResult();
		try {
			JSONObject obj=new JSONObject(json);
			String flagString=JsonTools.getString(obj, "flag");
			// photo_url is copied on success, as in the other status calls, whether or not the
			// reply includes it.
			if("success".equals(flagString)){
				result.setFlag(flagString);
				result.setInfo(JsonTools.getString(obj, "info"));
				result.setPhotoUrl(JsonTools.getString(obj, "photo_url"));
			}else{
				result.setFlag(flagString);
				result.setInfo(JsonTools.getString(obj, "info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Fetches a user's favourites as a bare JSON array. Unlike the searches, it returns null when
	 * the reply does not parse, so callers must check for null rather than for a resultType 1
	 * entry.
	 */
	public ArrayList<RalvaRia> getFavoritesListPage(String userid){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonSearchCollectHouse.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"userid"});
		httpParams.setParametersValue(new Object[]{userid});
			client.setHttpInfo(new DefaultSecurityHttpInfo());
			String json=(String) client.getClient(httpParams);
			Logx.d("json:"+json);
			ArrayList<RalvaRia> houses=new ArrayList<RalvaRia>();
			try {
				JSONArray array=new JSONArray(json);
				for(int i=0;i<array.length();i++){
					RalvaRia houseProperty=new RalvaRia();
					JSONObject obj=array.getJSONObject(i);
					houseProperty.setHouseId(JsonTools.getString(obj, "id"));
					houseProperty.setFamilyType(JsonTools.getString(obj, "户型"));
					houseProperty.setHouseTitle(JsonTools.getString(obj, "标题"));
					houseProperty.setType(JsonTools.getString(obj, "type"));
					// Price chosen by type: "rent" to rentPrice, "sell" to buyPrice, anything else
					// to neither.
					if("rent".equals(houseProperty.getType())){
						houseProperty.setRentPrice(JsonTools.getString(obj, "价格"));
					}else if("sell".equals(houseProperty.getType())){
						houseProperty.setBuyPrice(JsonTools.getString(obj, "价格"));
					}
					houseProperty.setPictureUrl(JsonTools.getString(obj, "pic_url"));
					houseProperty.setSmallRegion(JsonTools.getString(obj, "所在小区"));
					houseProperty.setBigRegion(JsonTools.getString(obj, "区域位置"));
					houseProperty.setHouseLayer(JsonTools.getString(obj, "所在层"));
					houseProperty.setTotalLayer(JsonTools.getString(obj, "总楼层"));
					houseProperty.setHouseArea(JsonTools.getString(obj, "面积"));
					houseProperty.setHouseType(JsonTools.getString(obj, "房屋性质"));
					houseProperty.setTableType(JsonTools.getString(obj, "table_type"));
					houseProperty.setOwnership(JsonTools.getString(obj, "产权"));
					houseProperty.setAgeLimit(JsonTools.getString(obj, "建筑年限"));
					houseProperty.setPaymentMethod(JsonTools.getString(obj, "付款方式"));
					// The deposit comes from the key 押金 here and in getMyHouseListPage, not from
					// 押金方式 as in the search lists.
					houseProperty.setDeposit(JsonTools.getString(obj, "押金"));
					houseProperty.setDecorate(JsonTools.getString(obj, "装修状况"));
					houseProperty.setOrientation(JsonTools.getString(obj, "房屋朝向"));
					houseProperty.setHouseDevice(JsonTools.getString(obj, "屋内设备"));
					houseProperty.setDescription(JsonTools.getString(obj, "说明"));
					houseProperty.setContact(JsonTools.getString(obj, "联系方式"));
					houseProperty.setPublishDate(JsonTools.getString(obj, "发布日期"));
					houseProperty.setLatitude(JsonTools.getDouble(obj, "pos_x"));
					houseProperty.setLongitude(JsonTools.getDouble(obj, "pos_y"));
					houseProperty.setDistance(JsonTools.getString(obj, "distance"));
					houseProperty.setHouseSource(JsonTools.getString(obj, "房屋来源"));
					houseProperty.setAddress(JsonTools.getString(obj, "地址"));
					houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
					houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
					houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
					houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
					// Loan flag: only the exact string "0" gives 0.
					houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
					houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
					houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
					houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
					houseProperty.setAddress(JsonTools.getString(obj, "地址"));
					houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
					houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
					houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
					houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
					houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
					houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
					houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
					houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
					houses.add(houseProperty);
				}
			} catch (JSONException e) {
				// Any parse failure, including one bad element partway through, discards the
				// houses already read and returns null.
				e.printStackTrace();
				return null;
			}
		return houses;
	}
	
	/**
	 * Lists the houses a user has published, parsed the same way as getFavoritesListPage,
	 * including the null return on failure.
	 */
	public ArrayList<RalvaRia> getMyHouseListPage(String userid){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonMyHouse.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"userid"});
		httpParams.setParametersValue(new Object[]{userid});
			client.setHttpInfo(new DefaultSecurityHttpInfo());
			String json=(String) client.getClient(httpParams);
			Logx.d("json:"+json);
			ArrayList<RalvaRia> houses=new ArrayList<RalvaRia>();
			try {
				JSONArray array=new JSONArray(json);
				for(int i=0;i<array.length();i++){
					RalvaRia houseProperty=new RalvaRia();
					JSONObject obj=array.getJSONObject(i);
					houseProperty.setHouseId(JsonTools.getString(obj, "id"));
					houseProperty.setFamilyType(JsonTools.getString(obj, "户型"));
					houseProperty.setHouseTitle(JsonTools.getString(obj, "标题"));
					houseProperty.setType(JsonTools.getString(obj, "type"));
					// Same type-based price rule as the favourites list.
					if("rent".equals(houseProperty.getType())){
						houseProperty.setRentPrice(JsonTools.getString(obj, "价格"));
					}else if("sell".equals(houseProperty.getType())){
						houseProperty.setBuyPrice(JsonTools.getString(obj, "价格"));
					}
					houseProperty.setPictureUrl(JsonTools.getString(obj, "pic_url"));
					houseProperty.setSmallRegion(JsonTools.getString(obj, "所在小区"));
					houseProperty.setBigRegion(JsonTools.getString(obj, "区域位置"));
					houseProperty.setHouseLayer(JsonTools.getString(obj, "所在层"));
					houseProperty.setTotalLayer(JsonTools.getString(obj, "总楼层"));
					houseProperty.setHouseArea(JsonTools.getString(obj, "面积"));
					houseProperty.setHouseType(JsonTools.getString(obj, "房屋性质"));
					// table_type is kept on each entry. Together with the id, it is what delHouse,
					// updateHouseDate, getMyHouseEditInfo and getHousePhotos take to address a
					// listing.
					houseProperty.setTableType(JsonTools.getString(obj, "table_type"));
					houseProperty.setOwnership(JsonTools.getString(obj, "产权"));
					houseProperty.setAgeLimit(JsonTools.getString(obj, "建筑年限"));
					houseProperty.setPaymentMethod(JsonTools.getString(obj, "付款方式"));
					// Deposit read from 押金, as in the favourites list.
					houseProperty.setDeposit(JsonTools.getString(obj, "押金"));
					houseProperty.setDecorate(JsonTools.getString(obj, "装修状况"));
					houseProperty.setOrientation(JsonTools.getString(obj, "房屋朝向"));
					houseProperty.setHouseDevice(JsonTools.getString(obj, "屋内设备"));
					houseProperty.setDescription(JsonTools.getString(obj, "说明"));
					houseProperty.setContact(JsonTools.getString(obj, "联系方式"));
					houseProperty.setPublishDate(JsonTools.getString(obj, "发布日期"));
					houseProperty.setLatitude(JsonTools.getDouble(obj, "pos_x"));
					houseProperty.setLongitude(JsonTools.getDouble(obj, "pos_y"));
					houseProperty.setDistance(JsonTools.getString(obj, "distance"));
					houseProperty.setHouseSource(JsonTools.getString(obj, "房屋来源"));
					houseProperty.setAddress(JsonTools.getString(obj, "地址"));
					houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
					houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
					houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
					houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
					houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
					houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
					houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
					houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
					houseProperty.setAddress(JsonTools.getString(obj, "地址"));
					houseProperty.setRentType(JsonTools.getString(obj, "出租类型"));
					houseProperty.setBedroomType(JsonTools.getString(obj, "卧室类型"));
					houseProperty.setLimitType(JsonTools.getString(obj, "限制"));
					houseProperty.setJianzhuJiegou(JsonTools.getString(obj, "建筑结构"));
					houseProperty.setDaikuan(JsonTools.getString(obj, "是否能贷款").equals("0") ? 0 :1);
					houseProperty.setShoufu(JsonTools.getString(obj, "首付款"));
					houseProperty.setYuegong(JsonTools.getString(obj, "月供"));
					houseProperty.setFeatures(JsonTools.getString(obj, "房源特色"));
					houses.add(houseProperty);
				}
			} catch (JSONException e) {
				// Returns null rather than a partial list, so a single bad element hides all of
				// the user's houses.
				e.printStackTrace();
				return null;
			}
		return houses;
	}
	
	/**
	 * Loads one listing's raw fields for editing. The keys are the English names that
	 * pushRentHouse and pushBuyHouse send, so a loaded HousePropetys carries its id and can be
	 * pushed back with the same fields.
	 */
	public HousePropetys getMyHouseEditInfo(String houseId ,String tableType){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonGetEditHouseInfo.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"pk_house_id","table_type"});
		httpParams.setParametersValue(new Object[]{houseId,tableType});
		client.setHttpInfo(new DefaultSecurityHttpInfo());
		String json=(String) client.getClient(httpParams);
		Logx.d("json:"+json);
		HousePropetys house=new HousePropetys();
		try {
			// The reply must be a single JSON object; an array or plain text reaches the catch and
			// makes the method return null.
			JSONObject obj=new JSONObject(json);
			house.setHouseId(JsonTools.getString(obj, "id"));
			house.setTableType(JsonTools.getString(obj, "table_type"));
			house.setType(JsonTools.getString(obj, "type"));
			house.setHousetype(JsonTools.getString(obj, "house_type"));
			house.setArealocal(JsonTools.getString(obj, "area_local"));
			house.setChildLocal(JsonTools.getString(obj, "place_local"));
			house.setCommunity(JsonTools.getString(obj, "community"));
			house.setAddress(JsonTools.getString(obj, "address"));
			house.setRentType(JsonTools.getString(obj, "rent_type"));
			house.setTitleName(JsonTools.getString(obj, "title"));
			// room, hall and toilet are kept as separate strings, matching the separate fields the
			// push methods send.
			house.setRoom(JsonTools.getString(obj, "room"));
			house.setHall(JsonTools.getString(obj, "hall"));
			house.setToilet(JsonTools.getString(obj, "toilet"));
			house.setBuilding(JsonTools.getString(obj, "building"));
			house.setAlllayer(JsonTools.getString(obj, "alllayer"));
			house.setArea(JsonTools.getString(obj, "area"));
			house.setUseArea(JsonTools.getString(obj, "use_area"));
			house.setHousemny(JsonTools.getString(obj, "house_mny"));
			house.setHousedirection(JsonTools.getString(obj, "house_direction"));
			house.setDecorateStatus(JsonTools.getString(obj, "decorate_status"));
			house.setBedroomType(JsonTools.getString(obj, "bedroom_type"));
			house.setLimitType(JsonTools.getString(obj, "limit_type"));
			house.setDepositType(JsonTools.getString(obj, "deposit_type"));
			house.setJiegou(JsonTools.getString(obj, "jianzhujiegou"));
			// The loan flag is stored with setLoan using the same rule: "0" gives 0, any other
			// string gives 1.
			house.setLoan(JsonTools.getString(obj, "daikuan").equals("0") ? 0 :1);
			house.setShoufu(JsonTools.getString(obj, "shoufu"));
			house.setYuegong(JsonTools.getString(obj, "yuegong"));
			house.setNianxian(JsonTools.getString(obj, "nianxian"));
			house.setChanquan(JsonTools.getString(obj, "chanquan_type"));
			house.setBuildingage(JsonTools.getString(obj, "jianzhu_niandai"));
			house.setFeatures(JsonTools.getString(obj, "features"));
			house.setGuanggao(JsonTools.getString(obj, "guanggao"));
			house.setHousefacility(JsonTools.getString(obj, "house_facility"));
			house.setMemo(JsonTools.getString(obj, "memo"));
			house.setLinkpsn(JsonTools.getString(obj, "linkpsn"));
			house.setPhone(JsonTools.getString(obj, "phone"));
			// Coordinates are kept as strings here, while the list parsers store doubles from
			// JsonTools.getDouble.
			house.setLatitude(JsonTools.getString(obj, "pos_x"));
			house.setLongitude(JsonTools.getString(obj, "pos_y"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Setting house to null makes the method return null on failure, so callers must check
			// before reading fields.
			house=null;
		}
		return house;
	}
	
	/**
	 * Returns the file_url of each photo for a listing. The reply is not logged here, unlike the
	 * other calls.
	 */
	public ArrayList<String> getHousePhotos(String tableType,String houseId){
		HttpClientInterface client = HttpClientFactory.getHttpClient();
		HttpParams httpParams=new HttpParams();
		httpParams.setAtition("doJsonGetHouseFile.action");
		httpParams.setPost(true);
		httpParams.setKey(StaticGlobalInfo.getKey());
		httpParams.setParametersName(new String[]{"table_type","pk_house_id"});
		httpParams.setParametersValue(new Object[]{tableType,houseId});
		client.setHttpInfo(new DefaultSecurityHttpInfo());
		String json=(String) client.getClient(httpParams);
		ArrayList<String> photoUrls=new ArrayList<String>();
		try {
			JSONArray array=new JSONArray(json);
			for(int i=0;i<array.length();i++){
				JSONObject obj=array.getJSONObject(i);
				// getString throws when an element lacks file_url, which ends the loop. URLs
				// gathered before that stay, so the list may be partial, and a reply that is not
				// an array gives an empty list.
				photoUrls.add(obj.getString("file_url"));
				}
		}catch (JSONException e) {
				e.printStackTrace();
		}
		return photoUrls;
	}
	
	/**
	 * Builds the upload request as a browser-compatible multipart body. A "params" text part holds
	 * JSON with "data" and "userkey", and a "fileimg" file part is added when the path contains a
	 * dot.
	 */
	private class ImageHttpInfo implements InterfaceHttpPostInfo {
		@Override
		public HttpPost getHttpPost(HttpParams httpInfo) {
			// The URL is the base path, the fun name and the action joined with no separator
			// added, so any slashes must already be part of those values.
			HttpPost httpPost = new HttpPost(ConstantDefine.getBasePath() + httpInfo.getFunName()+httpInfo.getAtition());
			MultipartEntity mEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			try{
				JSONObject sendObj=new JSONObject();
				JSONObject obj = new JSONObject();
				String[] names = httpInfo.getParametersName();
				Object[] objs = httpInfo.getParametersValue();
				// Only indexes 0 to 2 go into data; for uploadHousePhoto these are pk_house_id,
				// type and house_type. With org.json, putting a null value removes the key instead
				// of sending null.
				obj.put(names[0], objs[0]);
				obj.put(names[1], objs[1]);
				obj.put(names[2], objs[2]);

				// The SecurityKey supplies userid and password, which are sent as a nested userkey
				// object next to data.
				SecurityKey key=httpInfo.getKey();

				JSONObject userKey=new JSONObject();
				userKey.put("userid", key.getUserId());
				userKey.put("password", key.getPassword());
				// The length check drops "data" only when all three values were null and so were
				// never stored.
				if(obj.length()>0){
					sendObj.put("data", obj);
				}
				sendObj.put("userkey", userKey);
				// only the data part is logged, the userkey holds the password
				Logx.d("request new Info:" + obj.toString());
				// The extension is cut at the last dot and keeps the dot: "/sdcard/DCIM/a.b.jpg"
				// gives ".jpg". A path without a dot adds neither image_type nor the file part, so
				// the request carries only params.
				String type=objs[3].toString();
				if(type!=null&&!"".equals(type)&&type.indexOf(".")>-1){
					type=type.substring(type.lastIndexOf("."));
					obj.put("image_type", type);
					Logx.i("requestURL:"+ConstantDefine.getBasePath()+httpInfo.getFunName()+httpInfo.getAtition());
					// The file is not checked here. FileBody reads it only when the entity is
					// written, so a missing file shows up at send time rather than here.
					mEntity.addPart("fileimg", new FileBody(new File(objs[3].toString())));	
				}
				// "params" is serialized here, after image_type was put into obj, so it reaches
				// the request body.
				mEntity.addPart("params", new StringBody(sendObj.toString(),
						Charset.forName("UTF-8")));
				
				// The entity is attached last. If building it fails, the post is returned without
				// a body, and the caller still sends it.
				httpPost.setEntity(mEntity);
			}catch(JSONException e){
				// The JSON and charset exceptions are only printed; the StringBody constructor
				// that takes a Charset declares UnsupportedEncodingException, which is why that
				// catch is needed.
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return httpPost;
		
		}

	}
	
}
