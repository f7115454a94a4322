/*
 * Sends one request described by an HttpParams and returns the response body as a String, or a
 * small JSON failure string. getClient picks the branch: a POST is built by the injected
 * InterfaceHttpPostInfo and sent through post, while a GET has its parameters flattened to a query
 * string by getRequestInfo and getParams, then is sent through httpGet and getRequest. setHttpInfo
 * must be called before any POST, or getHttpPost is called on null. Each request uses a new
 * DefaultHttpClient with the same timeouts, and POST and GET report failures under different JSON
 * keys.
 */
package com.android.httptask;

import com.android.config.ConstantDefine;
import com.android.util.ErrorCode;
import com.android.util.Logx;
import com.android.util.StringTools;
import com.android.utilty.FileTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClients implements HttpClientInterface{
	/**
	 * Value in milliseconds (50 s), applied as both the connection timeout and the socket read
	 * timeout.
	 */
	private static final int REQUEST_TIMEOUT = 50000;
	InterfaceHttpPostInfo httpInfo;
	@Override
	public Object getClient(HttpParams info) {
		String result = null;
		if(info.isPost()){
			HttpPost httpPost = httpInfo.getHttpPost(info);
			result = httpRequestPost(httpPost);
		}else{
			try {
				// getRequestInfo wraps the parameters in a one-element JSON array, and getParams
				// turns that back into "?k=v&..." or "" when there are none.
				String parmes = this.getParams(this.getRequestInfo(info));
				// Example: funName "login", atition "" and a single pair user=x give base path +
				// "login?user=x".
				String url = ConstantDefine.getBasePath() + info.getFunName() + info.getAtition() + parmes;
				Logx.d("url--------------:" + url);
				result = this.httpGet(url);
			} catch (JSONException e) {
				// Only exceptions raised while building the URL reach these handlers, and they
				// leave result null, so the caller gets null rather than a failure JSON.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void setHttpInfo(InterfaceHttpPostInfo httpInfo) {
		this.httpInfo = httpInfo;
	}
	/**
	 * Both static helpers create a fresh client per call, so no connection state is shared between
	 * requests.
	 */
	public static String httpRequestPost(HttpPost httpPost){
		HttpClient httpClient = new DefaultHttpClient();
		return post(httpClient, httpPost);
	}
	public static String httpRequestGet(HttpGet httpGet){
		HttpClient httpClient = new DefaultHttpClient();
		return getRequest(httpClient, httpGet);
	}
	/**
	 * Pairs key[i] with value[i], so value needs at least as many entries as key; a repeated key
	 * keeps its last value. If either array is null, the result is "[]".
	 */
	private String getRequestInfo(HttpParams info){
		String[] key = info.getParametersName();
		Object[] value = info.getParametersValue();
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if(key !=null && value != null){
			try {
				for(int i=0;i<key.length;i++){
					jsonObject.put(key[i], value[i]);
				}
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logx.d("params:" + jsonObject.toString());
		return jsonArray.toString();
	}
	protected static String post(HttpClient httpClient, HttpPost httpPost) {
		String message = "";
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, REQUEST_TIMEOUT);
			HttpResponse response = null;
			response = httpClient.execute(httpPost);
			// 如果statusCode不为200，则requect有误
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// 将异常信息封装为一个json串，方便统一处理
				httpPost.abort();
				// The error body is read only so it can be logged; any failure here is swallowed
				// so the fixed failure string is still returned.
				try {
					String exceptionStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
					Logx.d("HttpRequest original response:" + exceptionStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A non-200 status uses the RESULT/ERROR_TYPE keys, unlike the exception paths
				// below, which use flag/info.
				message = "{\"RESULT\":\"fail\",\"ERROR_TYPE\":\""
						+ ErrorCode.ERROR_CODE_SERVER_ERROR + "\"}";
				Logx.d(message);
				return message;
			}

			// 正常情况，会从Http Response中通过流的方式得到结果字符串
			HttpEntity entity = response.getEntity();
			// A null entity leaves message as "", so an empty string is returned with no failure
			// marker.
			if (entity != null) {
				message = EntityUtils.toString(entity, HTTP.UTF_8);
			}
			Logx.d("message:" + message);
			// Only a successful POST body is logged and written through FileTools.writeLog;
			// getRequest does neither.
			FileTools.writeLog(message);
		} catch (Exception e) {
			e.printStackTrace();
			Logx.d("HttpRequest'-s exception:" + e.getMessage());
			httpPost.abort();
			// A connect or read timeout maps to the timeout code.
			if (e instanceof SocketTimeoutException) {
				message = "{\"flag\":\"fail\",\"info\":\""
						+ ErrorCode.ERROR_CODE_NET_TIME_OUT + "\"}";
				return message;
			}
			if (e instanceof SocketException) {
				// A SocketException whose message contains "time out" is reported as a server
				// error, any other (or one without a message) as a network error.
				if(e.getMessage() == null || e.getMessage().indexOf("time out") == -1){
					message = "{\"flag\":\"fail\",\"info\":\""
							+ ErrorCode.ERROR_CODE_NET + "\"}";
				}else{
					message = "{\"flag\":\"fail\",\"info\":\""
							+ ErrorCode.ERROR_CODE_SERVER_ERROR + "\"}";
				}
				return message;
			}
			// Any other exception gets the generic error code and is returned after the finally
			// block.
			message = "{\"flag\":\"fail\",\"info\":\""
					+ ErrorCode.ERROR_CODE_ERROR + "\"}";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return message;
	}
	/**
	 * Reads only the first object of the array and appends "&key=value" for each key. The value is
	 * converted by StringTools.default2utf_8 and then URL-encoded as UTF-8, while the key is
	 * appended unencoded.
	 */
	private String getParams(String params)throws JSONException{
		JSONArray jsonArray = new JSONArray(params);
		if(jsonArray.length()>0){
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			StringBuilder sb = new StringBuilder();
			Iterator iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				sb.append("&");
				sb.append(key);
				sb.append("=");
				try {
					// Example: {"b":"x y"} yields "&b=x+y", because URLEncoder encodes a space as
					// '+'.
					sb.append(URLEncoder.encode(StringTools.default2utf_8(jsonObject.get(key).toString()),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
			String s = sb.toString();
			// With no keys, sb stays empty, no "?" is added and "" is returned, so the URL gets no
			// query part.
			if (s.startsWith("&")) {
				s = s.substring(1);

				sb = new StringBuilder();
				sb.append("?");
				sb.append(s);
			}
			return sb.toString();
		}
		return "";
	}
	/**
	 * Adds a JSON Content-Type header and delegates to the static GET path, which uses a new
	 * client.
	 */
	public String httpGet(String url)throws Exception{
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("Content-Type",
		"text/json;charset=utf-8");
		return httpRequestGet(httpGet);
	}
	/**
	 * Works like post, but every failure uses the isSuccess/ERROR_TYPE keys, and a successful body
	 * is neither logged nor written to file.
	 */
	protected static String getRequest(HttpClient httpClient, HttpGet httpGet) {
		String message = "";
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, REQUEST_TIMEOUT);
			HttpResponse response = null;
			response = httpClient.execute(httpGet);
			// 如果statusCode不为200，则requect有误
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// 将异常信息封装为一个json串，方便统一处理
				httpGet.abort();
				try {
					String exceptionStr = EntityUtils.toString(
							response.getEntity(), HTTP.UTF_8);
					Logx.d("HttpRequest original response:" + exceptionStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A non-200 status is reported as a server error after the error body has been
				// logged.
				message = "{\"isSuccess\":\"false\",\"ERROR_TYPE\":\""
						+ ErrorCode.ERROR_CODE_SERVER_ERROR + "\"}";
				return message;
			}

			// 正常情况，会从Http Response中通过流的方式得到结果字符串
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				message = EntityUtils.toString(entity, HTTP.UTF_8);
			}
		} catch (Exception e) {
			Logx.d("HttpRequest's exception:" + e.getMessage());
			e.printStackTrace();
			httpGet.abort();
			if (e instanceof SocketTimeoutException) {
				message = "{\"isSuccess\":\"false\",\"ERROR_TYPE\":\""
						+ ErrorCode.ERROR_CODE_NET_TIME_OUT + "\"}";
				return message;
			}
			if (e instanceof SocketException) {
				// Same rule as in post: a message containing "time out" counts as a server error,
				// and any other or a missing message counts as a network error.
				if(e.getMessage() == null || e.getMessage().indexOf("time out") == -1){
					message = "{\"isSuccess\":\"false\",\"ERROR_TYPE\":\""
							+ ErrorCode.ERROR_CODE_NET + "\"}";
				}else{
					message = "{\"isSuccess\":\"false\",\"ERROR_TYPE\":\""
							+ ErrorCode.ERROR_CODE_SERVER_ERROR + "\"}";
				}
				return message;
			}
			// The generic error code covers every exception that is neither a timeout nor a
			// SocketException.
			message = "{\"isSuccess\":\"false\",\"ERROR_TYPE\":\""
					+ ErrorCode.ERROR_CODE_ERROR + "\"}";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return message;
	}
}
