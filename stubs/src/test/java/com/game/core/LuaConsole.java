package com.game.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rxhy.qfyw.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, standing in for the engine's Lua side: launches GameActivity under Robolectric and
 * reads lines from standard input. "sdk NAME [arg1 [arg2 [arg3 [arg4]]]]" calls sdkCallFunc and
 * prints the int, "call NAME ..." calls callFunc and prints the string, "ok" / "cancel" press the
 * showing dialog's button. After each line it launches the activities the app started and runs
 * the main looper.
 */
public class LuaConsole {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(Session.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.out.flush();
		Runtime.getRuntime().halt(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		private final List<Activity> activities = new ArrayList<>();
		private final List<Activity> finished = new ArrayList<>();
		private Dialog shown;

		@Test
		public void run() throws Exception {
			activities.add(Robolectric.buildActivity(GameActivity.class).setup().get());
			settle();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null; settle()) {
				// A JSON argument may hold spaces: it is one word from its first { to its last }.
				String[] a = new String[6];
				Matcher m = Pattern.compile("\\{.*\\}|\\S+").matcher(line);
				for (int i = 0; i < a.length && m.find(); i++) {
					a[i] = m.group();
				}
				try {
					if (a[0] == null) {
						continue;
					} else if (a[0].equals("sdk")) {
						System.out.println(GameHelper.sdkCallFunc(a[1], a[2], number(a[3]), number(a[4]), a[5]));
					} else if (a[0].equals("call")) {
						System.out.println(GameHelper.callFunc(a[1], a[2], number(a[3]), number(a[4]), a[5]));
					} else if (a[0].equals("ok") || a[0].equals("cancel")) {
						press(a[0].equals("ok"));
					} else {
						System.out.println("? sdk NAME [arg1 [arg2 [arg3 [arg4]]]] | call NAME ... | ok | cancel");
					}
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}

		private static int number(String s) {
			return s == null || s.equals("-") ? 0 : (int) Float.parseFloat(s);
		}

		/** The AlertDialog's positive or negative button, or the agreement's ok or cancel button. */
		private static void press(boolean ok) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog == null || !dialog.isShowing()) {
				System.out.println("no dialog showing");
			} else if (dialog instanceof AlertDialog) {
				((AlertDialog) dialog).getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			} else {
				dialog.findViewById(ok ? R.id.fx_btn_realname_ok : R.id.fx_btn_realname_next).performClick();
			}
		}

		/** Runs the main looper, starts what the activities asked for, and tells what finished. */
		private void settle() {
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = activities.get(i);
				for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
					System.out.println("started " + next);
					if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
						try {
							activities.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
						} catch (Exception e) {
							System.out.println(e);
						}
					}
					shadowOf(Looper.getMainLooper()).idle();
				}
				if (activity.isFinishing() && !finished.contains(activity)) {
					finished.add(activity);
					System.out.println("finished " + activity.getLocalClassName());
				}
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && dialog != shown) {
				shown = dialog;
				View title = dialog.findViewById(R.id.fx_id_real_tip);
				System.out.println("dialog " + (title instanceof TextView ? ((TextView) title).getText() : shadowOf((AlertDialog) dialog).getTitle()));
			}
		}
	}
}
