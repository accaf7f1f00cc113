/*
 * Holds one account's identifiers and credentials as plain mutable strings; AccountStore keeps a
 * single shared instance and fills it in step by step as login data arrives.
 */
package mobi.zendanix.integrate.store;

import android.text.TextUtils;

/**
 * 账户实体类
 */
public class AccountInfo {
	
	/**
	 * Together with sessionKey this decides isDone, and AccountStore matches cached records
	 * against it.
	 */
	private String coreUser;
	
	private String token;
	
	private String sessionKey;
	
	private String extraOne;
	
	private String extraTwo;
	
	private String extraThree;
	
	private String loginAccount;
	
	private String openId;
	
	/**
	 * True only when both coreUser and sessionKey are non-null and non-empty; token and the other
	 * fields play no part. AccountStore.saveUser writes to the cache only after this passes.
	 */
	public boolean isDone() {
		return !TextUtils.isEmpty(getCoreUser()) && !TextUtils.isEmpty(getSessionKey());
	}

	public String getCoreUser() {
		return coreUser;
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getExtraOne() {
		return extraOne;
	}

	public void setExtraOne(String extraOne) {
		this.extraOne = extraOne;
	}

	public String getExtraTwo() {
		return extraTwo;
	}

	public void setExtraTwo(String extraTwo) {
		this.extraTwo = extraTwo;
	}

	public String getExtraThree() {
		return extraThree;
	}

	public void setExtraThree(String extraThree) {
		this.extraThree = extraThree;
	}
}
