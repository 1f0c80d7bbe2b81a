package com.bm.jrfxs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bm.jrfxs.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, `mvn -B test -Dtest=StartProgram`: Robolectric, as the program's host, creates
 * MyApplication and launches WelcomeActivity against the backend stand-in on 127.0.0.1, runs the main looper as
 * the device would for jrfxs.seconds (15), creates each activity that the program starts, and writes a PNG of
 * each screen it shows under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		TestBackend.start();
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		int shots = 0;
		long shotAt = System.currentTimeMillis() + 1500;
		long end = System.currentTimeMillis() + Long.getLong("jrfxs.seconds", 15) * 1000;
		while (System.currentTimeMillis() < end) {
			// the main looper's clock keeps pace with the real one, as on a device (animations, delayed messages)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				screen = Screens.build(started);
				shotAt = System.currentTimeMillis() + 1500;
			}
			if (shotAt > 0 && System.currentTimeMillis() >= shotAt) {
				save(screen, new File(dir, ++shots + "-" + screen.getClass().getSimpleName() + ".png"));
				shotAt = 0;
			}
			Thread.sleep(50);
		}
	}

	private static void save(Activity screen, File file) throws Exception {
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
