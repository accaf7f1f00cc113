package mobi.zendanix.integrate.game;

public interface PreventAddictionListener {
    /**
     * @param isPrevent true when the player is restricted
     */
    void onResult(boolean isPrevent);
}
