/*
 * Declares one method that builds an HttpPost from given parameters.
 */
package com.android.httptask;

import org.apache.http.client.methods.HttpPost;

public interface InterfaceHttpPostInfo {
	public HttpPost getHttpPost(HttpParams params);
}
