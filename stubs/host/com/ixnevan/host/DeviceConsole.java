package com.ixnevan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.TextView;
import com.ixnevan.incomingremotecontrollib.activity.MainActivity;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Host side, not app code: the start driver run by stubs/host/start. It launches MainActivity under
 * Robolectric (the app's host here), prints what the screen shows whenever it changes (title, texts,
 * [buttons], dialogs, the open menu, toasts) and takes the person's typed lines: "tap TEXT" (a
 * button, menu item or dialog button; the overflow menu is opened when needed; "tap <" is Up),
 * "type TEXT" (into the shown text field), "scroll" (lists to their end), "back", "menu", "quit".
 */
public final class DeviceConsole {
	/** Extra commands: a line starting with the key goes to the handler with the rest of the line. */
	public static final Map<String, Consumer<String>> COMMANDS = new LinkedHashMap<>();
	/** Started in order before MainActivity is launched (stand-in servers and the like). */
	public static final List<Runnable> BEFORE_LAUNCH = new ArrayList<>();

	static {
		// Other stand-ins register here, e.g. BEFORE_LAUNCH.add(...); COMMANDS.put("partner ", ...);
		BEFORE_LAUNCH.add(StandInServer::launch); // master + keepalive stand-in; sets MASTER_SERVER=127.0.0.1
		COMMANDS.put("partner ", StandInPartner::command); // the remote partner of an incoming session
		COMMANDS.put("crash", s -> new Thread(() -> { throw new IllegalStateException("crash"); }).start()); // an app thread fails, as a bug would
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The device's storage outlives a start: the app's data folder (preferences, files) is kept in
	 * target/device-data between runs, so a second start finds the ID the first one was given.
	 */
	public static class StoredApp extends com.ixnevan.teamviewerlib.TVApplication {
		static final java.nio.file.Path KEPT = java.nio.file.Paths.get("target", "device-data");

		@Override
		protected void attachBaseContext(android.content.Context base) {
			super.attachBaseContext(base);
			copy(KEPT, base.getDataDir().toPath());
		}

		static void copy(java.nio.file.Path from, java.nio.file.Path to) {
			for (String dir : new String[] { "shared_prefs", "files" })
				try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.list(from.resolve(dir))) {
					java.nio.file.Files.createDirectories(to.resolve(dir));
					for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator)
						java.nio.file.Files.copy(f, to.resolve(dir).resolve(f.getFileName()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				} catch (java.io.IOException e) {
					// nothing kept yet
				}
		}
	}

	@RunWith(RobolectricTestRunner.class)
	// DeviceInput: the device's input system; a display wide enough for the button bar below the screen frames
	@Config(sdk = 35, application = StoredApp.class, shadows = DeviceInput.class, qualifiers = "w480dp-h800dp")
	public static class Session {
		private Activity activity;
		private String shown = "";
		private int toasts;

		@Test
		public void run() throws Exception {
			BlockingQueue<String> lines = new LinkedBlockingQueue<>();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
					for (String l; (l = in.readLine()) != null;)
						lines.add(l.trim());
				} catch (Exception e) {
				}
				lines.add("quit");
			});
			reader.setDaemon(true);
			reader.start();
			Device.prepare();
			for (Runnable r : BEFORE_LAUNCH)
				r.run();
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			activity = controller.get();
			while (!activity.isFinishing()) {
				settle();
				String line = lines.poll(100, TimeUnit.MILLISECONDS);
				if (line == null || line.isEmpty())
					continue;
				System.out.println("> " + line);
				if (line.equals("quit"))
					break;
				else if (line.equals("back"))
					back();
				else if (line.equals("menu"))
					menu();
				else if (line.startsWith("tap "))
					tap(line.substring(4).trim());
				else if (line.equals("scroll"))
					scroll(activity.getWindow().getDecorView());
				else if (line.equals("type") || line.startsWith("type "))
					type(line.substring(4).trim());
				else if (!extra(line))
					System.out.println("? commands: tap TEXT, type TEXT, back, menu, scroll, quit" + (COMMANDS.isEmpty() ? "" : ", " + String.join(", ", COMMANDS.keySet())));
				for (int i = 0; i < 5; i++) {
					settle();
					Thread.sleep(40);
				}
			}
			controller.pause().stop().destroy();
			StoredApp.copy(RuntimeEnvironment.getApplication().getDataDir().toPath(), StoredApp.KEPT);
			System.out.println("(app closed)");
		}

		private boolean extra(String line) {
			for (Map.Entry<String, Consumer<String>> c : COMMANDS.entrySet())
				if (line.startsWith(c.getKey())) {
					c.getValue().accept(line.substring(c.getKey().length()).trim());
					return true;
				}
			return false;
		}

		/** Runs what background threads and timers posted to the main thread, then prints changes. */
		private void settle() {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			StringBuilder screen = new StringBuilder();
			for (View root : WindowManagerGlobal.getInstance().getWindowViews())
				if (root.isShown()) {
					screen.append(root == activity.getWindow().getDecorView() ? "== screen ==\n"
							: root.getClass().getSimpleName().contains("Popup") ? "== menu ==\n" : "== dialog ==\n");
					describe(root, screen);
				}
			if (!screen.toString().equals(shown))
				System.out.print(shown = screen.toString());
			for (; toasts < ShadowToast.shownToastCount(); toasts++)
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				System.out.println("starts: " + describe(i));
		}

		/** An intent handed to another app: action, then its extras (a wrapped intent in brackets). */
		private static String describe(Intent intent) {
			StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
			for (String key : intent.getExtras() == null ? java.util.Set.<String>of() : intent.getExtras().keySet()) {
				Object value = intent.getExtras().get(key);
				out.append(' ').append(key.substring(key.lastIndexOf('.') + 1)).append('=')
						.append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : "\"" + (value instanceof String[] ? String.join(", ", (String[]) value) : value) + "\"");
			}
			return out.toString();
		}

		private void describe(View v, StringBuilder out) {
			if (!v.isShown())
				return;
			if (v instanceof ImageButton && v.hasOnClickListeners())
				out.append("[⋮]\n");
			if (v.getId() == android.R.id.home)
				out.append("[<]\n"); // the Up arrow
			if (v instanceof android.webkit.WebView) // the page it shows, and how often it was reloaded
				out.append("page: " + shadowOf((android.webkit.WebView) v).getLastLoadedUrl() + " (reloads: " + shadowOf((android.webkit.WebView) v).getReloadInvocations() + ")\n");
			if (v instanceof Checkable)
				out.append(((Checkable) v).isChecked() ? "[x] " : "[ ] "); // a check box before its label
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				String text = ((TextView) v).getText().toString();
				String label = label(v);
				out.append(v instanceof Button ? "[" + text + "]" : label != null ? label + ": " + text
						: v.getId() == com.ixnevan.resources.AppId.actionbar_compat_title ? "title: " + text : text).append('\n');
			}
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					describe(((ViewGroup) v).getChildAt(i), out);
		}

		/** The caption a labelled field draws beside its text (TVLabelEditText), or null. */
		private static String label(View v) {
			try {
				java.lang.reflect.Field f = v.getClass().getDeclaredField("label");
				f.setAccessible(true);
				return (String) f.get(v);
			} catch (ReflectiveOperationException e) {
				return null;
			}
		}

		/** Topmost visible text view showing exactly the text, else starting with it (any case). */
		private View find(String text) {
			List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
			for (boolean exact : new boolean[] { true, false })
				for (int i = roots.size() - 1; i >= 0; i--) {
					View v = find(roots.get(i), text.toLowerCase(), exact);
					if (v != null)
						return v;
				}
			return null;
		}

		private View find(View v, String text, boolean exact) {
			if (!v.isShown())
				return null;
			if (v instanceof TextView) {
				String t = ((TextView) v).getText().toString().toLowerCase();
				if (exact ? t.equals(text) : t.startsWith(text))
					return v;
			}
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					View found = find(((ViewGroup) v).getChildAt(i), text, exact);
					if (found != null)
						return found;
				}
			return null;
		}

		private void tap(String text) {
			View v = text.equals("⋮") ? overflowButton() : text.equals("<") ? activity.findViewById(android.R.id.home) : find(text);
			if (v == null && overflowButton() != null) {
				overflowButton().performClick();
				settle();
				v = find(text);
			}
			if (v == null) {
				System.out.println("nothing to tap: " + text);
				return;
			}
			for (View item = v; item.getParent() instanceof View; item = (View) item.getParent())
				if (item.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) item.getParent();
					int position = list.getPositionForView(item);
					list.performItemClick(item, position, list.getItemIdAtPosition(position));
					return;
				}
			while (!v.isClickable() && v.getParent() instanceof View)
				v = (View) v.getParent();
			v.performClick();
		}

		/** Replaces the text of the topmost shown text field ("type" alone empties it). */
		private void type(String text) {
			List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
			for (int i = roots.size() - 1; i >= 0; i--)
				for (View v : roots.get(i).getFocusables(View.FOCUS_FORWARD))
					if (v instanceof android.widget.EditText && v.isShown()) {
						((TextView) v).setText(text);
						return;
					}
			System.out.println("nothing to type into");
		}

		/** Scrolls the lists on the screen to their end. */
		private static void scroll(View v) {
			if (v instanceof android.widget.AbsListView)
				((android.widget.AbsListView) v).setSelection(((android.widget.AbsListView) v).getCount() - 1);
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
				scroll(((ViewGroup) v).getChildAt(i));
		}

		private View overflowButton() {
			ViewGroup bar = activity.findViewById(com.ixnevan.resources.AppId.actionbar_compat);
			for (int i = 0; bar != null && i < bar.getChildCount(); i++)
				if (bar.getChildAt(i) instanceof ImageButton && bar.getChildAt(i).isShown())
					return bar.getChildAt(i);
			return null;
		}

		/** The back key goes to the topmost window: an open menu or dialog, else the activity. */
		private void back() {
			List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
			View top = roots.get(roots.size() - 1);
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}

		private void menu() {
			Menu menu = ((com.ixnevan.actionbar.ActionBarActivity) activity).menu;
			StringBuilder items = new StringBuilder("menu:");
			for (int i = 0; menu != null && i < menu.size(); i++)
				items.append(i == 0 ? " " : " | ").append(menu.getItem(i).getTitle());
			System.out.println(menu == null || menu.size() == 0 ? "menu: (empty)" : items);
		}
	}
}
