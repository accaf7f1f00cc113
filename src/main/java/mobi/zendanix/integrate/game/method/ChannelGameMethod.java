/*
 * Concrete GameMethod subclass that just passes its context to the parent.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class ChannelGameMethod extends GameMethod {

	protected ChannelGameMethod(Context context) {
		super(context);
	}
}
