/*
 * Holds one lazily created instance that plays a ringtone and buzzes once. The Ringtone and
 * Vibrator are obtained in the constructor from the application context, so each start call reuses
 * the same objects.
 */
package com.torteren.secondmoveliveproject.b;

import android.content.ContentResolver;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.torteren.secondmoveliveproject.base.BaseAppLication;

public class RingtoneVibrator {
	private Ringtone ringtone;
	private Vibrator vibrator;

	private static RingtoneVibrator instance;

	public static RingtoneVibrator getInstance() {
		if (instance == null) {
			instance = new RingtoneVibrator();
		}
		return instance;
	}

	public RingtoneVibrator() {
		ringtone = createRingtone(BaseAppLication.getAppContext());
		vibrator = (Vibrator) BaseAppLication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	private Ringtone createRingtone(Context context) {
		Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "");
		Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
		return ringtone;
	}

	public void start() {
		ringtone.play();
		long[] patter = {100, 400};
		// Waits 100 ms, then vibrates for 400 ms; a repeat index of -1 runs the pattern a single
		// time.
		vibrator.vibrate(patter, -1);
	}
}
