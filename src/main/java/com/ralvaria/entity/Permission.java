package com.ralvaria.entity;

/**
 * The user's right to one listing type (个人出租, 中介出租, 个人出售, 中介出售); authorStatus "1"
 * means granted. resultType 1 marks an error item whose reply is in result.
 */
public class Permission {

	private String typeName;
	/**
	 * Compared as text, so any value other than "1", including null, is not a grant.
	 */
	private String authorStatus;
	/**
	 * Defaults to 0, so an item built without setResultType counts as a normal item.
	 */
	private int resultType;
	private WebResult result;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getAuthorStatus() {
		return authorStatus;
	}

	public void setAuthorStatus(String authorStatus) {
		this.authorStatus = authorStatus;
	}

	public int getResultType() {
		return resultType;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public WebResult getResult() {
		return result;
	}

	public void setResult(WebResult result) {
		this.result = result;
	}

}
