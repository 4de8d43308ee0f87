package com.norvabex.gpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its host would under Robolectric: launches activities as the app starts them and
 * turns the main looper while the app's threads talk to the stand-ins on loopback.
 */
public final class Host {
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
	private static quote.QuoteServer quoteServer;

	private Host() {
	}

	/** The dispatcher and quote stand-in on 127.0.0.1:12346, started once per test JVM. */
	public static quote.QuoteServer quote() {
		if (quoteServer == null) {
			try {
				quoteServer = new quote.QuoteServer(quote.QuoteServer.PORT).start();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return quoteServer;
	}

	/**
	 * Starts the program as a user does: the stand-ins, dzh, InitScreen's connection, the risk notice accepted and
	 * the bulletin read; returns the first screen.
	 */
	public static Activity start() {
		quote();
		launch();
		until(() -> current() instanceof com.melnero.gpad.view.NoticeScreen || press(android.content.DialogInterface.BUTTON_POSITIVE), 30000);
		until(() -> current() instanceof com.melnero.gpad.view.NoticeScreen, 10000);
		press(android.content.DialogInterface.BUTTON_POSITIVE);
		until(() -> !(current() instanceof com.melnero.gpad.view.NoticeScreen), 10000);
		return current();
	}

	/** Presses a button of the newest dialog that is showing; false when none shows. */
	public static boolean press(int which) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (!(d instanceof android.app.AlertDialog) || !d.isShowing()) {
			return false;
		}
		((android.app.AlertDialog) d).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Starts the launcher activity, dzh. */
	public static Activity launch() {
		started.clear();
		return open(new Intent(RuntimeEnvironment.getApplication(), dzh.class));
	}

	/** Creates, starts and resumes the activity an intent names, pausing and stopping the one before. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity previous = current();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			started.add(c);
			c.create();
			if (previous != null && !previous.isFinishing()) {
				controllerOf(previous).pause();
			}
			c.start().postCreate(null).resume().visible();
			if (previous != null && !previous.isFinishing()) {
				controllerOf(previous).stop();
			}
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The newest activity that is not finishing. */
	public static Activity current() {
		for (int i = started.size() - 1; i >= 0; i--) {
			Activity a = started.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	private static ActivityController<? extends Activity> controllerOf(Activity a) {
		for (ActivityController<? extends Activity> c : started) {
			if (c.get() == a) {
				return c;
			}
		}
		throw new IllegalStateException(a + " was not started here");
	}

	/** Opens each activity the app has started since the last call; returns the newest one. */
	public static Activity follow() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			open(next);
		}
		return current();
	}

	/** Turns the main looper, following started activities, until the condition holds or the time is up. */
	public static boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			follow();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}
}
