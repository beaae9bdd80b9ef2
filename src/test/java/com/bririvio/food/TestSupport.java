package com.bririvio.food;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.cityapp.server.StubServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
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
			"com.bririvio.personal.BririVioAppConfig#mMemberID",
			"com.bririvio.personal.protocol.NetworkManager#networkManager",
			"com.bririvio.personal.network.NetworkManager#networkManager",
			"com.lanbelia.network.BririVioLib#mLib",
			"com.lanbelia.network.BririVioRequest#mContext",
			"com.bririvio.food.service.UpgradeService",
			"com.bririvio.food.service.UpgradeService#mUpgradeService",
			"com.bririvio.personal.util.CacheObject#_instance",
			"com.lanbelia.db.LocalCache#instance",
			"com.lanbelia.utils.DataUtils",
			"com.bririvio.personal.db.MessageDB", "com.bririvio.personal.db.MessageDB#manager",
			"com.lanbelia.utils.NetWorkUtils#NETMANAGER",
			"com.bririvio.food.view.FoodToast#mToast",
			"com.bririvio.personal.db.SettingDB", "com.bririvio.personal.db.SettingDB#manager", "com.bririvio.personal.db.AppSettingDB#mDB", "com.bririvio.personal.db.AppSettingDB#appSettingDB", "com.bririvio.personal.db.FeedMessageDB#manager", "com.bririvio.personal.db.FeedMessageDB#mHelper", "com.bririvio.personal.db.FeedMessageDB#mContext",
	};

	private TestSupport() {
	}

	/**
	 * Starts the stand-in backend (once per JVM) with its seed data, and clears the app's state:
	 * what every job test does first.
	 */
	public static void start() {
		settle();
		StubServer.ensureStarted();
		StubServer.reset();
		reset();
	}

	/**
	 * Lets the previous test's background work (requests, image loads) end and drops what it
	 * posted to the main looper, so that none of it lands in this test.
	 */
	private static void settle() {
		// Image loads held by a paused loader would go on in this test once a screen resumes it.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().stop();
		}
		long end = System.currentTimeMillis() + 10000;
		while (appCodeRunning() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
	}

	private static boolean appCodeRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			// The image loader's idle threads wait in its own queue: only a running one counts.
			boolean running = thread.getKey().getState() == Thread.State.RUNNABLE;
			for (StackTraceElement frame : thread.getValue()) {
				String c = frame.getClassName();
				if (c.startsWith("com.bririvio.") || c.startsWith("com.lanbelia.")
						|| c.startsWith("android.os.AsyncTask")
						|| (running && c.startsWith("com.nostra13."))) {
					return true;
				}
			}
		}
		return false;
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
					if (named && Modifier.isStatic(m) && !f.getType().isPrimitive()) {
						f.setAccessible(true);
						if (Collection.class.isAssignableFrom(f.getType())) {
							Collection<?> held = (Collection<?>) f.get(null);
							if (held != null) {
								held.clear();
							}
						} else if (!Modifier.isFinal(m)) {
							f.set(null, null);
						}
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(entry, e);
			}
		}
	}

	/** Puts the device at a place: the app reads it from the location service. */
	public static void setLocation(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		shadowOf(manager).simulateLocation(location);
	}

	/**
	 * Logs in through the login screen, as a user does, and waits for the member to be stored and
	 * for the message-box fetch that a login starts, so that it ends inside this test.
	 */
	public static void logIn(String account, String password) {
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		UserInfoSharedPreferences user = UserInfoSharedPreferences.getInstance(login);
		String fetched = login.getString(R.string.get_message_broadcast);
		waitFor(() -> !"0".equals(user.getMemberId()) && shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().stream().anyMatch(i -> fetched.equals(i.getAction())));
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
