/*
 * Holds one int allow flag, which stays 0 until setUserInfoAllow is called.
 */
package com.welnoza.runningpace.data;

public class UserInfo {
	private int userinfo_allow;

	public UserInfo() {

	}

	public int getUserInfoAllow() {
		return userinfo_allow;
	}
	
	public void setUserInfoAllow(int userinfo_allow) {
		this.userinfo_allow = userinfo_allow;
	}
}
