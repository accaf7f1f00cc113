/*
 * Answers init(Activity) once the channel is up; success is its one callback.
 */
package mobi.zendanix.integrate.game;

public interface InitListener {
    void onInitSuccess();
}
