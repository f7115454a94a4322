/*
 * Builds a POST to the base path plus the function name and getAtition suffix. All the parameter
 * pairs go into one JSON object, sent as the single form field params and URL-encoded in UTF-8.
 */
package com.android.httptask;

import com.android.config.ConstantDefine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHttpInfo implements InterfaceHttpPostInfo {

	@Override
	public HttpPost getHttpPost(HttpParams httpInfo) {
		String []params_names=httpInfo.getParametersName();
		Object []values=httpInfo.getParametersValue();
		HttpPost httpPost = new HttpPost(ConstantDefine.getBasePath()+httpInfo.getFunName()+httpInfo.getAtition());
		// With no parameter names, the POST is sent without a body.
		if(params_names!=null&&params_names.length>0){
			List<NameValuePair> qparams = new ArrayList<NameValuePair>();//存放请求参数
			JSONObject params=new JSONObject();
			try {
				for (int i = 0; i < params_names.length; i++) {
					// values is read by the names' index, so it needs at least as many entries.
					// For example, names {"id","page"} with values {5,1} give
					// params={"id":5,"page":1}. If a JSONException occurs, the pairs already put
					// are still sent.
					params.put(params_names[i], values[i]);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			qparams.add(new BasicNameValuePair("params", params.toString()));
			UrlEncodedFormEntity paramEntity = null;//创建请求参数 

			try {
				paramEntity = new UrlEncodedFormEntity(qparams, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpPost.setEntity(paramEntity);//放入请求主体，如果有此参数
		}
		return httpPost;
	}

}
