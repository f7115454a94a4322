/*
 * Builds a multipart POST to the same base-path URL, with one UTF-8 text part named params that
 * holds JSON. That JSON carries the request parameters under data, but only when at least one
 * exists. It also carries a userkey object with userid, password and uuid from the request's
 * SecurityKey.
 */
package com.android.httptask;

import com.android.config.ConstantDefine;
import com.android.util.Logx;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带用户密钥的http请求参数<p>
 */
public class DefaultSecurityHttpInfo implements InterfaceHttpPostInfo {

	@Override
	public HttpPost getHttpPost(HttpParams httpInfo) {
		Logx.d(("url:"+ConstantDefine.getBasePath()+httpInfo.getFunName()+httpInfo.getAtition()));
		HttpPost httpPost = new HttpPost(ConstantDefine.getBasePath()+httpInfo.getFunName()+httpInfo.getAtition());
		MultipartEntity mEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			JSONObject sendObj = new JSONObject();
			JSONObject obj = new JSONObject();
			String[] names = httpInfo.getParametersName();
			Object[] objs = httpInfo.getParametersValue();
			// A null names array skips the loop; objs must have at least names.length entries.
			for (int i = 0; names!=null && i < names.length; i++) {
				obj.put(names[i], objs[i]);
			}
			// getKey must return a key; the userkey block is sent on every request, even one with
			// no data.
			SecurityKey key = httpInfo.getKey();
			JSONObject userKey = new JSONObject();
			userKey.put("userid", key.getUserId());
			userKey.put("password", key.getPassword());
			userKey.put("uuid", key.getUuid());
			// For example, names {"id"} with values {5} give {"data":{"id":5},"userkey":{...}},
			// and no parameters give only {"userkey":{...}}.
			if(obj.length()>0){
				sendObj.put("data", obj);
			}
			sendObj.put("userkey", userKey);
			// 只记录请求数据，不记录用户密钥
			Logx.d("request new Info:"+obj.toString());
			
			// If a JSONException or encoding exception occurs, the part is never added, and the
			// POST goes out with an empty multipart entity.
			StringBody stringBody = new StringBody(sendObj.toString(),Charset.forName("UTF-8"));
			mEntity.addPart("params", stringBody);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost.setEntity(mEntity);
		return httpPost;
	}

}
