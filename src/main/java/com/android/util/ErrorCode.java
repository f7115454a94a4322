/*
 * Maps four fixed code strings to Chinese user messages, and gives the unknown-error message for
 * any other code.
 */
package com.android.util;

/**
 * 错误码
 * 
 */
public class ErrorCode {
	/**
	 * 未知的错误
	 */
	public static String ERROR_CODE_ERROR="9997";
	/**
	 * 网络错误
	 */
	public static String ERROR_CODE_NET="9999";
	/**
	 * 连接超时
	 */
	public static String ERROR_CODE_NET_TIME_OUT="9998";
	/**
	 * 服务器故障
	 */
	public static String ERROR_CODE_SERVER_ERROR="9588";
	
	public static String getErrorMessage(String errorcode){
		String errorMessage="未知错误";
		// Calls equals on the argument, so a null code throws NullPointerException instead of
		// falling back.
		if(errorcode.equals(ERROR_CODE_ERROR)){
			errorMessage="未知错误";
		}else if(errorcode.equals(ERROR_CODE_NET)){
			errorMessage="目前网络不可用";
		}else if(errorcode.equals(ERROR_CODE_NET_TIME_OUT)){
			errorMessage="请求超时";
		}else if(errorcode.equals(ERROR_CODE_SERVER_ERROR)){
			errorMessage="服务器错误";
		}else{
			errorMessage="未知错误";
		}
		return errorMessage;
	}
}
