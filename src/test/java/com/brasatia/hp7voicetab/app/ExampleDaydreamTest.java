/*
 * Checks ExampleDaydream by starting it through DreamHost before each test, then finding its video
 * view and driving it through Robolectric's ShadowVideoView. Clip endings are simulated by calling
 * the shadow's completion listener directly. Each step checks both the clip path and that playback
 * was started. Clip URIs come from MainActivityTest.clip, so both suites build paths the same way.
 */
package com.brasatia.hp7voicetab.app;

import static com.brasatia.hp7voicetab.app.MainActivityTest.clip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.VideoView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ExampleDaydreamTest {
	private final DreamHost host = new DreamHost();
	private ExampleDaydream dream;
	private VideoView videoView;

	@Before
	public void startDreaming() throws Exception {
		dream = host.dream(ExampleDaydream.class);
		videoView = (VideoView) dream.findViewById(R.id.dreamvideoview);
	}

	/**
	 * Passes only if the expected clip is loaded and its shadow's last state is START, so a clip
	 * that is loaded but never started fails.
	 */
	private void assertPlaying(int raw) {
		assertEquals(clip(raw), shadowOf(videoView).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
	}

	@Test
	public void dreamPlaysTrailerThenCyclesThroughSixSlots() {
		assertTrue(dream.isInteractive());
		assertTrue(dream.isFullscreen());
		assertPlaying(R.raw.hp7_m_trailer);
		// The trailer comes back between the section clips: performs, then tweets, then thinks,
		// each followed by the trailer, making six completions in all.
		int[] next = {R.raw.harry_potter_performs, R.raw.hp7_m_trailer, R.raw.harry_potter_tweets,
				R.raw.hp7_m_trailer, R.raw.harry_potter_thinks, R.raw.hp7_m_trailer};
		for (int raw : next) {
			shadowOf(videoView).getOnCompletionListener().onCompletion(null);
			assertPlaying(raw);
		}
	}

	@Test
	public void tapStartsMainActivityInNewTaskAndEndsDream() {
		videoView.performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// DreamHost keeps the DreamActivity it built, so the dream ending shows up as that
		// activity finishing.
		assertTrue(host.activity.get().isFinishing());
	}

	@Test
	public void configurationChangeRestartsCurrentClip() {
		// One completion moves from the trailer to the performs clip, and pausing makes START
		// after the change come from the restart itself.
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		videoView.pause();
		dream.onConfigurationChanged(new Configuration());
		assertPlaying(R.raw.harry_potter_performs);
	}
}
