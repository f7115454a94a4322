/*
 * Returns a new HttpClients as HttpClientInterface on every call; nothing is cached.
 */
package com.android.factory;

import com.android.httptask.HttpClientInterface;
import com.android.httptask.HttpClients;

public class HttpClientFactory {

	public static HttpClientInterface getHttpClient(){
		return new HttpClients();
	}
}
