/*
 * Tells the game whether an exit went ahead or was cancelled.
 */
package mobi.zendanix.integrate.game;

public interface ExitListener {
    void onExit(int code, String message);

    void onCancel(int code, String message);
}
