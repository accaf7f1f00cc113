/*
 * Keeps the current account in memory and mirrors account data into a JSON array cached under
 * CacheKeys.ACCOUNT_CACHE_KEY, one object per core user. Each save reads the whole array through
 * CacheStore, then updates the first object whose core-user field matches or appends a new one,
 * then writes the array back. The three save methods write different sets of fields, and the find
 * methods search the same array by core user or by login account. Parse and JSON errors are
 * printed and swallowed, so a failing save writes nothing and a failing lookup returns an empty
 * string.
 */
package mobi.zendanix.integrate.store;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.integrate.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户存储类
 */
public class AccountStore {

	/**
	 * Shared across the process; getUser creates it on first use and resetUser drops it.
	 */
	private static AccountInfo currentUser;
	
	/**
	 * 注销用户
	 */
	public static void resetUser() {
		// Clears memory only; the cached array keeps this user's records, so findSessionKey and
		// findTokenByAccount can still find them.
		currentUser = null;
	}
	
	/**
	 * 获取用户
	 * @return 账户信息
	 */
	public static AccountInfo getUser() {
		// Never returns null, so callers can chain setters; after resetUser the next call yields a
		// fresh, empty account.
		if(currentUser == null) {
			currentUser = new AccountInfo();
		}
		
		return currentUser;
	}
	
