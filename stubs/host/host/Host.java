/*
 * The host's part: Robolectric stands in for the device and the Android system that run the app. It
 * starts the stub server (stubs/server) once per JVM and points the app's address settings at it, runs
 * the program from its launcher, builds the activity that a screen starts (Robolectric records a started
 * activity and does not launch it), builds a tab's page from MainActivity's TabHost (Robolectric's
 * TabHost starts no tab content), lets the main looper, Volley and the pool threads run, and reads what
 * the screen shows. The start command (Start) and the tests use it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.MainActivityLoading;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

public final class Host {

	private static StubServer server;
	/** The tab host of the running program, and the pages built for its tabs. */
	public static TabActivity main;
	private static final Map<Integer, Activity> tabs = new HashMap<>();

	private Host() {
	}

	/** The stub server, started once per JVM, and the app's settings pointed at it. */
	public static StubServer server() {
		if (server == null) {
			try {
				server = new StubServer().start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		AddressData.URLhead = server.base();
		AddressData.URLheadInfo = server.baseInfo();
		return server;
	}

	/** Runs the steps with the server out of reach, then starts it again on its port. */
	public static void offline(Runnable steps) {
		int port = server().port();
		server.stop();
		try {
			steps.run();
		} finally {
			try {
				server.start(port);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the program from its launcher, on a fresh store, up to MainActivity; returns the first tab's page. */
	public static Activity start() {
		server().reset();
		Myapplication.First = true;
		main = null;
		tabs.clear();
		launch(new Intent(RuntimeEnvironment.getApplication(), MainActivityLoading.class));
		main = (TabActivity) next();
		// MainActivity shows the category tab once at its start, so that page exists as on a device
		tabs.put(1, launch(shadowOf(shadowOf(main.getTabHost()).getSpecByTag("1")).getContentAsIntent()));
		return tab(0);
	}

	/** Creates, starts and resumes the activity of the intent, then lets it load. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		server();
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T a = Robolectric.buildActivity(c, intent).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> c) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** The intent that the program started last and nobody took yet (null if none). */
	public static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds the activity that the program started last (null if none). */
	public static Activity next() {
		Intent i = nextIntent();
		return i == null ? null : launch(i);
	}

	/** Shows tab i as the program does (its radio button) and returns its page, built once. */
	public static Activity tab(int i) {
		TabHost th = main.getTabHost();
		if (th.getCurrentTab() != i) {
			th.setCurrentTab(i);
			idle();
		}
		return current();
	}

	/** The page of the tab that MainActivity shows now. */
	public static Activity current() {
		TabHost th = main.getTabHost();
		int i = th.getCurrentTab();
		Activity a = tabs.get(i);
		if (a == null) {
			Intent in = shadowOf(shadowOf(th).getCurrentTabSpec()).getContentAsIntent();
			a = launch(in);
			tabs.put(i, a);
		}
		return a;
	}

	/** Lets the main looper, Volley and the pool threads run until all is quiet (at most 10 s). */
	public static void idle() {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (quiet < 20 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			boolean busy = inFlight() > 0;
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Volley requests under way, and pool tasks running or waiting. */
	private static int inFlight() {
		try {
			Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
			f.setAccessible(true);
			Collection<?> c = (Collection<?>) f.get(Myapplication.getHttpQueues());
			Field p = MyThreadPool.class.getDeclaredField("pool");
			p.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) p.get(null);
			synchronized (c) {
				return c.size() + pool.getActiveCount() + pool.getQueue().size();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/** Clicks the view with that id and lets the program answer. */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** The text of the latest toast (null if none). */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text the screen shows, one visible text view a line. */
	public static String text(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return String.join("\n", out);
	}

	/** The text of one text view of the screen. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	/** Writes a PNG of the screen (needs @GraphicsMode(NATIVE) on the caller). */
	public static void screenshot(Activity a, File png) throws IOException {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		png.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
