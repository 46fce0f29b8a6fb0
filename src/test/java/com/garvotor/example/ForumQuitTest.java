/*
 * Robolectric tests that drive a host activity through scripted steps, then check its text
 * transcript or its live views. run, from HostRun, takes a function code or "execute", then
 * key=value extras and actions such as wait:N, click:<text>, back and start:N. Its transcript
 * marks each action with a "== <action>" line, which after and finished cut apart. Tests that need
 * the live activity use a Launcher.Session with play, tap, act, settle and follow, and close it in
 * finally.
 */
package com.garvotor.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.CookieManager;

import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.web.view.NotOpenView;
import com.garvotor.outsdk.web.view.WebViewer;
import com.garvotor.standin.CoreRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** Forum (8), quit dialog (9), the background jobs (execute 11, 12, 13) and Dispatcher's duplicate guard. */
public class ForumQuitTest extends HostRun {
	/**
	 * Every function-code run below passes this extra right after the code; the execute runs do
	 * not.
	 */
	private static final String V = "insdk_version=1.0.0";

	/** The transcript from the action line "== <action>" to the line of the next action, if any. */
	private static String after(String out, String action, String next) {
		// The trailing newline makes the match whole-line, so "wait:5000" cannot match the start
		// of a longer action such as "wait:50000".
		int at = out.indexOf("== " + action + "\n");
		assertTrue("no " + action + " in " + out, at >= 0);
		// When next is given but absent after action, indexOf returns -1 and substring throws, so
		// the two actions must appear in that order.
		return next == null ? out.substring(at) : out.substring(at, out.indexOf("== " + next + "\n", at));
	}

	/**
	 * Parses the JSON after the first "[to game] onFinished: " up to the end of that line. Without
	 * a newline after it, indexOf gives -1 and substring throws.
	 */
	private static JSONObject finished(String out) throws Exception {
		String mark = "[to game] onFinished: ";
		int at = out.indexOf(mark);
		assertTrue(out, at >= 0);
		return new JSONObject(out.substring(at + mark.length(), out.indexOf('\n', at)));
	}

