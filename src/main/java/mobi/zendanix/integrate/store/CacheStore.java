/*
 * Wraps a lazily built SmCacheManager so strings pass through CodecUtil.encode on write and
 * CodecUtil.decode on read; AccountStore keeps its account array here.
 */
package mobi.zendanix.integrate.store;

import android.content.Context;

import com.sm.multiplecache.SmCacheManager;

import mobi.zendanix.integrate.util.CodecUtil;
import mobi.zendanix.integrate.util.StringUtil;

/** 
 * 文件缓存操作
 */
public class CacheStore {
	
	private static volatile SmCacheManager instance;
	
	/**
	 * Double-checked locking on the volatile field builds one manager per process. It uses the
	 * application context, so no Activity passed in is retained.
	 */
	private static SmCacheManager getManager(Context context) {
		if (instance == null) {
			synchronized (SmCacheManager.class) {
				if (instance == null) {
					instance = new SmCacheManager.Builder(context.getApplicationContext()).build();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 读取文件中缓存的内容
	 * @param context 上下文环境
	 * @param key 缓存的键
	 * @return 缓存的内容
	 */
	public static String getString(Context context, String key) {
		String value = (String) getManager(context).get(key);
		// A missing or empty entry returns an empty string and skips decoding, which is why
		// AccountStore's lookups treat "" as nothing cached.
		if (value != null && !StringUtil.isEmpty(value)) {
			return CodecUtil.decode(value);
		}
		
		return "";
	}
	
	/**
	 * 写入缓存内容到文件中
	 * @param context 上下文环境
	 * @param key 缓存的键
	 * @param data 缓存的内容
	 */
	public static void putString(Context context, String key, String data) {
		getManager(context).put(key, CodecUtil.encode(data));
	}

	public static void clearCache(Context context) {
		getManager(context).clear();
	}
}