	/**
	 * 保存用户
	 * @param context 上下文环境
	 * @param coreUser 核心用户
	 * @param sessionKey sessionKey
	 * @param token token
	 */
	public static void saveUser(Context context, String coreUser, String sessionKey, String token) {
		// Empty arguments leave the in-memory value as it was, so a partial call keeps fields set
		// by earlier calls.
		if(!TextUtils.isEmpty(coreUser)) {
			getUser().setCoreUser(coreUser);
		}
		
		if(!TextUtils.isEmpty(sessionKey)) {
			getUser().setSessionKey(sessionKey);
		}
		
		// Unlike the other fields, an empty token does not keep the old value; DEFAULT_TOKEN
		// replaces it.
		if(!TextUtils.isEmpty(token)) {
			getUser().setToken(token);
		} else {
			getUser().setToken(AccountKeys.DEFAULT_TOKEN);
		}

		// Writes to the cache only once both core user and session key are known; until then the
		// values live in memory only.
		if(getUser().isDone()) {
			String older = CacheStore.getString(context, CacheKeys.ACCOUNT_CACHE_KEY);
			
			try {
				JSONArray data = null;
				if(!TextUtils.isEmpty(older)) {
					data = new JSONArray(older);
					boolean isNewUser = true;
					for(int i = 0; i < data.length(); i++) {
						JSONObject jsonUser = data.optJSONObject(i);
						String _coreUser = jsonUser.optString(AccountKeys.CORE_USER_KEY);
						// The first record with the same core user wins; only its session value is
						// refreshed, and its stored token stays as it was.
						if(getUser().getCoreUser().equals(_coreUser)) {
							isNewUser = false;
							jsonUser.put(AccountKeys.SESSION_VALUE_KEY, getUser().getSessionKey());
							break;
						}
					}
					
					if(isNewUser) {
						JSONObject jsonUser = new JSONObject();
						jsonUser.put(AccountKeys.CORE_USER_KEY, getUser().getCoreUser());
						jsonUser.put(AccountKeys.SESSION_VALUE_KEY, getUser().getSessionKey());
						jsonUser.put(AccountKeys.TOKEN_KEY, getUser().getToken());
						data.put(jsonUser);
					}
				} else {
					// With no cache yet, this starts a one-element array holding core user,
					// session key and token.
					data = new JSONArray();
					
					JSONObject jsonUser = new JSONObject();
					jsonUser.put(AccountKeys.CORE_USER_KEY, getUser().getCoreUser());
					jsonUser.put(AccountKeys.SESSION_VALUE_KEY, getUser().getSessionKey());
					jsonUser.put(AccountKeys.TOKEN_KEY, getUser().getToken());
					data.put(jsonUser);
				}
				String newCache = data.toString();
				LogUtil.log(newCache);
				CacheStore.putString(context, CacheKeys.ACCOUNT_CACHE_KEY, newCache);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void saveLoginAccount(Context context, String coreUser, String account, String token) {
		if(!TextUtils.isEmpty(coreUser)) {
			getUser().setCoreUser(coreUser);
		}
		
		if(!TextUtils.isEmpty(account)) {
			getUser().setLoginAccount(account);
		}
		
		if(!TextUtils.isEmpty(token)) {
			getUser().setToken(token);
		}

		// Here the gate is core user plus token, and either may come from an earlier call because
		// empty arguments leave memory unchanged.
		if(!TextUtils.isEmpty(getUser().getCoreUser()) && !TextUtils.isEmpty(getUser().getToken())) {
			String older = CacheStore.getString(context, CacheKeys.ACCOUNT_CACHE_KEY);
			
			try {
				JSONArray data = null;
				if(!TextUtils.isEmpty(older)) {
					data = new JSONArray(older);
					boolean isNewUser = true;
					for(int i = 0; i < data.length(); i++) {
						JSONObject jsonUser = data.optJSONObject(i);
						String _coreUser = jsonUser.optString(AccountKeys.CORE_USER_KEY);
						if(getUser().getCoreUser().equals(_coreUser)) {
							isNewUser = false;
							jsonUser.put(AccountKeys.TOKEN_KEY, getUser().getToken());
							// The account argument is written as passed, not the in-memory login
							// account.
							jsonUser.put(AccountKeys.LOGIN_ACCOUNT, account);
							break;
						}
					}
					
					if(isNewUser) {
						JSONObject jsonUser = new JSONObject();
						jsonUser.put(AccountKeys.CORE_USER_KEY, getUser().getCoreUser());
						jsonUser.put(AccountKeys.TOKEN_KEY, getUser().getToken());
						jsonUser.put(AccountKeys.LOGIN_ACCOUNT, account);
						data.put(jsonUser);
					}
				} else {
					data = new JSONArray();
					
					JSONObject jsonUser = new JSONObject();
					jsonUser.put(AccountKeys.CORE_USER_KEY, getUser().getCoreUser());
					jsonUser.put(AccountKeys.TOKEN_KEY, getUser().getToken());
					jsonUser.put(AccountKeys.LOGIN_ACCOUNT, account);
					data.put(jsonUser);
				}
				String newCache = data.toString();
				LogUtil.log(newCache);
				CacheStore.putString(context, CacheKeys.ACCOUNT_CACHE_KEY, newCache);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 搜索sessionKey
	 * @param context 上下文环境
	 * @param coreUser 核心用户
	 * @return sessionKey
	 */
	public static String findSessionKey(Context context, String coreUser) {
		if(TextUtils.isEmpty(coreUser)) {
			return "";
		}
		
		String older = CacheStore.getString(context, CacheKeys.ACCOUNT_CACHE_KEY);
		
		try {
			// An empty cache makes this parse throw; the catch below turns that into an empty
			// result.
			JSONArray data = new JSONArray(older);

			for(int i = 0; i < data.length(); i++) {
				JSONObject jsonUser = data.optJSONObject(i);
				String _coreUser = jsonUser.optString(AccountKeys.CORE_USER_KEY);
				
				// The first matching record wins; a record without a session field gives an empty
				// string from optString.
				if(coreUser.equals(_coreUser)) {
					return jsonUser.optString(AccountKeys.SESSION_VALUE_KEY);	
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}

	/***
	 * 先按登录账号、再按附加字段搜索token
	 */
	public static String findTokenByAccount(Context context, String loginAccount) {
		if(TextUtils.isEmpty(loginAccount)) {
			return "";
		}

		String older = CacheStore.getString(context, CacheKeys.ACCOUNT_CACHE_KEY);

		try {
			JSONArray data = new JSONArray(older);

			for(int i = 0; i < data.length(); i++) {
				JSONObject jsonUser = data.optJSONObject(i);
				// Login-account fields are written by saveLoginAccount from its account argument
				// and by saveRecord from its openId argument.
				String _loginAccount = jsonUser.optString(AccountKeys.LOGIN_ACCOUNT);

				if(loginAccount.equals(_loginAccount)) {
					return jsonUser.optString(AccountKeys.TOKEN_KEY);
				}
			}

			// This second pass runs only when no login-account field matched. It compares against
			// the extra field, which saveRecord fills from its loginAccount argument.
			for(int i = 0; i < data.length(); i++) {
				JSONObject jsonUser = data.optJSONObject(i);
				String _extra = jsonUser.optString(AccountKeys.EXTRA_KEY);

				if(loginAccount.equals(_extra)) {
					return jsonUser.optString(AccountKeys.TOKEN_KEY);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Unlike saveUser and saveLoginAccount, this writes only to the cache and leaves the in-memory
	 * account untouched.
	 */
	public static void saveRecord(Context context, String coreUser, String openId, String token, String loginAccount, String sessionKey) {
		if(TextUtils.isEmpty(coreUser)) {
			return;
		}
		String older = CacheStore.getString(context, CacheKeys.ACCOUNT_CACHE_KEY);
		try {
			JSONArray data = null;
			if(!TextUtils.isEmpty(older)) {
				data = new JSONArray(older);
				boolean isNewUser = true;
				for(int i = 0; i < data.length(); i++) {
					JSONObject jsonUser = data.optJSONObject(i);
					String _coreUser = jsonUser.optString(AccountKeys.CORE_USER_KEY);
					// Only non-empty arguments overwrite fields. For a stored record with token t1
					// and session s1, a call with core user u1, token t2 and the other arguments
					// empty leaves token t2 and session s1.
					if(coreUser.equals(_coreUser)) {
						isNewUser = false;
						if(!TextUtils.isEmpty(openId)) {
							jsonUser.put(AccountKeys.LOGIN_ACCOUNT, openId);
						}
						if (!TextUtils.isEmpty(token)) jsonUser.put(AccountKeys.TOKEN_KEY, token);
						if (!TextUtils.isEmpty(loginAccount)) jsonUser.put(AccountKeys.EXTRA_KEY, loginAccount);
						if (!TextUtils.isEmpty(sessionKey)) jsonUser.put(AccountKeys.SESSION_VALUE_KEY, sessionKey);
						break;
					}
				}
				// For a new core user, the record holds the core user plus whichever of the other
				// four arguments are non-empty.
				if(isNewUser) {
					JSONObject jsonUser = new JSONObject();
					jsonUser.put(AccountKeys.CORE_USER_KEY, coreUser);
					if (!TextUtils.isEmpty(openId)) jsonUser.put(AccountKeys.LOGIN_ACCOUNT, openId);
					if (!TextUtils.isEmpty(token)) jsonUser.put(AccountKeys.TOKEN_KEY, token);
					if (!TextUtils.isEmpty(loginAccount)) jsonUser.put(AccountKeys.EXTRA_KEY, loginAccount);
					if (!TextUtils.isEmpty(sessionKey)) jsonUser.put(AccountKeys.SESSION_VALUE_KEY, sessionKey);
					data.put(jsonUser);
				}
			} else {
				data = new JSONArray();
				
				JSONObject jsonUser = new JSONObject();
				jsonUser.put(AccountKeys.CORE_USER_KEY, coreUser);
				if (!TextUtils.isEmpty(openId)) jsonUser.put(AccountKeys.LOGIN_ACCOUNT, openId);
				if (!TextUtils.isEmpty(token)) jsonUser.put(AccountKeys.TOKEN_KEY, token);
				if (!TextUtils.isEmpty(loginAccount)) jsonUser.put(AccountKeys.EXTRA_KEY, loginAccount);
				if (!TextUtils.isEmpty(sessionKey)) jsonUser.put(AccountKeys.SESSION_VALUE_KEY, sessionKey);
				data.put(jsonUser);
			}

			String newCache = data.toString();
			LogUtil.log(newCache);

			CacheStore.putString(context, CacheKeys.ACCOUNT_CACHE_KEY, newCache);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
