/*
 * Describes one request for HttpClients.getClient. For a GET, funName and then atition are
 * appended to the base path, and isPost selects the POST branch instead. Both strings default to
 * "" so that concatenation never inserts "null".
 */
package com.android.httptask;

public class HttpParams {
	private String funName = "";
	/**
	 * Parallel to parametersValue and paired by index; if either array is left null, the request
	 * is sent without parameters.
	 */
	private String[] parametersName;
	private Object[] parametersValue;
	private String atition = "";
	private boolean isPost= false;
	private SecurityKey key;
	public String getFunName() {
		return funName;
	}
	public void setFunName(String funName) {
		this.funName = funName;
	}
	public String[] getParametersName() {
		return parametersName;
	}
	public void setParametersName(String[] parametersName) {
		this.parametersName = parametersName;
	}
	public Object[] getParametersValue() {
		return parametersValue;
	}
	public void setParametersValue(Object[] parametersValue) {
		this.parametersValue = parametersValue;
	}
	public String getAtition() {
		return atition;
	}
	public void setAtition(String atittion) {
		this.atition = atittion;
	}
	public boolean isPost() {
		return isPost;
	}
	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}
	public SecurityKey getKey() {
		return key;
	}
	public void setKey(SecurityKey key) {
		this.key = key;
	}
	
}
