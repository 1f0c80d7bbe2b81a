package com.bm.jrfxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: screens started and opened as their callers and the system do it, read and typed into as a user does. */
public final class Screens {

	private Screens() {
	}

	/** A screen started with extras (key, value...), as its caller or its host (from the manifest) starts it. */
	public static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that intent starts, as the system would start it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T build(Intent intent) throws Exception {
		Class<?> screen = Class.forName(intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
	}

	/** The screen that `from` started last, as the system would start it. */
	public static <T extends Activity> T open(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		return build(next);
	}

	/** open(from), which must be a screen of class type. */
	public static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		Activity next = open(from);
		assertEquals(type, next.getClass());
		return type.cast(next);
	}

	/** The view that holds what a screen, a dialog or a view shows. */
	public static View root(Object in) {
		return in instanceof Activity ? ((Activity) in).getWindow().getDecorView()
				: in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : (View) in;
	}

	public static String text(Object in, int id) {
		return ((TextView) root(in).findViewById(id)).getText().toString();
	}

	public static void type(Object in, int id, String text) {
		((EditText) root(in).findViewById(id)).setText(text);
	}

	/** The message of the dialog shown last ("" for none or a loading dialog). */
	public static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView message = d == null ? null : (TextView) d.findViewById(R.id.tv_message);
		return message == null ? "" : message.getText().toString();
	}
}
