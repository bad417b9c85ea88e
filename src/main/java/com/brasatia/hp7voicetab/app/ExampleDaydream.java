/*
 * Plays a fixed sequence of bundled video resources as an interactive, full-screen screen saver,
 * and opens MainActivity when the video is tapped. onAttachedToWindow builds the resource URIs,
 * inflates the layout and wires both listeners. onDreamingStarted and configuration changes then
 * call restartVideo, which loads the path at videoIndex. The completion listener steps videoIndex
 * through the six entries and wraps to zero, so playback cycles for as long as the dream runs.
 */
package com.brasatia.hp7voicetab.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.service.dreams.DreamService;
import android.view.View;
import android.widget.VideoView;

//Class to show a sample video when the phone is charging and docked.
public class ExampleDaydream extends DreamService implements View.OnClickListener {

	private static final String TAG = "ExampleDaydream";

	VideoView videoView;
	
	//Different videos to show when dreaming
	private String[] videoPaths = new String[6];
	/**
	 * Position in videoPaths of the clip that restartVideo loads; the completion listener keeps it
	 * within 0 to 5.
	 */
	private int videoIndex = 0;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		videoPaths[0] = "android.resource://" + getPackageName() + "/" + R.raw.hp7_m_trailer;
		videoPaths[1] = "android.resource://" + getPackageName() + "/" + R.raw.harry_potter_performs;
		videoPaths[2] = "android.resource://" + getPackageName() + "/" + R.raw.hp7_m_trailer;
		videoPaths[3] = "android.resource://" + getPackageName() + "/" + R.raw.harry_potter_tweets;
		videoPaths[4] = "android.resource://" + getPackageName() + "/" + R.raw.hp7_m_trailer;
		videoPaths[5] = "android.resource://" + getPackageName() + "/" + R.raw.harry_potter_thinks;

		// Interactive mode lets the view's click listener receive taps; otherwise a touch would
		// simply end the dream.
		setInteractive(true);
		setFullscreen(true);
		setContentView(R.layout.dream);

		videoView = (VideoView) findViewById(R.id.dreamvideoview);
		videoView.setOnClickListener(this);
		
		//Cycle to the next video when the current one finishes
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Example: when index 5 finishes it wraps to 0, while index 3 advances to 4.
				videoIndex = (videoIndex == 5)?0:videoIndex+1;
				videoView.setVideoPath(videoPaths[videoIndex]);
				videoView.start();
			}
		});
	}

	public void onClick(View v) {

		Context context = getApplicationContext();

		// Start the main app
		Intent intent = new Intent(context, MainActivity.class);
		// The activity is started from the application context rather than from an Activity, which
		// requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		// Close the screen saver
		finish();
	}

	//Reset Video
	public void restartVideo() {
		videoView.setVideoPath(videoPaths[videoIndex]);
		videoView.start();
	}

	@Override
	public void onDreamingStarted() {
		super.onDreamingStarted();

		restartVideo();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Reloading from the current index restarts that clip from its beginning instead of
		// resuming it.
		restartVideo();
	}

}
