/*
 * Gives feedback for a successful scan. It plays the host's beep sound only when that resource id
 * is non-zero and the ringer mode is normal. It vibrates for VIBRATE_DURATION ms only when the
 * "preferences_vibrate" setting is true, and that setting defaults to off.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.google.zxing.client.android.common.ResourcesId;

/**
 * 扫描成功时响一声（宿主有raw/tpc_beep且铃声模式为正常时）并按设置振动。
 */
public final class BeepManager {

	private static final long VIBRATE_DURATION = 200L;

	private final Context context;

	public BeepManager(Context context) {
		this.context = context;
	}

	public synchronized void playBeepSoundAndVibrate() {
		AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// A zero id is treated as "no beep sound", so the player is skipped, but the vibration
		// below can still run.
		if (ResourcesId.raw.tpc_beep != 0 && audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			// A new player is made for each beep and releases itself in its completion listener.
			// If MediaPlayer.create returns null, nothing is played.
			MediaPlayer mediaPlayer = MediaPlayer.create(context, ResourcesId.raw.tpc_beep);
			if (mediaPlayer != null) {
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mediaPlayer.start();
			}
		}
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preferences_vibrate", false)) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
