/*
 * Robolectric tests of the storage helpers. The private and shared caches keep text across a
 * simulated restart until cleared, the account store writes its cached list only once a session
 * key arrives, and RequestParamBuilder merges a caller's JSON with channel, device and SDK values.
 * setUp nulls each store's static instance field and resets the account so no test reuses an
 * earlier test's cache manager.
 */
package mobi.zendanix.integrate.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.lang.reflect.Field;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        restart(CacheStore.class);
        restart(SharedCacheStore.class);
        AccountStore.resetUser();
    }

    /** Drops a store's cache manager, as a restart of the app would. */
    private static void restart(Class<?> store) throws Exception {
        // Relies on each store having a static field named instance; reflection throws if it is
        // missing.
        Field instance = store.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void cachesKeepTextAcrossRestartUntilCleared() throws Exception {
        // Non-ASCII text and JSON characters round-trip unchanged.
        CacheStore.putString(context, "k", "私有 text {\"a\":1}");
        SharedCacheStore.putString(context, "k", "共享 text");
        restart(CacheStore.class);
        restart(SharedCacheStore.class);
        assertEquals("私有 text {\"a\":1}", CacheStore.getString(context, "k"));
        assertEquals("共享 text", SharedCacheStore.getString(context, "k"));
        CacheStore.clearCache(context);
        SharedCacheStore.clearCache(context);
        restart(CacheStore.class);
        restart(SharedCacheStore.class);
        // After clearing and restarting, a missing key reads as "" rather than null.
        assertEquals("", CacheStore.getString(context, "k"));
        assertEquals("", SharedCacheStore.getString(context, "k"));
    }

    @Test
    public void accountIsCachedOnlyWhenDone() throws Exception {
        // Without a session key the user is updated in memory but nothing is written to the cache.
        AccountStore.saveUser(context, "core-1", "", "token-1");
        assertEquals("core-1", AccountStore.getUser().getCoreUser());
        assertEquals("", CacheStore.getString(context, CacheKeys.ACCOUNT_CACHE_KEY));
        AccountStore.saveUser(context, "", "session-1", "");
        assertEquals("session-1", AccountStore.getUser().getSessionKey());
        // Once a session key is saved, the cache holds a JSON array with one account.
        assertEquals(1, new JSONArray(CacheStore.getString(context, CacheKeys.ACCOUNT_CACHE_KEY)).length());
        // An empty lookup returns "".
        assertEquals("", AccountStore.findSessionKey(context, ""));
        AccountStore.resetUser();
        assertNull(AccountStore.getUser().getCoreUser());
    }

    @Test
    public void paramsMergeCallerJsonWithChannelAndDeviceValues() throws Exception {
        SharedCacheStore.putString(context, CacheKeys.DOUBTABLE_CACHE_KEY, "doubtable-1");
        // With true the caller's role is kept; the OAID is "" because setOAID was never called,
        // and doubtable_id comes from the shared cache.
        JSONObject common = RequestParamBuilder.buildParams(context, "{\"role\":\"r1\"}", true);
        assertEquals("r1", common.getString("role"));
        assertEquals(Constants.CHANNEL_ID, common.getInt("channel_id"));
        assertEquals(Constants.SERIAL_VERSION, common.getString("serial_version"));
        assertEquals(Constants.RH_SDK_PLATFORM, common.getInt("platform"));
        assertEquals(ZendaNixTjSdk.getDeviceKey(context), common.getString("device_key"));
        assertEquals("", common.getString("imei"));
        assertEquals("doubtable-1", common.getString("doubtable_id"));
        assertEquals("", common.getString("msa_oaid"));
        assertEquals(ZendaNixTjSdk.getSdkFullVersion(), common.getString("sdk_full_version"));

        // With false and no caller JSON, the fixed values appear: serial id 1, version "3.0.0",
        // channel 57.
        JSONObject fixed = RequestParamBuilder.buildParams(context, "", false);
        assertEquals(1, fixed.getInt("serial_id"));
        assertEquals("3.0.0", fixed.getString("serial_version"));
        assertEquals(57, fixed.getInt("channel_id"));
        assertEquals("3.0.0", fixed.getString("channel_version"));

        // Caller JSON that fails to parse yields an empty object instead of an exception.
        assertEquals(0, RequestParamBuilder.buildParams(context, "{broken", true).length());
    }
}
