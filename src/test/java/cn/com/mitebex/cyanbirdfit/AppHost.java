package cn.com.mitebex.cyanbirdfit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;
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
	}

	private static void set(Object target, String field, Object value) throws Exception {
		java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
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
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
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
		pump();
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			lastToast = toast;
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
					if (wasTop && !stack.isEmpty()) {
						ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
						shadowOf(below.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(),
								shadowOf(c.get()).getResultIntent());
						below.restart().resume();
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
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			stack.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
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
		return roots;
	}

	/** The shown view with this id name (the app's ids, then Android's), the topmost window first. */
	public View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(idName, "id", "android");
		}
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = shown(roots.get(i), id);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no shown view '" + idName + "' on the screen:\n" + screen());
	}

	private static View shown(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = shown(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public AppHost type(String idName, String text) {
		((EditText) find(idName)).setText(text);
		return run(100);
	}

	public AppHost click(String idName) {
		View v = find(idName);
		if (!v.performClick()) {
			v.callOnClick();
		}
		return run(300);
	}

	/** Taps row {@code position} of a list (a pull-to-refresh list counts its header row). */
	public AppHost item(String idName, int position) {
		View v = find(idName);
		if (v instanceof PullToRefreshBase) {
			v = ((PullToRefreshBase<?>) v).getRefreshableView();
		}
		AdapterView<?> list = (AdapterView<?>) v;
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		return run(300);
	}

	/** The back key: closes the topmost dialog, else goes to the activity. */
	public AppHost back() {
		for (Dialog d : shownDialogs()) {
			d.onBackPressed();
			return run(300);
		}
		top().onBackPressed();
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

	/** Ends the app's activities and services and stops the back end. */
	public void close() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// an activity that is already gone
			}
		}
		server.stop();
	}
}
