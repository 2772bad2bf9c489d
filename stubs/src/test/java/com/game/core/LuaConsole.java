package com.game.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rxhy.qfyw.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, standing in for the engine's Lua side: runs GameActivity under Robolectric and reads
 * "sdk NAME [arg1 [arg2 [arg3 [arg4]]]]", "call NAME ...", "ok" or "cancel" (dialog buttons).
 */
public class LuaConsole {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(Session.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.out.flush();
		Runtime.getRuntime().halt(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		private final List<Activity> activities = new ArrayList<>();
		private final List<Object> told = new ArrayList<>();

		@Test
		public void run() throws Exception {
			activities.add(Robolectric.buildActivity(GameActivity.class).setup().get());
			settle();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			for (String line; (line = in.readLine()) != null; settle()) {
				// A JSON argument may hold spaces: it runs from the first { to the last }.
				String[] a = new String[6];
				Matcher m = Pattern.compile("\\{.*\\}|\\S+").matcher(line);
				for (int i = 0; i < a.length && m.find(); i++) {
					a[i] = m.group();
				}
				try {
					if ("sdk".equals(a[0])) {
						System.out.println(GameHelper.sdkCallFunc(a[1], a[2], number(a[3]), number(a[4]), a[5]));
					} else if ("call".equals(a[0])) {
						System.out.println(GameHelper.callFunc(a[1], a[2], number(a[3]), number(a[4]), a[5]));
					} else if ("ok".equals(a[0]) || "cancel".equals(a[0])) {
						boolean ok = "ok".equals(a[0]);
						Dialog dialog = ShadowDialog.getLatestDialog();
						if (dialog instanceof AlertDialog) {
							((AlertDialog) dialog).getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
						} else {
							dialog.findViewById(ok ? R.id.fx_btn_realname_ok : R.id.fx_btn_realname_next).performClick();
						}
					}
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}

		private static int number(String s) {
			return s == null ? 0 : (int) Float.parseFloat(s);
		}

		/** Runs the main looper, starts what the app asked for, tells what finished or shows. */
		private void settle() throws Exception {
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = activities.get(i);
				for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
					System.out.println("started " + next);
					if (next.getComponent() != null) {
						activities.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
					}
				}
				if (activity.isFinishing() && !told.contains(activity)) {
					told.add(activity);
					System.out.println("finished " + activity.getLocalClassName());
				}
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && !told.contains(dialog)) {
				told.add(dialog);
				TextView title = dialog.findViewById(R.id.fx_id_real_tip);
				System.out.println("dialog " + (title != null ? title.getText() : shadowOf((AlertDialog) dialog).getTitle()));
			}
		}
	}
}
