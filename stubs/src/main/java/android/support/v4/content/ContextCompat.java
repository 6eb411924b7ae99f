/*
 * Replacement for the one call the app makes into the Android support library, which no
 * reachable registry serves: the real permission check for this process.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

	/**
	 * PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for this process.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
