/*
 * The start of the SDK: a game gets its one ChannelGameMethod from getInstance and calls it from
 * its Application and Activity.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class GameMethod extends PackageCheckPayMethod {

    private static GameMethod instance;

    protected GameMethod(Context context) {
        super(context);
    }

    public static synchronized GameMethod getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelGameMethod(context.getApplicationContext());
        }
        return instance;
    }
}
