package com.android.httptask;

/**
 * Implementations receive a post builder first, then hand out a client for the given parameters.
 */
public interface HttpClientInterface {
	/**
	 * 配置请求参数<p>
	 */
	public void setHttpInfo(InterfaceHttpPostInfo httpPostInfo);
	/**
	 * 获取HttpClient对象<p>
	 * @param params 请求参数
	 */
	public Object getClient(HttpParams params);
}
