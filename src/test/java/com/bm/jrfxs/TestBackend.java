package com.bm.jrfxs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Test helper: the backend stand-in on this machine, at the port of the setting jrfxs.server that the pom
 * reserves for the tests; started once, its store seeded anew for each test.
 */
public final class TestBackend {

	private static Backend backend;

	public static synchronized Backend start() throws Exception {
		if (backend == null) {
			backend = Backend.start(URI.create(System.getProperty("jrfxs.server")).getPort());
		}
		backend.reset();
		return backend;
	}

	/** Runs the main looper as the device would until done holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
