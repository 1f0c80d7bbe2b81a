package com.bm.jrfxs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ab.http.AbHttpUtil;
import com.bm.jrfxs.activity.MainActivity;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.TimeThread;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

import backend.Backend;

/**
 * Test helper: the backend stand-in on this machine, at the port of the setting jrfxs.server that the pom
 * reserves for the tests; started once, its store seeded anew for each test, which starts as a new install.
 */
public final class TestBackend {

	private static Backend backend;

	public static synchronized Backend start() throws Exception {
		if (backend == null) {
			backend = Backend.start(URI.create(System.getProperty("jrfxs.server")).getPort());
		}
		backend.reset();
		countCalls();
		UserData.setUserSelf(null);
		return backend;
	}

	/**
	 * A rule for each test class: after each test, the message polls of its MainActivity screens are stopped, its
	 * countdowns ended and the HTTP calls in flight answered, so that nothing of one test reaches the next one's
	 * main looper.
	 */
	public static TestRule quiet() {
		return (base, description) -> new Statement() {
			@Override
			public void evaluate() throws Throwable {
				try {
					base.evaluate();
				} finally {
					for (Thread t : Thread.getAllStackTraces().keySet()) {
						if (t instanceof MainActivity.QueryThread) {
							((MainActivity.QueryThread) t).stopQuery();
							t.interrupt();
							t.join(3000);
						}
					}
					endCountdowns();
				}
			}
		};
	}

	/** Runs the countdowns (TimeThread) to their end, their one-second sleeps cut short, and shows their last tick. */
	public static void endCountdowns() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			while (t instanceof TimeThread && t.isAlive())
				t.interrupt();
		settle();
	}

	/** Lets the HTTP calls in flight be answered, and their answers reach the main looper. */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (calls.get() > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The calls of the AndBase stand-in's AbHttpUtil from their start until their answer is on the main looper. */
	private static final AtomicInteger calls = new AtomicInteger();

	/** Has AbHttpUtil run its calls on a pool like its own that counts them in calls. */
	private static void countCalls() throws Exception {
		AbHttpUtil http = AbHttpUtil.getInstance(null);
		Field field = AbHttpUtil.class.getDeclaredField("executor");
		field.setAccessible(true);
		ExecutorService own = (ExecutorService) field.get(http);
		if (own instanceof ThreadPoolExecutor && !own.getClass().equals(ThreadPoolExecutor.class)) {
			return;
		}
		field.set(http, new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), r -> {
			Thread t = new Thread(r, "AbHttpUtil");
			t.setDaemon(true);
			return t;
		}) {
			@Override
			public void execute(Runnable call) {
				calls.incrementAndGet();
				super.execute(call);
			}

			@Override
			protected void afterExecute(Runnable call, Throwable failure) {
				calls.decrementAndGet();
			}
		});
		own.shutdown();
	}

	/** Logs in with the stand-in's LOGIN and keeps the answer in UserData as LoginActivity does. */
	public static void login(String phone, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Constant.HOST_URL + Constant.Code.LOGIN).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("account=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
		}
		JsonObject data;
		try (InputStream in = c.getInputStream()) {
			data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
					.getAsJsonObject("data");
		}
		UserData user = UserData.getUserSelf();
		user.isLogin = true;
		user.phone = phone;
		user.password = password;
		user.token = data.get("token").getAsString();
		user.id = user.token.split("\\|")[0];
		user.identity = data.get("identity").getAsString();
	}

	/**
	 * Runs the main looper as the device would until done holds once every HTTP call in flight is answered, for ten
	 * seconds at most.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			boolean answered = calls.get() == 0;
			shadowOf(Looper.getMainLooper()).idle();
			if (answered && done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
