/*
 * Launches the app the way a launcher does under Robolectric, prints the visible labelled texts
 * and image resources in its window, and then renders the window to a PNG. The activity to start
 * is looked up from the package manager instead of being named here, so the printout follows
 * whatever the manifest marks as the launcher entry.
 */
package com.caldalin.photopuzzlefree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric stands in for the device. Launches the app as a launcher does, prints
 * what the screen shows and saves a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.caldalin.photopuzzlefree");
		// asSubclass throws ClassCastException if the launch target is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup takes the activity through create, start and resume and makes it visible, so its
		// layout is attached before it is walked and drawn.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getSimpleName() + ", " + activity.getTitle() + ":");
		show(screen);
		// createBitmap throws on a zero width or height, so this relies on setup having laid out
		// the window; the NATIVE graphics mode on the class is what makes draw produce real
		// pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist, or FileOutputStream throws; PNG is lossless, so
		// the quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/start-screen.png");
	}

	private void show(View view) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		// Text views without an id are not printed; Button extends TextView, so a button with an
		// id prints its caption.
		if (view instanceof TextView && view.getId() != View.NO_ID)
			System.out.println("  [" + ((TextView) view).getText() + "]");
		// The shadow reports the resource the drawable was loaded from, which is printed by its
		// entry name.
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
			System.out.println("  picture " + view.getResources().getResourceEntryName(
					Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) show(((ViewGroup) view).getChildAt(i));
	}
}
