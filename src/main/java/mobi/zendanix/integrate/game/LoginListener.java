/*
 * Receives verifyLogin's success or failure, and notifyLogout's call after the account is reset.
 */
package mobi.zendanix.integrate.game;

public interface LoginListener {
    void onLoginSuccess(String openId, String sessionKey);

    void onLoginFailed(int code, String message);

    void onLoginCancel();

    void onLogout();
}
