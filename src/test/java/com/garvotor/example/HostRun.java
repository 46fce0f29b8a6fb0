package com.garvotor.example;

import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayTypeUtil;
import com.garvotor.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the tests that run the SDK the way a game does: the example host and its launcher,
 * against the stand-in server. run(...) takes the launcher's arguments and returns its transcript.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostRun {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = StandInServer.start();
		}
	}

	protected interface Steps {
		void run() throws Exception;
	}

	/** What the steps print (printed too). */
	protected static String transcript(Steps steps) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream transcript = new ByteArrayOutputStream();
		System.setOut(new PrintStream(transcript, true, "UTF-8"));
		try {
			steps.run();
		} finally {
			System.setOut(out);
			out.print(transcript.toString("UTF-8"));
		}
		return transcript.toString("UTF-8");
	}

	protected static String run(String... args) throws Exception {
		Launcher.Session session = new Launcher.Session();
		return transcript(() -> {
			try {
				session.play(Arrays.asList(args));
			} finally {
				session.close();
			}
		});
	}

	/** The platform-coin type of the SDK's built-in list (money type 1). */
	protected static PayType coinType() throws Exception {
		Method builtIn = PayTypeUtil.class.getDeclaredMethod("defaultPayTypes");
		builtIn.setAccessible(true);
		for (Object type : (List<?>) builtIn.invoke(null)) {
			if (((PayType) type).moneyType == 1) {
				return (PayType) type;
			}
		}
		throw new AssertionError("no coin type");
	}
}
