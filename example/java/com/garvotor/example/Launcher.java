/*
 * Stand-in for the device, its system and its user (the example host's launcher). Runs under
 * Robolectric against the stand-in server:
 *   <function code> [key=value ...] [action ...]   starts HostActivity with that function_code
 *   execute <action id> [key=value ...]            calls Dispatcher.execute, prints onFinished
 * Extras: "true"/"false" go in as booleans, key[]=a,b as a String array, the rest as Strings.
 * The device: payapp=present installs the payment app (package and pay service, StandInPayService);
 * without it the app is absent. This key is not handed on as an extra.
 * Actions: type:<hint or text>=<value>, click:<text>, back, wait:<ms>, start:<function code> (the
 * game starts the SDK again with the first start's extras), js:<method> (the shown page's script
 * calls that no-argument method of the app's JS bridge "Android"; its paying calls, paySucceed and
 * onPaySuccess, are refused unless a test's own setPagePays(true) lets them play, as the pay
 * server's page answers unpaid), click:#<id> (the view with that id, for images without text),
 * tap:<x>,<y> (a tap at that point of the saved PNG, in its pixels), scroll:<text> (the user drags
 * the list or scroll view holding that text up, slowly, until its end shows, rows it loads on the
 * way included; its scroll listener sees it as on a device). A tap lets the main thread's clock
 * pass what a touch needs. The device starts in the game's orientation: landscape unless
 * screen_orientation=false. The screen's visible texts
 * are printed after the start and after each action, and drawn to target/screens/<n>.png
 * (<buildDir>/screens with -DbuildDir).
 * Between relaunched host activities it plays the system's part for startActivityForResult and
 * setResult; what reaches the game (execCallback, setResult, onFinished) is printed "[to game]".
 */
