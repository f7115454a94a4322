/*
 * Sends one GET or POST through Apache HttpClient and returns a String instead of throwing for any
 * Exception: the UTF-8 body on status 200, otherwise a short JSON error naming an ErrorCode
 * constant. Each public method builds a new DefaultHttpClient and passes it to the protected
 * worker, so calls share no connection state, while package code or subclasses may pass their own
 * client. Both workers abort on failure and choose error codes the same way, but POST errors use
 * "RESULT":"FAIL" and GET errors use "isSuccess":"false".
 */
package com.android.httptask;

import com.android.util.ErrorCode;
import com.android.util.Logx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRequest {

	public static String httpRequestPost(HttpPost httpPost) {
		HttpClient hc = new DefaultHttpClient();
		return post(hc, httpPost);
	}

	public static String httpRequestGet(HttpGet httpGet) {
		HttpClient hc = new DefaultHttpClient();
		return getRequest(hc, httpGet);
	}

	/**
	 * A 200 reply with no entity returns "", so an empty string means success without a body, not
	 * failure.
	 */
	protected static String post(HttpClient hc, HttpPost httpPost) {
		String strResult = "";
		ByteArrayOutputStream old = null;
		InputStream instream = null;

		try {
			// As for a GET, a POST waits up to 20 s to connect and up to 20 s between reads.
			hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			HttpResponse httpResponse = hc.execute(httpPost);
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 解释返回值
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					// UTF-8 is only the fallback here; EntityUtils prefers a charset declared in
					// the response's Content-Type.
					strResult = EntityUtils.toString(entity, "UTF-8");
				}
			} else {
				// The body of a non-200 reply is read only for logging; if that read fails after
				// the abort, the exception is printed and the SERVER_ERROR JSON is still returned,
				// so a 404 and a 500 give the same result.
				httpPost.abort();
				try {
					String strResult1 = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");
					Logx.d("HttpRequest original response:" + strResult1);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				strResult = "{\"RESULT\":\"FAIL\",\"ERROR_TYPE\":\""
						+ ErrorCode.ERROR_CODE_SERVER_ERROR + "\"}";
			}
		} catch (Exception e) {
			Logx.d("HttpRequest's exception:" + e.getMessage());
			// The request is aborted before the failure is classified; a SocketTimeoutException
			// becomes NET_TIME_OUT, and any exception that is not a socket one, such as a protocol
			// error, becomes ERROR_CODE_ERROR.
			httpPost.abort();
			if (e instanceof SocketTimeoutException) {
				strResult = "{\"RESULT\":\"FAIL\",\"ERROR_TYPE\":\""
						+ ErrorCode.ERROR_CODE_NET_TIME_OUT + "\"}";
			} else if (e instanceof SocketException) {
				// The message text decides the code: a SocketException mentioning "time out" is
				// reported as a server error, any other, or one without a message, as a network
				// error.
				if (e.getMessage() == null || e.getMessage().indexOf("time out") == -1) {
					strResult = "{\"RESULT\":\"FAIL\",\"ERROR_TYPE\":\""
							+ ErrorCode.ERROR_CODE_NET + "\"}";
				} else {
					strResult = "{\"RESULT\":\"FAIL\",\"ERROR_TYPE\":\""
							+ ErrorCode.ERROR_CODE_SERVER_ERROR + "\"}";
				}
			} else {
				strResult = "{\"RESULT\":\"FAIL\",\"ERROR_TYPE\":\"" + ErrorCode.ERROR_CODE_ERROR + "\"}";
			}
		} finally {
			if (old != null) {
				try {
					old.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strResult;
	}

	protected static String getRequest(HttpClient hc, HttpGet httpGet) {
		String strResult = "";
		ByteArrayOutputStream old = null;
		InputStream instream = null;

		try {
			// 设置参数
			
			HttpParams httpParams = hc.getParams();
			int timeoutConnection = 20000;
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					timeoutConnection);
			int timeoutSocket = 20000;
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT,
					timeoutSocket);

			HttpResponse httpResponse = hc.execute(httpGet);
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 解释返回值
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					strResult = EntityUtils.toString(entity, "UTF-8");
				}
			} else {
				httpGet.abort();
				try {
					String strResult1 = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");
					Logx.d("HttpRequest original response:" + strResult1);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Unlike post, the key here is isSuccess with the string "false"; the ERROR_TYPE
				// codes are chosen identically.
				strResult = "{\"isSuccess\":\"false\",\"ERROR_TYPE\":\""
						+ ErrorCode.ERROR_CODE_SERVER_ERROR + "\"}";
			}
		} catch (Exception e) {
			Logx.d("HttpRequest's exception:" + e.getMessage());
			httpGet.abort();
			if (e instanceof SocketTimeoutException) {
				strResult = "{\"isSuccess\":\"false\",\"ERROR_TYPE\":\""
						+ ErrorCode.ERROR_CODE_NET_TIME_OUT + "\"}";
			} else if (e instanceof SocketException) {
				// As in post, the message "Connection time out" gives SERVER_ERROR, while
				// "Connection reset" or no message at all gives ERROR_CODE_NET.
				if (e.getMessage() == null || e.getMessage().indexOf("time out") == -1) {
					strResult = "{\"isSuccess\":\"false\",\"ERROR_TYPE\":\""
							+ ErrorCode.ERROR_CODE_NET + "\"}";
				} else {
					strResult = "{\"isSuccess\":\"false\",\"ERROR_TYPE\":\""
							+ ErrorCode.ERROR_CODE_SERVER_ERROR + "\"}";
				}
			} else {
				strResult = "{\"isSuccess\":\"false\",\"ERROR_TYPE\":\"" + ErrorCode.ERROR_CODE_ERROR + "\"}";
			}
		} finally {
			if (old != null) {
				try {
					old.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strResult;
	}

}
