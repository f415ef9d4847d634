package dk.eg.alystra.cr.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the "restartservice" broadcast that XmppMessagingService sends from onDestroy, and
 * starts the service again unless skip() was called before it was stopped.
 */
public class XmppMessagingServiceRestarter extends BroadcastReceiver {
	/**
	 * One-shot: set by skip(), cleared when the next broadcast consumes it.
	 */
	private static boolean skipRestart;

	public static void skip() {
		skipRestart = true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!skipRestart) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(new Intent(context, XmppMessagingService.class));
			} else {
				context.startService(new Intent(context, XmppMessagingService.class));
			}
		} else {
			skipRestart = false;
		}
	}
}