package com.garvotor.example;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.IAlixPay;
import com.garvotor.outsdk.Dispatcher;
import com.garvotor.sdk.protocols.IDispatcherCallback;
import com.garvotor.standin.StandInPayService;
import com.garvotor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class Launcher {
	/** The pay page's calls that report a payment. */
	static final List<String> PAYING_CALLS = Arrays.asList("paySucceed", "onPaySuccess");
	private static volatile boolean pagePays = false;

	/** For tests only: true lets js: play the pay page's paying calls; refused otherwise (the default). */
	public static void setPagePays(boolean pays) {
		pagePays = pays;
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		System.setProperty("launcher.args", String.join("\u001f", args));
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// exec:java puts the class path in a class loader of its own: hand it to Robolectric
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader instanceof URLClassLoader) {
			StringBuilder path = new StringBuilder();
			for (URL url : ((URLClassLoader) loader).getURLs()) {
				path.append(path.length() == 0 ? "" : File.pathSeparator).append(new File(url.toURI()).getPath());
			}
			System.setProperty("java.class.path", path.toString());
		}
		Result result = new JUnitCore().run(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void run() throws Exception {
			String joined = System.getProperty("launcher.args", "");
			List<String> args = joined.isEmpty() ? new ArrayList<String>() : Arrays.asList(joined.split("\u001f"));
			// the server is not stopped: the JVM exits right after, and a background request that
			// is still on its way then reaches the stand-in rather than the address as written
			StandInServer.start();
			new Session().play(args);
		}
	}

	static final class Frame {
		final ActivityController<HostActivity> controller;
		final Intent intent;
		final int requestCode;

		Frame(ActivityController<HostActivity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	static final class Session {
		final Application app = RuntimeEnvironment.getApplication();
		final List<Frame> stack = new ArrayList<Frame>();
		final ThreadPoolExecutor background = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		int shots;
		int toastsSeen;
		/** Activities that finished in onCreate (never started). */
		final List<HostActivity> createdOnly = new ArrayList<HostActivity>();
		/** The first start's intent, for start: actions. */
		Intent first;

		void play(List<String> args) throws Exception {
			if (args.isEmpty()) {
				throw new IllegalArgumentException("usage: <function code> [key=value ...] [action ...] | execute <action id> [key=value ...]");
			}
			// the system grants a target-19 app every permission its manifest asks for
			String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (requested != null) {
				shadowOf(app).grantPermissions(requested);
			}
			ShadowPausedAsyncTask.overrideExecutor(background);
			// the game's activity is the device's front task for the whole session
			ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
			front.topActivity = new ComponentName(app, HostActivity.class);
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
			boolean execute = args.get(0).equals("execute");
			int code = Integer.parseInt(args.get(execute ? 1 : 0));
			Intent intent = new Intent(app, HostActivity.class);
			int i = execute ? 2 : 1;
			for (; i < args.size() && !isAction(args.get(i)); i++) {
				String arg = args.get(i);
				int eq = arg.indexOf('=');
				String key = arg.substring(0, eq);
				String value = arg.substring(eq + 1);
				if (key.endsWith("[]")) {
					intent.putExtra(key.substring(0, key.length() - 2), value.split(","));
				} else if (value.equals("true") || value.equals("false")) {
					intent.putExtra(key, Boolean.parseBoolean(value));
				} else {
					intent.putExtra(key, value);
				}
			}
			// the device's payment app: payapp=present installs it, with its pay service; absent by default
			if ("present".equals(intent.getStringExtra("payapp"))) {
				installPayApp();
			}
			intent.removeExtra("payapp");
			// the device's web browsers: browsers=<n> installs n apps that view http pages; none by default
			String browsers = intent.getStringExtra("browsers");
			for (int b = 0; browsers != null && b < Integer.parseInt(browsers); b++) {
				ComponentName browser = new ComponentName("com.example.browser" + b, "com.example.browser" + b + ".Browser");
				IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
				filter.addDataScheme("http");
				shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
				shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
			}
			intent.removeExtra("browsers");
			// the device's flight mode is off (kept where the SDK reads it)
			Settings.System.putString(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, "0");
			if (execute) {
				execute(code, intent);
				return;
			}
			// the device is held as the game runs: landscape unless it asks for portrait
			RuntimeEnvironment.setQualifiers(intent.getBooleanExtra("screen_orientation", true) ? "+land" : "+port");
			intent.putExtra("function_code", code);
			first = new Intent(intent);
			System.out.println("== start function " + code + " " + intent.getExtras());
			stack.add(new Frame(launch(intent), intent, -1));
			follow();
			printScreen();
			for (; i < args.size(); i++) {
				// shown overlays (a notice) still take actions; start: begins a new activity
				if (stack.isEmpty() && roots().isEmpty() && !args.get(i).startsWith("start:")) {
					System.out.println("== no activity left; not done: " + args.subList(i, args.size()));
					break;
				}
				System.out.println("== " + args.get(i));
				act(args.get(i));
				follow();
				printScreen();
			}
		}

		/** Installs the payment app: its package, and its pay service (StandInPayService) bound by the IAlixPay action. */
		void installPayApp() {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.alipay.android.app";
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			shadowOf(app.getPackageManager()).installPackage(info);
			Intent bind = new Intent(IAlixPay.class.getName()).setPackage(info.packageName);
			IBinder binder = Robolectric.buildService(StandInPayService.class).create().get().onBind(bind);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(info.packageName, StandInPayService.class.getName()), binder);
		}

		/** The picked app's intent: the chooser's intent with the first matching activity, or null. */
		Intent pick(Intent target) {
			List<ResolveInfo> apps = app.getPackageManager().queryIntentActivities(target, 0);
			return apps.isEmpty() ? null : new Intent(target).setComponent(new ComponentName(apps.get(0).activityInfo.packageName, apps.get(0).activityInfo.name));
		}

		/** Starts the host activity as the system does; one that finishes in onCreate gets onDestroy next and nothing between. */
		ActivityController<HostActivity> launch(Intent intent) {
			ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class, intent).create();
			// the device's SIM: -Dlauncher.sim_state=<TelephonyManager SIM state>, -Dlauncher.line1_number=<its number>
			ShadowTelephonyManager sim = shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE));
			if (System.getProperty("launcher.sim_state") != null) sim.setSimState(Integer.getInteger("launcher.sim_state"));
			sim.setLine1Number(System.getProperty("launcher.line1_number"));
			if (controller.get().isFinishing()) {
				createdOnly.add(controller.get());
				return controller;
			}
			return controller.start().postCreate(null).resume().visible();
		}

		/** Ends the activities still open, as the system does when the game is closed. */
		void close() {
			for (int f = stack.size() - 1; f >= 0; f--) {
				stack.get(f).controller.get().finish();
				stack.get(f).controller.pause().stop().destroy();
			}
			stack.clear();
		}

		static boolean isAction(String arg) {
			return arg.equals("back") || arg.startsWith("type:") || arg.startsWith("click:") || arg.startsWith("wait:") || arg.startsWith("start:") || arg.startsWith("js:") || arg.startsWith("scroll:") || arg.startsWith("tap:");
		}

		void execute(int actionId, Intent intent) {
			final List<String> answers = new ArrayList<String>();
			System.out.println("== execute " + actionId + " " + intent.getExtras());
			new Dispatcher().execute(app, 0, actionId, intent, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
					answers.add(data);
					System.out.println("[to game] onFinished: " + data);
				}
			});
			long end = System.currentTimeMillis() + 20000;
			while (answers.isEmpty() && System.currentTimeMillis() < end) {
				settle(50);
			}
			if (answers.isEmpty()) {
				System.out.println("[to game] (no onFinished within 20 s)");
			}
		}

		void act(String action) throws Exception {
			if (action.equals("back")) {
				View root = topRoot();
				root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (action.startsWith("wait:")) {
				long ms = Long.parseLong(action.substring(5));
				// the main thread's clock and the real one both move on, so plain threads get the time too
				for (long done = 0; done < ms; done += 100) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
					sleep(Math.min(100, ms - done));
				}
			} else if (action.startsWith("start:")) {
				// the game calls the SDK again: the first start's extras with this function code
				Intent intent = new Intent(first).putExtra("function_code", Integer.parseInt(action.substring(6)));
				stack.add(new Frame(launch(intent), intent, -1));
			} else if (action.startsWith("js:")) {
				// the page's script calls the app's bridge: the object registered as "Android" on the top window's WebView
				if (PAYING_CALLS.contains(action.substring(3)) && !pagePays) {
					System.out.println("== refused: " + action.substring(3) + " reports a payment; the pay page answers unpaid (only a test's own call plays it)");
					return;
				}
				Object bridge = ((ShadowWebView) Shadow.extract(web(topRoot()))).getJavascriptInterface("Android");
				bridge.getClass().getMethod(action.substring(3)).invoke(bridge);
			} else if (action.startsWith("type:")) {
				int eq = action.indexOf('=');
				View view = find(action.substring(5, eq), true);
				view.requestFocus();
				((EditText) view).setText(action.substring(eq + 1));
				((EditText) view).setSelection(((EditText) view).length());
			} else if (action.startsWith("scroll:")) {
				View list = find(action.substring(7), false);
				while (list != null && !(list instanceof AbsListView || list instanceof ScrollView)) {
					list = list.getParent() instanceof View ? (View) list.getParent() : null;
				}
				if (list == null) {
					throw new IllegalArgumentException("no list or scroll view holds \"" + action.substring(7) + "\"");
				}
				// one drag at least (a list that fits still reports its stop), then drags until it scrolls no further
				for (int drags = 0; drags == 0 || drags < 100 && list.canScrollVertically(1); drags++) {
					drag(list);
					// the list's spring back after the lift runs on the main thread's clock; what it loads lands before the next drag
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
					settle(10000);
				}
			} else if (action.startsWith("tap:")) {
				String[] point = action.substring(4).split(",");
				tap(Integer.parseInt(point[0].trim()), Integer.parseInt(point[1].trim()));
			} else {
				tap(find(action.substring(6), false));
			}
		}

		/** A user's slow drag up over the view's middle half; it rests before lifting, so it stops without a fling. */
		void drag(View view) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			View root = view.getRootView();
			float x = at[0] + view.getWidth() / 2f;
			float from = at[1] + view.getHeight() * 3 / 4f;
			float to = at[1] + view.getHeight() / 4f;
			long now = SystemClock.uptimeMillis();
			List<MotionEvent> events = new ArrayList<MotionEvent>();
			events.add(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int step = 1; step <= 10; step++) {
				events.add(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
			}
			events.add(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
			events.add(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, to, 0));
			for (MotionEvent event : events) {
				root.dispatchTouchEvent(event);
				event.recycle();
			}
		}

		/** The WebView under view (a page still loading may be hidden), or null. */
		static WebView web(View view) {
			if (view instanceof WebView) {
				return (WebView) view;
			}
			for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
				WebView found = web(((ViewGroup) view).getChildAt(c));
				if (found != null) {
					return found;
				}
			}
			return null;
		}

		/** A user's tap at the view's centre, sent to its window. */
		void tap(View view) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			View root = view.getRootView();
			float x = at[0] + view.getWidth() / 2f;
			float y = at[1] + view.getHeight() / 2f;
			if (view.getWidth() == 0 || x >= root.getWidth() || y >= root.getHeight()) {
				view.performClick();
				return;
			}
			touch(root, x, y);
		}

		/** A user's tap at a point of the screen (the saved PNG): the top-most window there that takes touches gets it. */
		void tap(int x, int y) {
			int[] size = screenSize();
			List<View> roots = roots();
			for (int r = roots.size() - 1; r >= 0; r--) {
				Rect at = place(roots.get(r), size);
				if ((((WindowManager.LayoutParams) roots.get(r).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
						&& at.contains(x, y)) {
					touch(roots.get(r), x - at.left, y - at.top);
					return;
				}
			}
			throw new IllegalArgumentException("no window at " + x + "," + y);
		}

		/** Down and up at a point of the window; then the clock passes what a touch needs (a list's tap is posted). */
		void touch(View root, float x, float y) {
			long now = SystemClock.uptimeMillis();
			MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
			root.dispatchTouchEvent(down);
			settle(0);
			MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
			root.dispatchTouchEvent(up);
			down.recycle();
			up.recycle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getPressedStateDuration()));
		}

		/**
		 * The top-most shown view whose text (or hint) is the label, a clickable one first; else one
		 * whose text contains it.
		 */
		View find(String label, boolean field) {
			List<View> roots = roots();
			for (int pass = 0; pass < 4; pass++) {
				for (int r = roots.size() - 1; r >= 0; r--) {
					View found = find(roots.get(r), label, field, pass >= 2, pass % 2 == 0);
					if (found != null) {
						return found;
					}
				}
			}
			throw new IllegalArgumentException("nothing shown reads \"" + label + "\"");
		}

		View find(View view, String label, boolean field, boolean loose, boolean clickable) {
			if (view.getVisibility() != View.VISIBLE) {
				return null;
			}
			// #<id>: a view by its id, for images that have no text
			if (("#" + view.getId()).equals(label)) {
				return view;
			}
			if (view instanceof TextView && (field ? view instanceof EditText : !clickable || view.isClickable())) {
				TextView text = (TextView) view;
				for (CharSequence s : new CharSequence[] {text.getText(), text.getHint(), view.getContentDescription()}) {
					if (s != null && (loose ? s.toString().contains(label) : s.toString().equals(label))) {
						return view;
					}
				}
			}
			if (view instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
					View found = find(((ViewGroup) view).getChildAt(c), label, field, loose, clickable);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}

		/** Runs what is due on the main thread and lets background work finish (up to ms more). */
		void settle(long ms) {
			long end = System.currentTimeMillis() + ms;
			do {
				shadowOf(Looper.getMainLooper()).idle();
				if (background.getActiveCount() == 0 && background.getQueue().isEmpty()
						&& shadowOf(Looper.getMainLooper()).isIdle()) {
					return;
				}
				sleep(10);
			} while (System.currentTimeMillis() < end);
		}

		/** Lets the app settle (up to 10 s), then plays the system's part for started and finished activities. */
		void follow() {
			for (boolean changed = true; changed;) {
				// overlays left after the last activity still get their taps run
				settle(10000);
				if (stack.isEmpty()) {
					break;
				}
				changed = false;
				Frame top = stack.get(stack.size() - 1);
				changed = orient(top.controller);
				ShadowActivity shadow = shadowOf(top.controller.get());
				ShadowActivity.IntentForResult started;
				while ((started = shadow.getNextStartedActivityForResult()) != null) {
					changed = true;
					Intent intent = started.intent;
					boolean ours = intent.getComponent() != null && intent.getComponent().getClassName().equals(HostActivity.class.getName());
					// the quick-pay plug-in's activity, started with its order in bundle_orders
					boolean plugin = !ours && intent.hasExtra("bundle_orders");
					// the system's app chooser: the user picks the first app that takes its EXTRA_INTENT
					Intent picked = Intent.ACTION_PICK_ACTIVITY.equals(intent.getAction()) ? pick((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)) : null;
					System.out.println("== started (request " + started.requestCode + "): " + intent + " " + intent.getExtras()
							+ (ours ? "" : plugin ? " (the quick-pay plug-in answers: unpaid)" : picked != null ? " (the chooser answers: " + picked.getComponent() + ")" : " (nothing here answers it)"));
					if (ours) {
						top.controller.pause();
						stack.add(top = new Frame(launch(intent), intent, started.requestCode));
						stack.get(stack.size() - 2).controller.stop();
						shadow = shadowOf(top.controller.get());
					} else if (plugin) {
						// unpaid: a result code other than 1, the reason in "failed"
						top.controller.pause();
						shadow.receiveResult(intent, android.app.Activity.RESULT_CANCELED, new Intent().putExtra("failed", "用户取消支付"));
						top.controller.resume();
					} else if (picked != null) {
						shadow.receiveResult(intent, android.app.Activity.RESULT_OK, picked);
					}
				}
				while (shadow.getNextStartedActivity() != null) {
					// the same starts, as the plain list has them
				}
				if (top.controller.get().isFinishing()) {
					changed = true;
					finish(top);
				}
			}
		}

		/** The device turns to the orientation the activity asks for (its manifest handles the change). */
		boolean orient(ActivityController<HostActivity> controller) {
			int wanted = controller.get().getRequestedOrientation();
			boolean land = wanted == 0 || wanted == 6 || wanted == 8 || wanted == 11;
			boolean port = wanted == 1 || wanted == 7 || wanted == 9 || wanted == 12;
			boolean isLand = app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			if (!(land && !isLand || port && isLand)) {
				return false;
			}
			RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
			controller.configurationChange();
			System.out.println("== turned to " + (land ? "landscape" : "portrait"));
			return true;
		}

		void finish(Frame frame) {
			HostActivity activity = frame.controller.get();
			int code = shadowOf(activity).getResultCode();
			Intent data = shadowOf(activity).getResultIntent();
			stack.remove(frame);
			boolean started = !createdOnly.remove(activity);
			if (started) frame.controller.pause();
			if (frame.requestCode < 0) {
				System.out.println("[to game] setResult: " + code + " " + (data == null ? "" : data.getExtras()));
				System.out.println("== the host activity finished");
			} else {
				System.out.println("== result to the caller (request " + frame.requestCode + "): " + code + " " + (data == null ? "" : data.getExtras()));
				ActivityController<HostActivity> caller = stack.get(stack.size() - 1).controller;
				caller.restart();
				shadowOf(caller.get()).receiveResult(frame.intent, code, data);
				caller.resume();
			}
			(started ? frame.controller.stop() : frame.controller).destroy();
		}

		/** The shown windows, bottom first; those of activities under the top one are hidden. */
		List<View> roots() {
			List<View> hidden = new ArrayList<View>();
			for (int f = 0; f < stack.size() - 1; f++) {
				hidden.add(stack.get(f).controller.get().getWindow().getDecorView());
			}
			List<View> roots = new ArrayList<View>();
			WindowManagerGlobal global = WindowManagerGlobal.getInstance();
			for (String name : global.getViewRootNames()) {
				View root = global.getRootView(name);
				if (root != null && root.isShown() && !hidden.contains(root)) {
					roots.add(root);
				}
			}
			// stacked as the window manager does: by window type, then in the order added
			Collections.sort(roots, new Comparator<View>() {
				@Override
				public int compare(View a, View b) {
					return ((WindowManager.LayoutParams) a.getLayoutParams()).type - ((WindowManager.LayoutParams) b.getLayoutParams()).type;
				}
			});
			return roots;
		}

		/** The top-most window that takes keys (a not-focusable overlay, as a toast, does not). */
		View topRoot() {
			List<View> roots = roots();
			for (int r = roots.size() - 1; r > 0; r--) {
				if ((((WindowManager.LayoutParams) roots.get(r).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
					return roots.get(r);
				}
			}
			return roots.get(0);
		}

		void printScreen() throws Exception {
			List<View> roots = roots();
			for (View root : roots) {
				System.out.println("--- window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle());
				print(root);
			}
			List<Toast> toasts = shadowOf(app).getShownToasts();
			for (; toastsSeen < toasts.size(); toastsSeen++) {
				Toast toast = toasts.get(toastsSeen);
				System.out.println("--- toast");
				if (toast.getView() != null) {
					print(toast.getView());
				} else {
					System.out.println("  " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
				}
			}
			if (!roots.isEmpty()) {
				save(roots);
			}
		}

		void print(View view) {
			if (view instanceof WebView) {
				System.out.println("  [web] " + ((WebView) view).getUrl() + (view.isShown() ? "" : " (hidden)"));
			}
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				String shown = text.getText().toString();
				if (text.getTransformationMethod() instanceof PasswordTransformationMethod) {
					shown = shown.replaceAll(".", "*");
				}
				String kind = view instanceof EditText ? "field" : view instanceof CompoundButton
						? (((CompoundButton) view).isChecked() ? "x" : " ") : view.isClickable() ? "button" : null;
				if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
					shown = "(" + text.getHint() + ")";
				}
				if (!shown.isEmpty() || kind != null) {
					System.out.println("  " + (kind == null ? "" : "[" + kind + "] ") + shown.replace("\n", " / ")
							+ (view.isEnabled() ? "" : " (disabled)"));
				}
			}
			if (view instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
					print(((ViewGroup) view).getChildAt(c));
				}
			}
		}

		/** Draws the shown windows, each where its gravity puts it, into <buildDir>/screens/<n>.png. */
		void save(List<View> roots) throws Exception {
			int[] size = screenSize();
			Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			for (View root : roots) {
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
				if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
					canvas.drawARGB((int) (params.dimAmount * 255), 0, 0, 0);
				}
				Rect at = place(root, size);
				canvas.save();
				canvas.translate(at.left, at.top);
				root.draw(canvas);
				canvas.restore();
			}
			File dir = new File(System.getProperty("buildDir", "target"), "screens");
			dir.mkdirs();
			File file = new File(dir, ++shots + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("--- screen saved: " + file.getPath());
		}

		/** The screen's width and height: the top activity's window, or with no activity left (overlays only) the whole display. */
		int[] screenSize() {
			View decor = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get().getWindow().getDecorView();
			int width = Math.max(1, decor == null ? app.getResources().getDisplayMetrics().widthPixels : decor.getWidth());
			int height = Math.max(1, decor == null ? app.getResources().getDisplayMetrics().heightPixels : decor.getHeight());
			return new int[] {width, height};
		}

		/** Where a window stands on the screen, as its gravity puts it. */
		static Rect place(View root, int[] size) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
			Rect at = new Rect();
			Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity, root.getWidth(), root.getHeight(),
					new Rect(0, 0, size[0], size[1]), params.x, params.y, at);
			return at;
		}

		static void sleep(long ms) {
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
