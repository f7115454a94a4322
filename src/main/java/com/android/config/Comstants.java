/*
 * Holds the action= request prefix and an enum of request endpoints; each entry keeps either a
 * function name or an action path, depending on its post flag.
 */
package com.android.config;

public class Comstants {

	public final static String COMMON_ACTON="action=";
	
	public static enum FunctionTagTable {
		/**
		 * 登录
		 */
		
		USER_LOGIN(false, "", "user/login"),
		FINDPASSWORD(false,"","user/findpassword");
		/**
		 * Stores only the name that matches ispost: USER_LOGIN is non-post, so getAction returns
		 * "user/login" and getFuncationName stays "".
		 */
		private FunctionTagTable(boolean ispost, String funcationName,
				String action) {
			this.isPost = ispost;
			if (ispost) {
				this.funcationName = funcationName;
			} else {
				this.atition = action;
			}
		}

		public boolean getIsPost() {
			return this.isPost;
		}

		public String getFuncationName() {
			return this.funcationName;
		}

		public String getAction() {
			return this.atition;
		}

		private boolean isPost = false;
		private String funcationName = "";
		private String atition = "";
	}

}
