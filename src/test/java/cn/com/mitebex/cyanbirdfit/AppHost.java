package cn.com.mitebex.cyanbirdfit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The host's part of running the app under Robolectric, as a device would: it starts the back-end
 * replacement and points the JVM's proxy at it, grants the manifest's permissions, switches
 * Bluetooth LE on, launches the launcher activity, starts the activities and services the app asks
 * for, finishes them, lets time pass, and takes the user's input (typing, clicks, back).
 */
public class AppHost {
	public final BackendServer server;
	public final Application app;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** Intents the app sent to other apps (dialer, settings, installer ...). */
	public final List<Intent> external = new ArrayList<>();
	private CharSequence lastToast;
	/** The K3 bracelet near the phone (the device's side of Bluetooth LE). */
	public K3Bracelet bracelet;
	private final java.util.Set<Activity> behindFloating = new java.util.HashSet<>();
	private long sensorTime;

	private AppHost() throws java.io.IOException {
		server = BackendServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		app = RuntimeEnvironment.getApplication();
	}

	/** Starts the back end and prepares the device; the app is not launched yet. */
	public static AppHost boot() {
		AppHost host;
		try {
			host = new AppHost();
			freshProcess();
			PackageInfo info = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(),
					PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
			shadowOf(host.app).grantPermissions(info.requestedPermissions);
			shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
			BluetoothAdapter.getDefaultAdapter().enable();
			shadowOf((SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			host.bracelet = new K3Bracelet(host.app);
			com.yc.peddemo.sdk.BLEServiceOperate.Bracelet.inRange = false;
			for (ServiceInfo s : info.services) {
				host.prepareBinding(Class.forName(s.name).asSubclass(Service.class));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return host;
	}

	/**
	 * Each test gets a new Application, but the app's own static state lives on in the JVM: a new
	 * process starts without it.
	 */
	private static void freshProcess() throws Exception {
		Object config = cn.com.mitebex.cyanbirdfit.usermanager.UserConfig.getInstance();
		set(config, "udInfo", null);
		set(config, "spu", ApplicationInfo.getPreferences());
		ApplicationInfo.pollingPush = "no";
		ApplicationInfo.PollingFlag = true;
		ApplicationInfo.status = "0";
		ApplicationInfo.ServicePollingTime = "";
		ApplicationInfo.clubmember = null;
		ApplicationInfo.setmList(new java.util.LinkedList<>());
		// the bracelets' singletons and the bracelet screens' callback
		ApplicationInfo.utils = null;
		set(cn.com.mitebex.cyanbirdfit.utils.BluetoothUtils.class, "utils", null);
		set(com.yc.peddemo.sdk.BLEServiceOperate.class, "instance", null);
		set(com.yc.peddemo.sdk.DataProcessing.class, "instance", null);
		set(MainActivity.class, "callback", null);
	}

	/** Sets a field of an object, or a static field when the target is a class. */
	private static void set(Object target, String field, Object value) throws Exception {
		java.lang.reflect.Field f = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(field);
		f.setAccessible(true);
		f.set(target instanceof Class ? null : target, value);
	}

	/** A bound service is created the first time the app binds it, as Android does; Robolectric needs its binder ahead. */
	private void prepareBinding(Class<? extends Service> cls) {
		boolean bindable = false;
		for (Class<?> inner : allInnerClasses(cls)) {
			bindable |= IBinder.class.isAssignableFrom(inner);
		}
		if (!bindable) {
			return;
		}
		ServiceController<? extends Service> controller = service(cls);
		IBinder binder = controller.get().onBind(new Intent(app, cls));
		// per intent: the one without an intent is the answer to every bind
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls), binder);
	}

	private static List<Class<?>> allInnerClasses(Class<?> cls) {
		List<Class<?>> found = new ArrayList<>();
		for (int i = 1; i < 20; i++) {
			try {
				found.add(Class.forName(cls.getName() + "$" + i));
			} catch (ClassNotFoundException e) {
				break;
			}
		}
		for (Class<?> c : cls.getDeclaredClasses()) {
			found.add(c);
		}
		return found;
	}

	private ServiceController<? extends Service> service(Class<? extends Service> cls) {
		ServiceController<? extends Service> controller = services.get(cls.getName());
		if (controller == null) {
			controller = Robolectric.buildService(cls, new Intent(app, cls)).create();
			services.put(cls.getName(), controller);
		}
		return controller;
	}

	/** Launches the manifest's launcher activity and lets the app run for a moment. */
	public AppHost launch() {
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	public AppHost launch(Intent intent) {
		start(intent);
		return run(300);
	}

	/** Answers the app's latest request to another app (settings, camera, gallery ...) with RESULT_OK and this data. */
	public AppHost answer(Intent data) {
		shadowOf(top()).receiveResult(external.get(external.size() - 1), Activity.RESULT_OK, data);
		return run(300);
	}

	/** Starts the app again from its launcher, as a new process would: its activities end, its saved data stays. */
	public AppHost restart() {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).destroy();
		}
		try {
			freshProcess();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return launch();
	}

	/** Lets the app run for this many milliseconds of real and device time. */
	public AppHost run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step(50);
		} while (System.currentTimeMillis() < end);
		return this;
	}

