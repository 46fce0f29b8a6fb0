/*
 * Checks, under Robolectric, four rules that the SDK code relies on. HttpClientFactory.buildUrl
 * must rewrite URLs only when the system property "outsdk.server" is set. Every ResourceKey needs
 * a non-empty text, and its format texts must use all their arguments. DisplayUtil must parse
 * amounts from untidy input, and BaseActivityControl must pass onResume on to its container. The
 * server property is process-wide, so the test clears it before and after use.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.garvotor.sdk.protocols.ActivityControlInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The core rules every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
	@Test
	public void serverSettingMapsOnlyTheCodesHosts() {
		String written = "https://accounts.vendor.example/api.php?parad=x";
		System.clearProperty("outsdk.server");
		assertEquals(written, HttpClientFactory.buildUrl(written));
		System.setProperty("outsdk.server", "http://127.0.0.1:4000/");
		try {
			assertEquals("http://127.0.0.1:4000/accounts.vendor.example/api.php?parad=x", HttpClientFactory.buildUrl(written));
			assertEquals("http://127.0.0.1:4000/openapi.example/x.json", HttpClientFactory.buildUrl("http://openapi.example/x.json"));
			// A host outside those of the SDK's own URLs stays exactly as written, even with the
			// property set.
			assertEquals("https://other.test/a?b=c", HttpClientFactory.buildUrl("https://other.test/a?b=c"));
		} finally {
			// Cleared in finally so that a failed assertion cannot leave later tests sending to
			// the local server.
			System.clearProperty("outsdk.server");
		}
	}

	@Test
	public void everyKeyHasATextAndFormatKeysFormat() {
		for (ResourceKey key : ResourceKey.values()) {
			assertNotNull(key.name(), StringResolver.getString(key));
			assertFalse(key.name(), StringResolver.getString(key).isEmpty());
		}
		String amount = String.format(StringResolver.getString(ResourceKey.payment_amount_with_money), 30);
		// PaySuccessView colours the characters from 5 to the last but one: the amount itself
		assertEquals("30", amount.substring(5, amount.length() - 1));
		// No "%" left after formatting means every placeholder consumed the arguments given here,
		// such as 6 and 20 for the password length hint.
		assertFalse(String.format(StringResolver.getString(ResourceKey.reg_pwd_hint), 6, 20).contains("%"));
		assertFalse(String.format(StringResolver.getString(ResourceKey.pay_errorcode_prefix), "a", "b").contains("%"));
		assertFalse(String.format(StringResolver.getString(ResourceKey.reg_name_too_long), 14).contains("%"));
	}

	@Test
	public void amountsParseFromGoodAndMalformedInput() {
		// Only the whole part counts: the comma is dropped and ".50" is cut, so the result is
		// 1234; "12元" ignores the trailing text.
		assertEquals(1234L, DisplayUtil.parseAmount("1,234.50"));
		assertEquals(12L, DisplayUtil.parseAmount("12元"));
		// No digits before the point, or an empty string, gives 0.
		assertEquals(0L, DisplayUtil.parseAmount(".5"));
		assertEquals(0L, DisplayUtil.parseAmount(""));
		// Every digit is kept, including those after the point, so "¥10.00" gives "1000"; input
		// with no digits gives "0".
		assertEquals("1000", DisplayUtil.extractDigits("¥10.00"));
		assertEquals("0", DisplayUtil.extractDigits("abc"));
	}

	@Test
	public void resumeReachesTheContainersResume() {
		final List<String> calls = new ArrayList<String>();
		// The proxy records each method name called on the container, in order, and answers null.
		ActivityControlInterface container = (ActivityControlInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ActivityControlInterface.class}, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				});
		new BaseActivityControl(container).onResumeControl();
		// Exactly one call is allowed: onResumeControl must reach the container once, with nothing
		// before or after it.
		assertEquals("[onResumeControl]", calls.toString());
	}
}
