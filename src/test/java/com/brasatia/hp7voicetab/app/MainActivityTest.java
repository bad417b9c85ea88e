/*
 * Tests MainActivity's home page and section buttons under Robolectric. The fields are built per
 * instance, so each test method gets a newly set-up activity. The single VideoViewSmarter is
 * checked through its shadow for path and state. Button images are checked by the drawable
 * resource they were created from, and fades by the alpha their animation reaches. Most tests call
 * stopVideo() first, because a tap while a clip is playing is ignored.
 */
package com.brasatia.hp7voicetab.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.VideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** Each section: button, clip, down image, up image. */
	private static final int[][] SECTIONS = {
		{R.id.smarter_button, R.raw.harry_potter_thinks, R.drawable.smarter_button_down_shadow, R.drawable.smarter_button_up_shadow},
		{R.id.performance_button, R.raw.harry_potter_performs, R.drawable.performance_button_down_shadow, R.drawable.performance_button_up_shadow},
		{R.id.threeg_button, R.raw.harry_potter_tweets, R.drawable.threeg_button_down_shadow, R.drawable.threeg_button_up_shadow},
		{R.id.overview_button, R.raw.hp7_m_trailer, R.drawable.overview_button_down_shadow, R.drawable.overview_button_up_shadow},
	};
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();
	private final ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.VideoViewSmarter));

	/**
	 * Static and package-private so that ExampleDaydreamTest builds the same URI: the raw resource
	 * id is appended as a decimal number after the package path.
	 */
	static String clip(int raw) {
		return "android.resource://com.brasatia.hp7voicetab.app/" + raw;
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Gives the resource id that the button's current drawable was created from, so a pressed
	 * section shows its row's index 2 and a released one index 3.
	 */
	private int image(int id) {
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** The alpha that the view's running fade leaves it at. */
	private float fadedTo(int id) {
		// Null when the view has no running animation, and then setStartTime throws
		// NullPointerException.
		Animation fade = activity.findViewById(id).getAnimation();
		fade.setStartTime(0);
		Transformation end = new Transformation();
		// Sampling at 60,000 ms after a start time of 0 reads the alpha after the fade has ended,
		// as long as the fade is shorter than a minute.
		fade.getTransformation(60_000, end);
		return end.getAlpha();
	}

	private void assertPlaying(int raw) {
		assertEquals(clip(raw), video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void launchPlaysHomepageClipInPortraitAndFadesBackgroundOut() {
		assertPlaying(R.raw.hp7_m_trailer);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// An alpha of 0 means the background fades out completely after launch.
		assertEquals(0f, fadedTo(R.id.homepage_bg), 0f);
		assertEquals(View.VISIBLE, visibility(R.id.homepage_learn_more));
	}

	@Test
	public void sectionTapWhileClipPlaysIsIgnored() {
		for (int[] section : SECTIONS) {
			tap(section[0]);
			// The launch trailer is still playing, so every tap is ignored and each button keeps
			// its up image.
			assertEquals(section[3], image(section[0]));
		}
		assertEquals(clip(R.raw.hp7_m_trailer), video.getVideoPath());
	}

	@Test
	public void sectionButtonPlaysItsClipAndIsTheOnlyOneDown() {
		for (int[] section : SECTIONS) {
			// Stopping first lets each tap through; otherwise the previous section's clip would
			// still be playing.
			activity.stopVideo();
			tap(section[0]);
			assertPlaying(section[1]);
			for (int[] button : SECTIONS) {
				// Comparing the rows by reference picks out the tapped section, and only that one
				// should show its down image.
				assertEquals(button == section ? button[2] : button[3], image(button[0]));
			}
		}
	}

	@Test
	public void learnMoreStopsClipHidesItselfAndFadesBackgroundIn() {
		activity.stopVideo();
		tap(R.id.overview_button);
		tap(R.id.learn_more_button);
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
		assertEquals(View.GONE, visibility(R.id.homepage_learn_more));
		assertEquals(View.GONE, visibility(R.id.learn_more_button));
		// Learn more also returns the overview button to its up image.
		assertEquals(R.drawable.overview_button_up_shadow, image(R.id.overview_button));
		assertEquals(1f, fadedTo(R.id.homepage_bg), 0f);
		// A later tap plays its clip, which shows that learn more leaves the activity able to
		// start clips.
		tap(R.id.smarter_button);
		assertPlaying(R.raw.harry_potter_thinks);
	}

	@Test
	public void finishedClipBringsTheHomePageBack() {
		activity.stopVideo();
		tap(R.id.threeg_button);
		// Calling the listener directly ends the clip the way playback finishing would.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(View.GONE, visibility(R.id.homepage_learn_more));
		assertEquals(View.GONE, visibility(R.id.learn_more_button));
		assertEquals(R.drawable.threeg_button_up_shadow, image(R.id.threeg_button));
		assertEquals(1f, fadedTo(R.id.homepage_bg), 0f);
		// The section buttons fade back in along with the background.
		assertEquals(1f, fadedTo(R.id.section_buttons), 0f);
		assertEquals(View.VISIBLE, visibility(R.id.homepage_bg));
		assertEquals(View.VISIBLE, visibility(R.id.section_buttons));
		tap(R.id.smarter_button);
		assertPlaying(R.raw.harry_potter_thinks);
	}

	@Test
	public void returnToForegroundPlaysHomepageClipOverSectionClip() {
		activity.stopVideo();
		tap(R.id.performance_button);
		// Sends the activity to the background and back; the trailer then replaces the performance
		// clip that was playing.
		controller.stop().start();
		assertPlaying(R.raw.hp7_m_trailer);
	}

	@Test
	public void stopVideoStopsClipAndTakesViewOutOfLayout() {
		activity.stopVideo();
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
		// GONE rather than INVISIBLE, so the view takes no space in the layout, and the tap below
		// shows that later clips can still play.
		assertEquals(View.GONE, visibility(R.id.VideoViewSmarter));
		tap(R.id.smarter_button);
		assertPlaying(R.raw.harry_potter_thinks);
	}
}