	/** Runs until the condition holds or the timeout passes; false on timeout. */
	public boolean until(java.util.function.BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			step(50);
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** Runs until an activity of this class is on top; returns it, or fails. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T await(Class<T> cls, long timeoutMillis) {
		if (!until(() -> cls.isInstance(top()), timeoutMillis)) {
			throw new AssertionError("expected " + cls.getSimpleName() + " on top, but the screen is:\n" + screen());
		}
		return (T) top();
	}

	private void step(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		bracelet.tick();
		for (View root : windows()) {
			frame(root);
		}
		pump();
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			lastToast = toast;
		}
	}

	/** A device's frame: drawing runs computeScroll, which moves scrolls along (a ViewPager's page change). */
	private static void frame(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				frame(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Starts what the app asked for and ends what it finished. */
	private void pump() {
		boolean changed = true;
		while (changed) {
			changed = false;
			ShadowActivity.IntentForResult started;
			while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
				shadowOf(app).getNextStartedActivity();
				start(started.intent);
				changed = true;
			}
			Intent serviceIntent;
			while ((serviceIntent = shadowOf(app).getNextStartedService()) != null) {
				try {
					service(Class.forName(serviceIntent.getComponent().getClassName()).asSubclass(Service.class))
							.withIntent(serviceIntent).startCommand(0, 1);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i);
					if (wasTop) {
						c.pause();
					}
					c.stop().destroy();
					dismissDialogs(c.get());
					if (wasTop && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
						ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
						shadowOf(below.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(),
								shadowOf(c.get()).getResultIntent());
						(behindFloating.remove(below.get()) ? below : below.restart()).resume().get().getWindow().getDecorView().setVisibility(View.VISIBLE);
					}
					changed = true;
				}
			}
		}
	}

