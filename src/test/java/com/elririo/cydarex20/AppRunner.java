package com.elririo.cydarex20;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app in Robolectric as a device would: starts activities the way the app asks for them, runs the main
 * looper (and its timers), lets the background HTTP calls finish, and follows the app from screen to screen. Used by
 * the start command (StartApp) and the tests.
 */
public class AppRunner {

	public final Application app = RuntimeEnvironment.getApplication();

	public AppRunner() {
		phone(app);
		resetBus();
	}

	/**
	 * Sets the device up as a phone is: its storage card in, an ANDROID_ID, networks named by their type (as the
	 * players' wifi check reads), a back and a front camera.
	 */
	public static void phone(Application app) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo n : cm.getAllNetworkInfo())
			ReflectionHelpers.setField(n, "mTypeName", n.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
	}

	/**
	 * The droidparts bus is static and holds its receivers weakly: one that an earlier test left registered and the
	 * collector has since taken would fail the next post. Each run starts with an empty bus.
	 */
	public static void resetBus() {
		try {
			java.lang.reflect.Field f = org.droidparts.bus.EventBus.class.getDeclaredField("eventNameToReceivers");
			f.setAccessible(true);
			((Map<?, ?>) f.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
	private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
	private ActivityController<? extends Activity> resumed;
	private final List<Intent> otherIntents = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** The activities started for a result: who asked (the activity and its fragment's target) and with what code. */
	private final Map<ActivityController<? extends Activity>, Asked> asked = new HashMap<>();

	private static final class Asked {
		ActivityController<? extends Activity> caller;
		String target;
		int requestCode;
	}
	/** Every intent the app started an activity of its own with, in order. */
	public final List<Intent> opened = new ArrayList<>();
	private int shots;

	/** Points the app's update server (and so its API base) at the replacement server. */
	public void pointAt(String baseUrl) {
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("update_server_url", baseUrl).commit();
	}

	/** Starts the launcher activity of the manifest (MAIN/LAUNCHER) and follows the app until it settles. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null)
			throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
		return start(intent);
	}

	/** Starts the activity the intent names (as the system would) and follows the app until it settles. */
	public Activity start(Intent intent) {
		open(intent, null);
		return follow();
	}

	/** Clicks a view of the activity on screen and follows the app until it settles. */
	public Activity click(int viewId) {
		View v = current().findViewById(viewId);
		if (v == null)
			throw new IllegalStateException("no view " + name(viewId) + " on " + current().getClass().getSimpleName());
		return click(v);
	}

	/** Clicks a view on screen (a row's, say) as a finger would and follows the app until it settles. */
	public Activity click(View v) {
		if (v.getWidth() == 0 || v.getHeight() == 0)
			throw new IllegalStateException("view " + name(v.getId()) + " has no size on " + current().getClass().getSimpleName());
		String where = reach(v);
		if (where != null)
			throw new IllegalStateException("view " + name(v.getId()) + " " + where + " on " + current().getClass().getSimpleName());
		v.performClick();
		return follow();
	}

	/**
	 * Scrolls the view's scrolling parents to it, as a user would, and tells why a finger can't tap its centre: it
	 * lies outside the screen, or a later sibling (of it or of a parent) that takes touches covers it; null if it can.
	 */
	private String reach(View v) {
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
		android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
		if (x < 0 || y < 0 || x >= screen.widthPixels || y >= screen.heightPixels)
			return "lies outside the " + screen.widthPixels + "x" + screen.heightPixels + " screen (centre at " + x + "," + y + ")";
		for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
			ViewGroup parent = (ViewGroup) child.getParent();
			for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++)
				if (takesTouch(parent.getChildAt(i), x, y))
					return "lies under " + parent.getChildAt(i).getClass().getSimpleName() + " " + name(parent.getChildAt(i).getId());
		}
		return null;
	}

	/** Whether a touch at (x, y) of the window lands on this view or a view in it that takes it. */
	private static boolean takesTouch(View s, int x, int y) {
		int[] at = new int[2];
		s.getLocationInWindow(at);
		if (s.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + s.getWidth() || y >= at[1] + s.getHeight())
			return false;
		if (s.isClickable() || s.isLongClickable() || s instanceof android.widget.AdapterView || s instanceof android.widget.ScrollView)
			return true;
		if (s instanceof ViewGroup)
			for (int i = ((ViewGroup) s).getChildCount() - 1; i >= 0; i--)
				if (takesTouch(((ViewGroup) s).getChildAt(i), x, y))
					return true;
		return false;
	}

	/** Presses the back key on the activity on screen and follows the app until it settles. */
	public Activity back() {
		Activity a = current();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return follow();
	}

	/** The activity on screen: the last one started that is not finishing. */
	public Activity current() {
		for (int i = running.size() - 1; i >= 0; i--) {
			Activity a = running.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed())
				return a;
		}
		return null;
	}

	/** Intents the app started that name no activity of its own (an installer, a browser, ...). */
	public List<Intent> otherIntents() {
		return otherIntents;
	}

	/**
	 * Runs the main looper, lets background work finish and starts the activities the app asks for, until nothing
	 * has happened for a while (or 30 s have passed). Returns the activity on screen.
	 */
	public Activity follow() {
		long deadline = System.currentTimeMillis() + 30000;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < deadline) {
			boolean moved = false;
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				moved = true;
			}
			// the app's timers (a delayed close, a count-down) run on the looper's clock
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				open(next, resumed);
				moved = true;
			}
			while ((next = shadowOf(app).getNextStoppedService()) != null) {
				ServiceController<? extends Service> s = services.remove(next.getComponent().getClassName());
				if (s != null)
					s.destroy();
				moved = true;
			}
			while ((next = shadowOf(app).getNextStartedService()) != null) {
				startService(next);
				moved = true;
			}
			moved |= reap();
			if (moved)
				quietSince = System.currentTimeMillis();
			else if (System.currentTimeMillis() - quietSince > 800)
				break;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return current();
	}

	/** The running service of that class, or null. */
	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> s = services.get(cls.getName());
		return s == null ? null : (T) s.get();
	}

	private void startService(Intent intent) {
		String cls = intent.getComponent().getClassName();
		ServiceController<? extends Service> s = services.get(cls);
		if (s == null) {
			if (app.getPackageManager().resolveService(intent, 0) == null)
				throw new IllegalStateException("the app starts " + cls + ", which the manifest does not declare");
			try {
				s = Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), intent).create();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("the app starts " + cls + ", which is not in the build", e);
			}
			services.put(cls, s);
		}
		s.withIntent(intent).startCommand(0, 1);
	}

	/**
	 * Destroys the activities and services still running, as the end of the process would: the app's event bus and
	 * session are static and outlive one test.
	 */
	public void close() {
		for (int i = running.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = running.get(i);
			if (c == resumed)
				c.pause();
			if (!stopped.contains(c))
				c.stop();
			c.destroy();
		}
		running.clear();
		stopped.clear();
		resumed = null;
		for (ServiceController<? extends Service> s : services.values())
			s.destroy();
		services.clear();
		asked.clear();
	}

	/**
	 * Starts the activity the intent resolves to, as the system does: through the package manager, so only an activity
	 * the manifest declares. An activity started for a result hands it back to the caller when it finishes.
	 */
	private void open(Intent intent, ActivityController<? extends Activity> caller) {
		Asked a = null;
		if (caller != null) {
			// what the instrumentation noted when the app started it: the request code and the fragment that asked
			Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
			Object code = ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent",
					ReflectionHelpers.ClassParameter.from(Intent.class, intent));
			if (ReflectionHelpers.<Integer>getField(code, "requestCode") >= 0) {
				a = new Asked();
				a.caller = caller;
				a.target = ReflectionHelpers.getField(code, "target");
				a.requestCode = ReflectionHelpers.getField(code, "requestCode");
			}
		}
		ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
		if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) {
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName()))
				throw new IllegalStateException("the app starts " + intent.getComponent().getClassName()
						+ ", which the manifest does not declare");
			otherIntents.add(intent);
			return;
		}
		String cls = ri.activityInfo.name;
		if (intent.getComponent() == null)
			intent.setClassName(ri.activityInfo.packageName, cls);
		opened.add(intent);
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
			for (int i = running.size() - 1; i >= 0; i--) {
				// as the system: the screens above a running one of that class close; with SINGLE_TOP it takes the intent
				Activity top = running.get(i).get();
				if (top.getClass().getName().equals(cls) && !top.isFinishing()) {
					for (ActivityController<? extends Activity> above : running.subList(i + 1, running.size()))
						above.get().finish();
					if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
						running.get(i).newIntent(intent);
						return;
					}
					top.finish();
					break;
				}
			}
		ActivityController<? extends Activity> below = resumed;
		if (below != null)
			below.pause();
		ActivityController<? extends Activity> c;
		try {
			c = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("the app starts " + cls + ", which is not in the build", e);
		}
		running.add(c);
		if (a != null)
			asked.put(c, a);
		resumed = c;
		c.setup();
		if (below != null) {
			below.stop();
			stopped.add(below);
		}
	}

	/**
	 * Destroys the activities that finished, hands each one's result to the activity that asked for it and brings
	 * back the one below (the result arrives before it resumes); true if any finished.
	 */
	private boolean reap() {
		boolean any = false;
		for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
			Activity a = c.get();
			if (a.isFinishing() && !a.isDestroyed()) {
				boolean top = c == resumed;
				if (top)
					c.pause();
				running.remove(c);
				any = true;
				if (top) {
					resumed = null;
					Activity back = current();
					if (back != null) {
						resumed = controllerOf(back);
						resumed.restart();
						stopped.remove(resumed);
					}
				}
				Asked asking = asked.remove(c);
				Activity caller = asking == null ? null : asking.caller.get();
				if (caller != null && !caller.isFinishing() && !caller.isDestroyed())
					shadowOf(caller).internalCallDispatchActivityResult(asking.target, asking.requestCode,
							shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				if (top && resumed != null)
					resumed.resume();
				if (!stopped.contains(c))
					c.stop();
				c.destroy();
				stopped.remove(c);
			}
		}
		return any;
	}

	private ActivityController<? extends Activity> controllerOf(Activity a) {
		for (ActivityController<? extends Activity> c : running)
			if (c.get() == a)
				return c;
		return null;
	}

	/** Prints the activity on screen with its texts and saves a PNG of its window under target/. */
	public File show() {
		Activity a = current();
		System.out.println("=== on screen: " + (a == null ? "nothing" : a.getClass().getName()));
		if (a == null)
			return null;
		View decor = a.getWindow().getDecorView();
		print(decor, "  ");
		return savePng(a, new File("target", String.format("start-%d-%s.png", ++shots, a.getClass().getSimpleName())));
	}

	/** The texts of the visible views of the activity on screen, in layout order. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(current().getWindow().getDecorView(), out);
		return out;
	}

	private void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String hint = v instanceof EditText && t.getHint() != null ? " hint=\"" + t.getHint() + "\"" : "";
			System.out.println(indent + v.getClass().getSimpleName() + " " + name(v.getId()) + " \"" + t.getText() + "\"" + hint);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}

	private String name(int id) {
		if (id == View.NO_ID)
			return "";
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return "#" + Integer.toHexString(id);
		}
	}

	/** Measures and lays out the window's decor view, draws it into a bitmap and writes it as PNG (needs @GraphicsMode(NATIVE)). */
	public static File savePng(Activity a, File file) {
		View decor = a.getWindow().getDecorView();
		int w = a.getResources().getDisplayMetrics().widthPixels;
		int h = a.getResources().getDisplayMetrics().heightPixels;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("=== screen saved: " + file.getPath());
		return file;
	}
}
