package com.hk.zalromex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test (surefire's default includes don't match the name): the host's part of running the app,
 * started by LaunchMain. Reads commands from standard input and prints the screen after each:
 * screen | tap ID|TEXT | type ID TEXT | row LISTID N | back | wait [SECONDS] | shot FILE.png | start ACTIVITY
 * (start: an explicit intent from the host, as for MilkActivity, which nothing in the app starts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
	/** An open activity; caller and request are set when it was started for a result. */
	private record Entry(ActivityController<? extends Activity> c, Activity caller, int request) {}

	private final List<Entry> stack = new ArrayList<>();

	@Test
	public void launch() throws Exception {
		stack.add(new Entry(Robolectric.buildActivity(MainActivity.class).setup(), null, -1));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		sync();
		print();
		for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
			String[] w = line.trim().split("\\s+", 3);
			if (w[0].isEmpty()) continue;
			System.out.println("> " + line.trim());
			try {
				run(w, line.trim().split("\\s+", 2));
				sync();
			} catch (IllegalArgumentException e) {
				System.out.println("! " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
			if (stack.isEmpty()) System.out.println("(the app has closed)"); else print();
		}
	}

	private void run(String[] w, String[] rest) throws Exception {
		switch (w[0]) {
		case "screen": break;
		case "start": top().startActivity(new Intent().setClassName(top(), "com.hk.zalromex." + w[1])); break;
		case "tap": tap(find(rest[1])); break;
		case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
		case "row":
			AdapterView<?> list = (AdapterView<?>) find(w[1]);
			list.performItemClick(row(list, Integer.parseInt(w[2])), Integer.parseInt(w[2]), list.getItemIdAtPosition(Integer.parseInt(w[2])));
			break;
		case "back":
			if (dialog() != null) dialog().dismiss();
			else if (popup() != null) popup().dismiss();
			else for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
				top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
			break;
		case "wait":
			for (long end = System.nanoTime() + (long) (1e9 * (w.length > 1 ? Double.parseDouble(w[1]) : 2)); System.nanoTime() < end; sync()) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
			break;
		case "shot": shot(rest[1]); break;
		default: throw new IllegalArgumentException("commands: screen, tap ID|TEXT, type ID TEXT, row LISTID N, back, wait [SECONDS], shot FILE.png, start ACTIVITY");
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).c().get();
	}

	/** Runs the main looper, opens the activities started meanwhile and closes the finished ones, as Android would. */
	private void sync() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		while (!stack.isEmpty()) {
			IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
			if (next != null) {
				if (next.intent.getComponent() == null) { System.out.println("(started outside the app: " + next.intent + ")"); continue; }
				Entry caller = stack.get(stack.size() - 1);
				caller.c().pause();
				Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
				stack.add(new Entry(Robolectric.buildActivity(cls, next.intent).setup(), caller.c().get(), next.requestCode));
				caller.c().stop();
			} else {
				Entry done = stack.stream().filter(e -> e.c().get().isFinishing()).findFirst().orElse(null);
				if (done == null) break;
				boolean wasTop = done == stack.get(stack.size() - 1);
				stack.remove(done);
				(wasTop ? done.c().pause().stop() : done.c()).destroy();
				if (!wasTop || stack.isEmpty()) continue;
				Entry back = stack.get(stack.size() - 1);
				back.c().restart();
				if (done.request() >= 0 && !done.caller().isFinishing())
					shadowOf(done.caller()).callOnActivityResult(done.request(), shadowOf(done.c().get()).getResultCode(), shadowOf(done.c().get()).getResultIntent());
				back.c().resume();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == top()) ? d : null;
	}

	private static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** The top window's root view: the showing dialog or popup, else the activity. */
	private View window() {
		if (dialog() != null) return dialog().getWindow().getDecorView();
		if (popup() != null) return popup().getContentView().getRootView();
		return top().getWindow().getDecorView();
	}

	private static String id(View v) {
		try {
			return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "-" : v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "-";
		}
	}

	private static List<View> kids(View v) {
		List<View> l = new ArrayList<>();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE) l.add(((ViewGroup) v).getChildAt(i));
		return l;
	}

	/** A view's text: a TextView's (with a check box's state), a group's the texts inside joined. */
	private static String text(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (v instanceof CompoundButton) s += ((CompoundButton) v).isChecked() ? " [x]" : " [ ]";
		for (View c : v instanceof AdapterView ? List.<View>of() : kids(v)) {
			String t = text(c);
			s += (s.isEmpty() || t.isEmpty() ? "" : " | ") + t;
		}
		return s.trim();
	}

	/** The visible view on the top window with that id name, else the one showing that text. */
	private View find(String key) {
		View v = find(window(), key, true);
		if (v == null) v = find(window(), key, false);
		if (v == null) throw new IllegalArgumentException("no visible view " + key);
		return v;
	}

	private static View find(View v, String key, boolean byId) {
		if (byId ? id(v).equals(key) : v instanceof TextView && ((TextView) v).getText().toString().equals(key)) return v;
		View f = null;
		for (View c : kids(v)) if (f == null) f = find(c, key, byId);
		return f;
	}

	/** A touch on v: the nearest clickable view from v up gets the click, a list row the item click. */
	private static void tap(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p.isClickable()) {
				p.performClick();
				return;
			} else if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				list.performItemClick(p, list.getPositionForView(p), list.getItemIdAtPosition(list.getPositionForView(p)));
				return;
			}
		v.performClick();
	}

	/** Row n of a list: the shown child, else the adapter's. */
	private static View row(AdapterView<?> list, int n) {
		if (list.getAdapter() == null || n < 0 || n >= list.getAdapter().getCount()) throw new IllegalArgumentException("no row " + n);
		View v = list.getChildAt(n - list.getFirstVisiblePosition());
		return v != null ? v : list.getAdapter().getView(n, null, list);
	}

	private void print() {
		System.out.println("== " + (dialog() != null ? "dialog over " : popup() != null ? "popup over " : "") + top().getClass().getSimpleName());
		print(window());
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** Each visible view with an id of the app's, a text or rows: id kind "text", then its shown rows. */
	private static void print(View v) {
		String t = v instanceof TextView ? text(v) : "";
		if (!t.isEmpty() || v instanceof AdapterView || !id(v).equals("-") && !v.getResources().getResourcePackageName(v.getId()).equals("android"))
			System.out.println(id(v) + " " + v.getClass().getSimpleName() + (t.isEmpty() ? "" : " \"" + t + "\""));
		if (!(v instanceof AdapterView)) for (View c : kids(v)) print(c);
		else for (int i = 0; i < ((AdapterView<?>) v).getChildCount(); i++) {
			String r = text(((AdapterView<?>) v).getChildAt(i));
			if (!r.isEmpty()) System.out.println("  row " + (((AdapterView<?>) v).getFirstVisiblePosition() + i) + ": " + r);
		}
	}

	/** A PNG of the screen: the activity, with the showing dialog or popup drawn where its window sits. */
	private void shot(String file) throws Exception {
		View a = top().getWindow().getDecorView(), w = window();
		Bitmap b = Bitmap.createBitmap(Math.max(1, a.getWidth()), Math.max(1, a.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		a.draw(c);
		if (w != a) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor((int) (lp.dimAmount * 255) << 24);
			Rect r = new Rect();
			Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, a.getWidth(), a.getHeight()), lp.x, lp.y, r);
			c.translate(r.left, r.top);
			w.draw(c);
		}
		try (FileOutputStream o = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("saved " + file + " (" + b.getWidth() + "x" + b.getHeight() + ")");
	}
}