	private void start(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			external.add(intent);
			return;
		}
		try {
			Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
			for (int i = stack.size() - 1; i >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
				if (stack.get(i).get().getClass() == cls) {
					// Android finishes the activities above this one and hands it the intent
					for (int j = stack.size() - 1; j > i; j--) {
						stack.get(j).get().finish();
					}
					stack.get(i).newIntent(intent);
					return;
				}
			}
			if (!stack.isEmpty() && floating(component)) {
				behindFloating.add(stack.get(stack.size() - 1).pause().get());
			} else if (!stack.isEmpty()) {
				// Android hides the window of an activity that is stopped
				stack.get(stack.size() - 1).pause().stop().get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
			}
			stack.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Android takes a destroyed activity's windows away with it, its dialogs too. */
	private static void dismissDialogs(Activity activity) {
		for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c != activity && c instanceof android.content.ContextWrapper) {
				c = ((android.content.ContextWrapper) c).getBaseContext();
			}
			if (c == activity && d.isShowing()) {
				d.dismiss();
			}
		}
	}

	/** A dialog or translucent activity leaves the one below it paused and in sight, as Android does. */
	private boolean floating(ComponentName component) throws PackageManager.NameNotFoundException {
		android.content.res.Resources.Theme theme = app.getResources().newTheme();
		theme.applyStyle(app.getPackageManager().getActivityInfo(component, 0).getThemeResource(), true);
		android.content.res.TypedArray a = theme.obtainStyledAttributes(
				new int[] {android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
		boolean floating = a.getBoolean(0, false) || a.getBoolean(1, false);
		a.recycle();
		return floating;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The shown windows' root views, the topmost last: the activity, then dialogs and popups. */
	public List<View> windows() {
		List<View> roots = new ArrayList<>();
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		for (String name : global.getViewRootNames()) {
			View root = global.getRootView(name);
			if (root != null && root.isShown()) {
				roots.add(root);
			}
		}
		roots.sort(java.util.Comparator.comparingInt(this::layer));
		return roots;
	}

	/** Windows lie in the order of their activities, each activity's own window under its dialogs and popups. */
	private int layer(View root) {
		Context c = root.getContext();
		while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		for (int i = 0; i < stack.size(); i++) {
			if (stack.get(i).get().getWindow().getDecorView() == root) {
				return 2 * i;
			} else if (stack.get(i).get() == c) {
				return 2 * i + 1;
			}
		}
		return 2 * stack.size();
	}

	/** The shown view with this id name (the app's ids, then Android's), the topmost window first. */
	public View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(idName, "id", "android");
		}
		final int wanted = id;
		View v = shown(view -> view.getId() == wanted);
		if (v == null) {
			throw new AssertionError("no shown view '" + idName + "' on the screen:\n" + screen());
		}
		return v;
	}

	/** The text of the shown text view with this id name. */
	public String text(String idName) {
		return ((TextView) find(idName)).getText().toString();
	}

	/** The first shown view that passes the test, the topmost window first, or null. */
	public View shown(java.util.function.Predicate<View> test) {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = first(roots.get(i), test);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static View first(View v, java.util.function.Predicate<View> test) {
		if (v.isShown() && test.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = first(((ViewGroup) v).getChildAt(i), test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public AppHost type(String idName, String text) {
		((EditText) find(idName)).setText(text);
		return run(100);
	}

	/** A finger's tap at (x, y) pixels inside the view with this id name (a week view's event, a calendar's day). */
	public AppHost tap(String idName, float x, float y) {
		View v = find(idName);
		long now = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		return run(600);
	}

	/** Taps the shown text (a tab, a row without an id name), the topmost window first. */
	public AppHost tapText(String text) {
		View v = shown(view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text)
				&& view.getGlobalVisibleRect(new android.graphics.Rect()));
		if (v == null) {
			throw new AssertionError("no shown text '" + text + "' on the screen:\n" + screen());
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		return run(300);
	}

	public AppHost click(String idName) {
		View v = find(idName);
		// a tap on a view that takes no clicks goes to the clickable view around it; a disabled one takes none
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		if (v.isClickable() && v.isEnabled()) {
			v.performClick();
		}
		return run(300);
	}

	/** Swipes the pager with this id name to page {@code index}, as a finger would. */
	public AppHost page(String idName, int index) {
		((android.support.v4.view.ViewPager) find(idName)).setCurrentItem(index, true);
		return run(600);
	}

	/** Taps row {@code position} of a list (a pull-to-refresh list counts its header row). */
	public AppHost item(String idName, int position) {
		View v = find(idName);
		if (v instanceof PullToRefreshBase) {
			v = ((PullToRefreshBase<?>) v).getRefreshableView();
		}
		AdapterView<?> list = (AdapterView<?>) v;
		View row = list.getAdapter().getView(position, null, list);
		// a row with its own click listener takes the tap itself
		if (!row.hasOnClickListeners() || !row.performClick()) {
			list.performItemClick(row, position, list.getAdapter().getItemId(position));
		}
		return run(300);
	}

	/** The back key: closes the topmost dialog, else goes to the activity. */
	public AppHost back() {
		for (Dialog d : shownDialogs()) {
			d.onBackPressed();
			return run(300);
		}
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return run(300);
	}

	private List<Dialog> shownDialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				shown.add(0, d);
			}
		}
		return shown;
	}

	/** The latest toast since the app started, or null. */
	public String toast() {
		return lastToast == null ? null : lastToast.toString();
	}

	/** What the screen shows: the activity, the texts of its shown views, then open windows and the last toast. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		out.append("activity: ").append(top() == null ? "none" : top().getClass().getName()).append('\n');
		List<View> roots = windows();
		for (int i = 0; i < roots.size(); i++) {
			if (i > 0) {
				out.append("window ").append(i).append(":\n");
			}
			texts(roots.get(i), out);
		}
		if (lastToast != null) {
			out.append("toast: ").append(lastToast).append('\n');
		}
		return out.toString();
	}

	private void texts(View v, StringBuilder out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString().trim();
			String name = v.getId() > 0 ? idName(v.getId()) : null;
			if (text.isEmpty() && t.getHint() != null && v instanceof EditText) {
				text = "(" + t.getHint() + ")";
			}
			if (!text.isEmpty() || v instanceof EditText) {
				out.append("  ").append(name == null ? "" : "[" + name + "] ").append(text.replace('\n', ' ')).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	private String idName(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Draws the shown windows, the topmost last, into a PNG file (real pixels under GraphicsMode NATIVE). */
	public File png(File file) {
		List<View> roots = windows();
		if (roots.isEmpty()) {
			return null;
		}
		View base = roots.get(0);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		for (View root : roots) {
			int save = canvas.save();
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			if (root != base && at[0] == 0 && at[1] == 0) {
				at[0] = (base.getWidth() - root.getWidth()) / 2;
				at[1] = (base.getHeight() - root.getHeight()) / 2;
			}
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restoreToCount(save);
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	/** The user walks this many steps with the phone: each swings its accelerometer above gravity and back, 0.5 s a step. */
	public AppHost walk(int steps) {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (int i = 0; i < steps * 2; i++) {
			sensorTime += 250_000_000L;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {0, 0, i % 2 == 0 ? 13f : 7f}).setTimestamp(sensorTime).build(), accelerometer);
		}
		return run(100);
	}

	/** Ends the app's activities and services and stops the back end. */
	public void close() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// an activity that is already gone
			}
		}
		for (ServiceController<? extends Service> s : services.values()) {
			s.destroy();
		}
		// the process ends: the app's own threads wake from their sleeps and see their stop flags
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith(app.getPackageName())) {
				t.interrupt();
			}
		}
		server.stop();
	}
}
