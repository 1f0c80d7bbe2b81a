// Stand-in for AndBase's AbDialogUtil: written from this app's call sites.
package com.ab.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/** One dialog at a time per context: showing another replaces it, removeDialog dismisses it. */
public class AbDialogUtil {

	private static final Map<Context, Dialog> SHOWING = new WeakHashMap<Context, Dialog>();

	/** Shows view in a dialog placed by gravity (e.g. Gravity.BOTTOM), as wide as the screen. */
	public static void showDialog(View view, int gravity) {
		Dialog dialog = new Dialog(view.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		show(view.getContext(), dialog);
	}

	/** The loading dialog: the spinning icon iconRes above message. */
	public static void showLoadDialog(Context context, int iconRes, String message) {
		ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminateDrawable(context.getResources().getDrawable(iconRes));
		TextView text = new TextView(context);
		text.setText(message);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		box.setPadding(pad, pad, pad, pad);
		box.addView(progress);
		box.addView(text);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(box);
		show(context, dialog);
	}

	/** Dismisses the dialog shown for context, if any; never throws. */
	public static void removeDialog(Context context) {
		try {
			Dialog dialog = SHOWING.remove(context);
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			// nothing showing, or its window is gone
		}
	}

	private static void show(Context context, Dialog dialog) {
		removeDialog(context);
		SHOWING.put(context, dialog);
		dialog.show();
	}
}
