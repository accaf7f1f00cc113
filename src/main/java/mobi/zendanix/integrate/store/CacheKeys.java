/*
 * Names the cache entries; each name is produced once, at class load, by Constants.decodeConstant.
 * AccountStore reads and writes ACCOUNT_CACHE_KEY through CacheStore, and RequestParamBuilder
 * reads DOUBTABLE_CACHE_KEY from SharedCacheStore.
 */
package mobi.zendanix.integrate.store;

import mobi.zendanix.integrate.game.Constants;

/**
 * 缓存key
 */
public class CacheKeys {

	/**
	 * 游戏配置缓存
	 */
	public static final String CONFIG_KEY = Constants.decodeConstant("");
	
	/** 
	 * Session缓存
	 */
	public static final String SESSION_CACHE_KEY = Constants.decodeConstant("");

	/** 
	 * 用户缓存
	 */
	public static final String ACCOUNT_CACHE_KEY = Constants.decodeConstant("");
	
	/**
	 * 最后登录用户缓存
	 */
	public static final String LAST_LOGIN_KEY = Constants.decodeConstant("");
	
	/**
	 * 设备信息
	 */
	public static final String DEVICE_CACHE_KEY = Constants.decodeConstant("");
	
	/**
	 * 设备安全Id
	 */
	public static final String DOUBTABLE_CACHE_KEY = Constants.decodeConstant("");
	
	public static final String ANTI_ADDICTION_KEY = Constants.decodeConstant("");

	public static final String VERSION_KEY = Constants.decodeConstant("");//版本信息

}
