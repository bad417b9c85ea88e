/*
 * Two tests each bring up one screen, either from the package manager's launch intent or through
 * DreamHost, and pass its activity to draw. draw renders the decor view into an ARGB_8888 bitmap
 * and writes it out as a PNG. Native graphics mode makes drawing produce real pixels, and the
 * qualifiers set a 480 by 800 dp screen for layout.
 */
package com.brasatia.hp7voicetab.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Starts the app under Robolectric, its host here, and draws each screen to target/<name>.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Start {

	@Test
	public void mainScreen() throws Exception {
		// As a launcher does: the manifest's launcher entry names the activity.
		Context context = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity, and then getComponent throws
		// NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		draw(Robolectric.buildActivity(launcher, launch).setup().get(), "main");
	}

	@Test
	public void daydream() throws Exception {
		DreamHost host = new DreamHost();
		host.dream(ExampleDaydream.class);
		// The dream draws in DreamActivity's window, so that activity is drawn, not the service.
		draw(host.activity.get(), "daydream");
	}

	private static void draw(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view, and createBitmap throws if either side is
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if target
		// does not exist.
		try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
