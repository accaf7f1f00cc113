/*
 * Shared Robolectric base that drives the SDK as a game would. setUpGame clears static state,
 * starts a local platform server and points HttpRequester's server property at it, builds an
 * Activity and registers this class as all five listeners before applicationInit. Every listener
 * callback appends a text line to answers; the await helpers idle the main looper and poll until a
 * wanted answer or server request appears, failing after ten seconds. tearDownGame stops the
 * server and waits for the online timer thread to end.
 */
package mobi.zendanix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.unionsdk.open.VivoTestAccess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.zendanix.integrate.game.ExitListener;
import mobi.zendanix.integrate.game.InitListener;
import mobi.zendanix.integrate.game.LoginListener;
import mobi.zendanix.integrate.game.PayListener;
import mobi.zendanix.integrate.game.PreventAddictionListener;
import mobi.zendanix.integrate.game.method.BaseGameMethod;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.http.HttpRequester;
import mobi.zendanix.integrate.store.AccountStore;
import mobi.zendanix.stubs.PlatformServer;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's side: the platform stand-in on 127.0.0.1, the SDK from the factory and listeners
 * that print and keep each answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements InitListener, LoginListener, PayListener, ExitListener,
        PreventAddictionListener {

    /**
     * Answers in the order the listeners were called; awaitAnswer reads it from the awaited index
     * onward.
     */
    protected final List<String> answers = new ArrayList<>();
    protected PlatformServer server;
    protected Activity activity;
    protected GameMethod sdk;
    /**
     * Index just past the last answer awaitAnswer matched, so each call only considers answers
     * that came after it.
     */
    private int awaited;

    @Before
    public void setUpGame() throws Exception {
        // lastClickTime is static, so a click from a previous test in the same JVM would otherwise
        // make the first login look too fast; zero puts it far in the past.
        Field lastClick = BaseGameMethod.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // Channel and account state are static too and are cleared so no test sees another's login
        // or orders.
        VivoTestAccess.reset();
        AccountStore.resetUser();
        // Mode 1 is the default; tests that need the web payment page switch to mode 2.
        useServer(1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = GameMethod.getInstance(activity);
        sdk.setInitListener(this);
        sdk.setLoginListener(this);
        sdk.setPayListener(this);
        sdk.setExitListener(this);
        sdk.setPreventAddictionListener(this);
        sdk.applicationInit(activity.getApplication());
    }

    @After
    public void tearDownGame() throws InterruptedException {
        // stop ends the timer, and joining each thread named "online" for up to 5 s keeps a timer
        // still winding down from overlapping the next test.
        server.stop();
        ZendaNixTjSdk.stop();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("online")) {
                thread.join(5000);
            }
        }
    }

    /** The thread of the online timer that init started. */
    protected static HandlerThread onlineTimer() {
        // Finds the timer by its thread name among live threads; it is null before init or after
        // exit, and the cast assumes that name belongs to a HandlerThread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("online") && thread.isAlive()) {
                return (HandlerThread) thread;
            }
        }
        return null;
    }

    protected void useServer(int packageCheckMode) throws Exception {
        // The old server is stopped first so only one runs, and the property is reset so later
        // requests go to the new URL.
        if (server != null) {
            server.stop();
        }
        server = PlatformServer.start(packageCheckMode);
        System.setProperty(HttpRequester.SERVER_PROPERTY, server.url());
    }

    protected void login() {
        sdk.login(activity);
        // The positive button accepts the login dialog; the answer then comes after the server
        // verification.
        click(android.content.DialogInterface.BUTTON_POSITIVE);
        awaitAnswer("onLoginSuccess");
    }

    protected void click(int button) {
        // Idling after the click runs the callbacks the click posted, so the next assertion sees
        // their answers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String lastAnswer() {
        // null when no answer has arrived yet.
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    /**
     * Runs the main looper until an answer starting with prefix comes after those that earlier
     * calls returned, and returns it.
     */
    protected String awaitAnswer(String prefix) {
        // Example: answers ["onInitSuccess", "onLoginSuccess a b"], awaited 0 and prefix "onLogin"
        // match at index 1, awaited becomes 2 and "onLoginSuccess a b" is returned; the next call
        // starts at index 2.
        await(() -> {
            for (int i = awaited; i < answers.size(); i++) {
                if (answers.get(i).startsWith(prefix)) {
                    awaited = i + 1;
                    return true;
                }
            }
            return false;
        }, prefix);
        return answers.get(awaited - 1);
    }

    protected List<JSONObject> awaitRequests(String path, int count) throws Exception {
        await(() -> {
            try {
                // BooleanSupplier cannot throw checked exceptions, so failures reading the server
                // are rethrown unchecked.
                return server.received(path).size() >= count;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, path);
        // Returns every request seen on that path, which may be more than count.
        return server.received(path);
    }

    protected void await(BooleanSupplier condition, String what) {
        // Each round idles the main looper and then sleeps 10 ms so that background threads, such
        // as HTTP calls, can finish and post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure message lists every answer so far, so it shows which step fell
                // short.
                fail("timed out waiting for " + what + "; answers: " + answers);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void answer(String text) {
        System.out.println("[game] " + text);
        answers.add(text);
    }

    @Override
    public void onInitSuccess() {
        answer("onInitSuccess");
    }

    @Override
    public void onLoginSuccess(String openId, String sessionKey) {
        answer("onLoginSuccess " + openId + " " + sessionKey);
    }

    @Override
    public void onLoginFailed(int code, String message) {
        answer("onLoginFailed " + code + " " + message);
    }

    @Override
    public void onLoginCancel() {
        answer("onLoginCancel");
    }

    @Override
    public void onLogout() {
        answer("onLogout");
    }

    @Override
    public void onPaySuccess() {
        answer("onPaySuccess");
    }

    @Override
    public void onPayCancel() {
        answer("onPayCancel");
    }

    @Override
    public void onPayFinished(int code, String message) {
        answer("onPayFinished " + code + " " + message);
    }

    @Override
    public void onExit(int code, String message) {
        answer("onExit " + code + " " + message);
    }

    @Override
    public void onCancel(int code, String message) {
        answer("onCancel " + code + " " + message);
    }

    @Override
    public void onResult(boolean isPrevent) {
        answer("onResult " + isPrevent);
    }
}
