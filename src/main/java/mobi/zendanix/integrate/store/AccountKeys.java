/*
 * Names the JSON fields of each record in the cached account array; each name is produced once, at
 * class load, by Constants.decodeConstant.
 */
package mobi.zendanix.integrate.store;

import mobi.zendanix.integrate.game.Constants;

/**
 * 账户密钥类
 */
public class AccountKeys {

	public static final String SESSION_KEY = Constants.decodeConstant("");
	
	/**
	 * 默认的token
	 */
	public static final String DEFAULT_TOKEN = Constants.decodeConstant("");

	public static final String CORE_USER_KEY = Constants.decodeConstant("");

	public static final String LOGIN_ACCOUNT = Constants.decodeConstant("");

	public static final String OPEN_ID_KEY = Constants.decodeConstant("");

	public static final String SESSION_VALUE_KEY = Constants.decodeConstant("");

	public static final String TOKEN_KEY = Constants.decodeConstant("");

	public static final String EXTRA_KEY = Constants.decodeConstant("");
}
