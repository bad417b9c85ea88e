/*
 * Shows a home screen with a background video and four section buttons, each of which plays its
 * own bundled clip in a single VideoView. isVideoPlaying is the shared gate: playVideo sets it,
 * and the section handlers ignore taps while it is true, so a running clip cannot be replaced.
 * When a clip ends, the completion listener clears the flag, resets every button to its up image,
 * and fades the home background and section buttons back in. The learn-more button stops playback
 * early and clears the flag. onStart plays the home clip every time the activity becomes visible.
 */
package com.brasatia.hp7voicetab.app;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.VideoView;

public class MainActivity extends ActionBarActivity {
	private float lastX;
	private VideoView smarterVideoView;
	private String currentVideoPath;
	private String currentSmarterVideoPath;
	private String smarterVideoPath;
	private String overviewVideoPath;
	private String homepageVideoPath;
	private String performanceVideoPath;
	private String threeGVideoPath;
	/**
	 * True from playVideo until the clip completes, the learn-more button is tapped, or stopVideo
	 * runs.
	 */
	private boolean isVideoPlaying = false;
	private ImageButton overviewButton;
	private ImageButton smartButton;
	private ImageButton performanceButton;
	private ImageButton threeGButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each path is an android.resource URI built from the package name and a raw resource id,
		// so setVideoPath can load bundled media.
		homepageVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.hp7_m_trailer;
		overviewVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.hp7_m_trailer;
		smarterVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.harry_potter_thinks;
		performanceVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.harry_potter_performs;
		threeGVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.harry_potter_tweets;
		// The window feature must be requested before super.onCreate and setContentView, because
		// the framework rejects the request once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AnimationUtils.loadAnimation(this, R.anim.fade_in);

		smarterVideoView = (VideoView) findViewById(R.id.VideoViewSmarter);
		ImageButton learnMoreButton = (ImageButton) findViewById(R.id.learn_more_button);

		// Ends the clip immediately. Unlike the completion path, it only fades the background in
		// and does not set the background or section buttons visible.
		learnMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smarterVideoView.stopPlayback();
				isVideoPlaying = false;
				hideLearnMore();

				final View homepageBgLayout = findViewById(R.id.homepage_bg);
				resetSectionButtons();
				Animation fadeInAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade_in);
				homepageBgLayout.startAnimation(fadeInAnimation);
			}
		});

		overviewButton = (ImageButton) findViewById(R.id.overview_button);
		overviewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while a clip runs. The down image is set after
				// resetSectionButtons so that only this button appears pressed.
				if (!isVideoPlaying) {
					currentVideoPath = overviewVideoPath;
					currentSmarterVideoPath = overviewVideoPath;
					resetSectionButtons();
					playVideo();
					overviewButton.setImageResource(R.drawable.overview_button_down_shadow);
				}
			}
		});

		smartButton = (ImageButton) findViewById(R.id.smarter_button);
		smartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same gate and ordering as the overview button.
				if (!isVideoPlaying) {
					currentVideoPath = smarterVideoPath;
					currentSmarterVideoPath = smarterVideoPath;
					resetSectionButtons();
					playVideo();
					smartButton.setImageResource(R.drawable.smarter_button_down_shadow);
				}
			}
		});

		performanceButton = (ImageButton) findViewById(R.id.performance_button);
		performanceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isVideoPlaying) {
					currentVideoPath = performanceVideoPath;
					currentSmarterVideoPath = performanceVideoPath;
					resetSectionButtons();
					playVideo();
					performanceButton.setImageResource(R.drawable.performance_button_down_shadow);
				}
			}
		});

		threeGButton = (ImageButton) findViewById(R.id.threeg_button);
		threeGButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isVideoPlaying) {
					currentVideoPath = threeGVideoPath;
					currentSmarterVideoPath = threeGVideoPath;
					resetSectionButtons();
					playVideo();
					threeGButton.setImageResource(R.drawable.threeg_button_down_shadow);
				}
			}
		});

		// Returns the screen to its home state once any clip, including the home clip, plays to
		// the end.
		smarterVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isVideoPlaying = false;
				hideLearnMore();

				resetSectionButtons();

				final View homepageBgLayout = findViewById(R.id.homepage_bg);
				homepageBgLayout.setVisibility(View.VISIBLE);
				Animation fadeInAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade_in);
				homepageBgLayout.startAnimation(fadeInAnimation);

				final View sectionButtonsLayout = findViewById(R.id.section_buttons);
				sectionButtonsLayout.setVisibility(View.VISIBLE);
				Animation fadeInButtonsAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade_in);
				sectionButtonsLayout.startAnimation(fadeInButtonsAnimation);
			}

		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cleared first for a fresh start. playVideo sets the flag back to true, so the section
		// buttons stay blocked until the home clip finishes.
		isVideoPlaying = false;
		currentVideoPath = homepageVideoPath;
		playVideo();
	}

	/**
	 * Hides both the learn-more layout and its button; nothing in this class makes them visible
	 * again.
	 */
	public void hideLearnMore() {
		View homepageLearnMoreLayout = findViewById(R.id.homepage_learn_more);
		homepageLearnMoreLayout.setVisibility(View.GONE);
		ImageButton learnMoreButton = (ImageButton) findViewById(R.id.learn_more_button);
		learnMoreButton.setVisibility(View.GONE);
	}

	/**
	 * Plays whatever currentVideoPath holds, so callers must set it first. It also locks the
	 * orientation to portrait, fades out the home background and shows the video view.
	 */
	public void playVideo() {
		isVideoPlaying = true;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		findViewById(R.id.layout_main);
		View homepageBgLayout = findViewById(R.id.homepage_bg);
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		homepageBgLayout.startAnimation(fadeOutAnimation);
		smarterVideoView.setVideoPath(currentVideoPath);
		smarterVideoView.setVisibility(View.VISIBLE);
		smarterVideoView.start();
	}

	/**
	 * Stops playback, clears the flag and hides the view; the next playVideo makes the view
	 * visible again.
	 */
	public void stopVideo() {
		smarterVideoView.stopPlayback();
		isVideoPlaying = false;
		smarterVideoView.setVisibility(View.GONE);
	}

	/**
	 * Puts all four section buttons in their up image; the click handlers then switch the chosen
	 * one to down.
	 */
	private void resetSectionButtons() {
		overviewButton.setImageResource(R.drawable.overview_button_up_shadow);
		smartButton.setImageResource(R.drawable.smarter_button_up_shadow);
		performanceButton.setImageResource(R.drawable.performance_button_up_shadow);
		threeGButton.setImageResource(R.drawable.threeg_button_up_shadow);
	}
}
