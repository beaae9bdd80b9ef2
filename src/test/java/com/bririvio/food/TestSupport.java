package com.bririvio.food;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * Test plumbing shared by the job tests. A Robolectric run gives each test a fresh Application,
 * while the app's singletons keep static references to the previous one: {@link #reset()} clears
 * them, as a new process would.
 */
public final class TestSupport {

	/**
	 * Per-process state: for a class name, its static non-final fields except an eagerly made
	 * instance of its own type; for "class#field", that field.
	 */
	private static final String[] PROCESS_STATE = {
			"com.lanbelia.utils.SharedPreferencesUtil",
			"com.bririvio.personal.db.UserInfoSharedPreferences",
			"com.bririvio.personal.db.UserDB",
			"com.bririvio.personal.db.UserDB#manager",
	};

	private TestSupport() {
	}

	/** Clears the app's process-wide static state before a test. */
	public static void reset() {
		for (String entry : PROCESS_STATE) {
			String[] parts = entry.split("#");
			try {
				Class<?> c = Class.forName(parts[0]);
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					boolean named = parts.length > 1 ? f.getName().equals(parts[1]) : f.getType() != c;
					if (named && Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(entry, e);
			}
		}
	}

	/** Runs the main looper until the condition holds, letting background work finish meanwhile. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new AssertionError(e);
			}
		}
	}
}