	/**
	 * Depth-first in child order: returns the view itself if it matches, otherwise the first match
	 * in the earliest child subtree, or null.
	 */
	private static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
			T found = first(((ViewGroup) view).getChildAt(c), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void forumTimesOutToTheErrorPageRefreshesAndGoesBack() throws Exception {
		String loading = StringResolver.getString(ResourceKey.loading_tip);
		String error = StringResolver.getString(ResourceKey.web_page_error);
		String refresh = "click:" + StringResolver.getString(ResourceKey.refresh);
		// The two waits add up to 11 s. The loading text is still shown at 5 s and the error page
		// shows by 11 s, so the page's timeout falls between them.
		String out = run("8", V, "app_key=forum1", "wait:5000", "wait:6000", refresh, "back");
		assertTrue(out.contains("[web] http://openapi.example/internal/mobile_go?type=forum&app_key=forum1"));
		assertTrue(after(out, "wait:5000", "wait:6000").contains(loading));
		assertFalse(after(out, "wait:5000", "wait:6000").contains(error));
		assertTrue(after(out, "wait:6000", refresh).contains(error));
		assertFalse(after(out, "wait:6000", refresh).contains(loading));
		assertTrue(after(out, refresh, "back").contains(loading));
		assertFalse(after(out, refresh, "back").contains(error));
		assertTrue(after(out, "back", null).contains("== the host activity finished"));
		// No callback reaches the game on this path, neither on error nor on back.
		assertFalse(out.contains("execCallback"));
	}

	@Test
	public void forumTogglesFollowTheDeviceAndBackWalksTheHistory() throws Exception {
		Launcher.Session session = new Launcher.Session();
		try {
			// 10.5 s is past the window the first test brackets, so the failed-open page is
			// already up when the checks start.
			session.play(Arrays.asList("8", V, "app_key=forum2", "wait:10500"));
			HostActivity activity = session.stack.get(0).controller.get();
			WebViewer viewer = first(activity.getWindow().getDecorView(), WebViewer.class);
			NotOpenView page = viewer.mFailedOpenView;
			assertEquals(View.VISIBLE, page.getVisibility());
			// wifi: the icon turns it off through WifiManager; the device turning it on again comes back by broadcast
			WifiManager wifi = (WifiManager) activity.getSystemService(Application.WIFI_SERVICE);
			assertTrue(page.wifiOn && wifi.isWifiEnabled());
			session.tap((View) ReflectionHelpers.getField(page, "wifiView"));
			assertFalse(wifi.isWifiEnabled() || page.wifiOn);
			wifi.setWifiEnabled(true);
			activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			session.settle(0);
			assertTrue(page.wifiOn);
			// mobile data: in flight mode only a toast
			Settings.System.putString(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, "1");
			session.tap((View) ReflectionHelpers.getField(page, "mobileView"));
			session.settle(0);
			TextView toast = first(ShadowToast.getLatestToast().getView(), TextView.class);
			assertEquals(StringResolver.getString(ResourceKey.flight_mode_forbid_data), toast.getText().toString());
			// else ConnectivityManager's hidden switch, which this system lacks: the data settings open
			Settings.System.putString(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, "0");
			session.tap((View) ReflectionHelpers.getField(page, "mobileView"));
			assertEquals("com.android.phone.Settings", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			// back: a page in the history is gone back to; with none the cookies are cleared and the activity finishes
			shadowOf(viewer.mWebView).pushEntryToHistory("http://openapi.example/a");
			shadowOf(viewer.mWebView).pushEntryToHistory("http://openapi.example/b");
			// Setting a cookie beforehand lets the test show that the final back clears cookies.
			CookieManager.getInstance().setCookie("http://openapi.example/", "Q=q1");
			session.act("back");
			session.follow();
			assertEquals(1, shadowOf(viewer.mWebView).getGoBackInvocations());
			assertFalse(activity.isFinishing());
			session.act("back");
			session.follow();
			assertTrue(activity.isFinishing());
			assertFalse(CookieManager.getInstance().hasCookies());
		} finally {
			session.close();
		}
	}

	@Test
	public void forumPausedAndResumedWaitsTheWholeTimeoutAgain() throws Exception {
		Launcher.Session session = new Launcher.Session();
		try {
			session.play(Arrays.asList("8", V, "app_key=forum3", "wait:5000"));
			// Paused and resumed after 5 s: the error page is gone right after resume and shows
			// only after a further 10.5 s wait.
			HostActivity activity = session.stack.get(0).controller.pause().resume().get();
			session.settle(0);
			WebViewer viewer = first(activity.getWindow().getDecorView(), WebViewer.class);
			assertEquals(View.GONE, viewer.mFailedOpenView.getVisibility());
			session.act("wait:10500");
			assertEquals(View.VISIBLE, viewer.mFailedOpenView.getVisibility());
		} finally {
			session.close();
		}
	}

	@Test
	public void quitGameTellsTheGameAndFinishes() throws Exception {
		// The quit button reports function 9 with a null result, then finishes the host.
		String out = run("9", V, "app_key=q1", "click:" + StringResolver.getString(ResourceKey.quit_btn));
		assertTrue(out.contains("[to game] execCallback (function 9): null"));
		assertTrue(out.contains("== the host activity finished"));
	}

	@Test
	public void toForumOpensTheOnlyBrowserOrTheChooserOrTellsThereIsNone() throws Exception {
		String toForum = "click:" + StringResolver.getString(ResourceKey.to_bbs_btn);
		// With no browsers extra, only the no-app text appears: no callback and no finish.
		String none = run("9", V, "app_key=q2", toForum);
		assertTrue(none.contains(StringResolver.getString(ResourceKey.no_app_choice_tips)));
		assertFalse(none.contains("execCallback") || none.contains("finished"));
		// One browser: the VIEW intent starts directly with request code -1 and no chooser.
		String one = run("9", V, "app_key=q3", "browsers=1", toForum);
		assertTrue(one.contains("== started (request -1): Intent { act=android.intent.action.VIEW dat=http://api.example/... }"));
		assertFalse(one.contains("PICK_ACTIVITY"));
		assertTrue(one.contains("[to game] execCallback (function 9): null") && one.contains("== the host activity finished"));
		// Two browsers: a PICK_ACTIVITY chooser starts with request code 1 and wraps the VIEW
		// intent; the callback and finish follow in both cases.
		String two = run("9", V, "app_key=q4", "browsers=2", toForum);
		assertTrue(two.contains("== started (request 1): Intent { act=android.intent.action.PICK_ACTIVITY"));
		assertTrue(two.contains("act=android.intent.action.VIEW dat=http://api.example/... cmp=com.example.browser0/.Browser"));
		assertTrue(two.contains("[to game] execCallback (function 9): null") && two.contains("== the host activity finished"));
	}

	@Test
	public void sameFunctionStartedAgainWhileShownIsFinished() throws Exception {
		// a landscape game: the device starts turned as the flow wants it
		String out = run("9", V, "app_key=q5", "start:9", "start:8");
		// Between start:9 and start:8, the shown quit flow is finished and its alert text appears;
		// the later forum start opens its page and is not finished.
		assertTrue(after(out, "start:9", "start:8").contains("== the host activity finished"));
		assertTrue(after(out, "start:9", "start:8").contains(StringResolver.getString(ResourceKey.quit_alert_txt)));
		assertFalse(after(out, "start:8", null).contains("finished"));
		assertTrue(after(out, "start:8", null).contains("[web] http://openapi.example/internal/mobile_go?type=forum&app_key=q5"));
	}

	@Test
	public void selfCheckAndPermissionCheck() throws Exception {
		// execute 13 answers error code 0 and puts the version name in content.ver_name.
		JSONObject self = finished(run("execute", "13"));
		assertEquals("0", self.getString("error_code"));
		assertEquals("0.7.4", self.getJSONObject("content").getString("ver_name"));
		assertEquals("0", finished(run("execute", "12")).getString("error_code"));
		// the host's manifest without SEND_SMS
		Application app = RuntimeEnvironment.getApplication();
		// Changing this mutable PackageInfo affects the next run, so execute 12 runs three times:
		// with all permissions, without SEND_SMS, then with none.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		ArrayList<String> asked = new ArrayList<String>(Arrays.asList(info.requestedPermissions));
		asked.remove(android.Manifest.permission.SEND_SMS);
		info.requestedPermissions = asked.toArray(new String[0]);
		JSONObject missing = finished(run("execute", "12"));
		assertEquals("1", missing.getString("error_code"));
		// The expected text must match the reply exactly, including the space after the permission
		// name.
		assertEquals("missing permissons: " + android.Manifest.permission.SEND_SMS + " ", missing.getString("error_msg"));
		// a host that asks for no permission at all
		info.requestedPermissions = null;
		assertEquals("1", finished(run("execute", "12")).getString("error_code"));
	}

	@Test
	public void antiAddictionQueryAnswersFromTheServerOrWithTheErrorCode() throws Exception {
		// no user id extra: the code sends the text "null" as the qids
		JSONObject ok = finished(run("execute", "11", "access_token=" + CoreRoutes.issueToken("7001")));
		assertEquals("0", ok.getString("error_code"));
		// The qids object has a key named "null", and its value is false for this token.
		assertFalse(ok.getJSONObject("content").getJSONObject("qids").getBoolean("null"));
		// An unknown token gets the server's invalid_token error inside content.
		JSONObject unknown = finished(run("execute", "11", "access_token=t-unknown"));
		assertEquals("invalid_token", unknown.getJSONObject("content").getString("error"));
		// The token fail-1 makes the call fail: error code 2 and an empty content string.
		JSONObject broken = finished(run("execute", "11", "access_token=fail-1"));
		assertEquals("2", broken.getString("error_code"));
		assertEquals("", broken.getString("content"));
	}
}
