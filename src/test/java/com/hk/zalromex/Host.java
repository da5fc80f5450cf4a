package com.hk.zalromex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * The host's part, shared by the start (AppLauncher) and the tests: a stack of the app's activities,
 * opened, closed and handed their results as Android would, and a person's touches on the top window.
 */
public class Host {
	/** Starts the stand-in server on a free loopback port and points the app at it. */
	public static StubServer server() {
		StubServer server = StubServer.start();
		// The app reads the server address from this property.
		System.setProperty("zalromex.server", server.url());
		// the calendars ask a time site for the date and fall back to the phone's clock when it can't be
		// reached: its requests go to a closed loopback port, so none leaves this machine
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Loopback hosts are left out of proxying by the JDK's default http.nonProxyHosts, so
			// the app's calls to the local server still go direct.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return server;
	}

	public Host(Intent first) throws Exception {
		// The activity class comes from the intent's component, so the intent must name one.
		Class<? extends Activity> cls = Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume; the focus change is given as Android gives it to
		// the shown window.
		stack.add(new Entry(Robolectric.buildActivity(cls, first).setup().windowFocusChanged(true), null, -1));
		// Opens whatever the first activity started while it was created.
		sync();
	}

	public Host(Class<? extends Activity> first) throws Exception {
		this(new Intent(RuntimeEnvironment.getApplication(), first));
	}

	public boolean closed() {
		return stack.isEmpty();
	}

	/** Runs the main looper at real speed while background work ends, for the given seconds at most. */
	public void waitFor(double seconds, BooleanSupplier done) throws Exception {
		// done is checked before each pass. When time runs out the wait just ends, and the
		// caller's next assert shows the failure.
		for (long end = System.nanoTime() + (long) (1e9 * seconds); System.nanoTime() < end && !done.getAsBoolean(); sync()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Real time passes too, so background threads can finish what the looper is waiting
			// for.
			Thread.sleep(50);
		}
	}

	public void tap(String key) throws Exception {
		tap(find(key));
		sync();
	}

	/** Types into the edit field with that id name; "-": the top window's first edit field without an id. */
	public void type(String id, String text) {
		// "-" also names views without a resource id, so it picks the first edit field that has
		// none.
		View field = id.equals("-") ? find(window(), v -> v instanceof EditText && id(v).equals("-")) : find(id);
		if (field == null) throw new IllegalArgumentException("no edit field without an id");
		((TextView) field).setText(text);
	}

	/** The list or scroll view ID (or the first inside it) flung up, as a finger flings it, until it shows its end. */
	public void scroll(String id) throws Exception {
		View s = find(find(id), x -> x instanceof AbsListView || x instanceof ScrollView);
		if (s == null) throw new IllegalArgumentException("no list or scroll view in " + id);
		// At most 20 flings; stops as soon as the view can scroll down no further.
		for (int i = 0; i < 20 && s.canScrollVertically(1); i++) {
			if (s instanceof AbsListView) ((AbsListView) s).fling(10000); else ((ScrollView) s).fling(10000);
			// Looper time for the fling to settle and for scroll listeners, such as a load at the
			// list's end, to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
	}

	/** A finger drawn down over ID from near its top for 0.6 of the screen's height, then lifted: its pull-down refresh, if any, starts. */
	public void pull(String id) throws Exception {
		Rect r = new Rect();
		find(id).getGlobalVisibleRect(r);
		// Starts a tenth of the way down the view. E.g. a decor height of 800 gives dy = 480, ten
		// moves of 48 px each, 20 ms apart, lifted at 220 ms.
		float x = r.exactCenterX(), y = r.top + r.height() / 10f, dy = 0.6f * top().getWindow().getDecorView().getHeight();
		long t = SystemClock.uptimeMillis();
		top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			top().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		top().dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Time for the refresh animation and the load it starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		sync();
	}

	public void row(String listId, int n) throws Exception {
		AdapterView<?> list = (AdapterView<?>) find(listId);
		// The item click gets the row's view, as a touch on the shown list would give it.
		list.performItemClick(row(list, n), n, list.getItemIdAtPosition(n));
		sync();
	}

	/** Back: closes the showing dialog or popup, else a Back key to the top activity. */
	public void back() throws Exception {
		if (dialog() != null) dialog().dismiss();
		else if (popup() != null) {
			popup().dismiss();
			// Dismissing the popup alone gives no focus callback, so it is called here.
			top().onWindowFocusChanged(true); // the activity's window has the focus again
		}
		else for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
			top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		sync();
	}

	/** Waits until the home page's meal list has rows and no dialog shows, as after the app's start. */
	public Host homeLoaded() throws Exception {
		waitFor(20, () -> {
			ListView list = (ListView) top().findViewById(R.id.lv_like_shop);
			return dialog() == null && list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		return this;
	}

	/** Whether the image view shows a picture (a bitmap). */
	public static boolean hasPicture(View v) {
		return ((ImageView) v).getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() != null;
	}

	/** Whether an adapter of two rows, the first without a picture under key, draws the second into the first's view with its picture in image view id. */
	static boolean reusedRowShowsItsPicture(Function<ArrayList<Map<String, Object>>, Adapter> adapter, String key, int id) {
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Row 0 has no picture, row 1 a 4×4 bitmap.
		for (Bitmap pic : new Bitmap[] {null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)}) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put(key, pic);
			rows.add(m);
		}
		Adapter a = adapter.apply(rows);
		// Row 0's view is handed back as the reused view for row 1, so a picture left hidden by
		// row 0 fails the check.
		View pic = a.getView(1, a.getView(0, null, null), null).findViewById(id);
		return pic.getVisibility() == View.VISIBLE && hasPicture(pic);
	}

	/** The text of the visible view with that id (or text) on the top window, with the texts inside it. */
	public String text(String key) {
		return text(find(key));
	}

	/** An open activity; caller and request are set when it was started for a result. */
	private record Entry(ActivityController<? extends Activity> c, Activity caller, int request) {}

	/**
	 * Bottom first, top last.
	 */
	private final List<Entry> stack = new ArrayList<>();

	/** The intents started for outside the app (a call, an installer), newest last. */
	public final List<Intent> outside = new ArrayList<>();

	public Activity top() {
		return stack.get(stack.size() - 1).c().get();
	}

	/** Runs the main looper, opens the activities started meanwhile and closes the finished ones, as Android would. */
	public void sync() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		while (!stack.isEmpty()) {
			// Takes started activities one at a time; a request of −1 means no result is wanted.
			IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
			if (next != null) {
				// No component means an activity outside the app; it is recorded and not opened.
				if (next.intent.getComponent() == null) { outside.add(next.intent); continue; }
				Entry caller = stack.get(stack.size() - 1);
				// As on Android, the caller pauses before the new activity shows and stops only
				// after.
				caller.c().pause();
				Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
				stack.add(new Entry(Robolectric.buildActivity(cls, next.intent).setup().windowFocusChanged(true), caller.c().get(), next.requestCode));
				caller.c().stop();
			} else {
				// Any finishing activity, not only the top; one below the top is removed without
				// changing what shows.
				Entry done = stack.stream().filter(e -> e.c().get().isFinishing()).findFirst().orElse(null);
				if (done == null) break;
				// Only the top is still resumed and needs pausing and stopping; one below is
				// already stopped and is only destroyed.
				boolean wasTop = done == stack.get(stack.size() - 1);
				stack.remove(done);
				(wasTop ? done.c().pause().stop() : done.c()).destroy();
				if (!wasTop || stack.isEmpty()) continue;
				Entry back = stack.get(stack.size() - 1);
				back.c().restart();
				// The result is handed over before the caller resumes, the order Android uses. A
				// caller that is finishing gets none.
				if (done.request() >= 0 && !done.caller().isFinishing())
					shadowOf(done.caller()).callOnActivityResult(done.request(), shadowOf(done.c().get()).getResultCode(), shadowOf(done.c().get()).getResultIntent());
				back.c().resume().windowFocusChanged(true);
			}
			// Idles after every change so activities started or finished by it are seen on the
			// next pass.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is looked at. One owned by an activity below the top counts as
		// not showing; one without an owner counts.
		return d != null && d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == top()) ? d : null;
	}

	/** The showing popup that the top activity shows. */
	public PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup counts only if it is attached to the top activity's window.
		return p != null && p.isShowing() && ((WindowManager.LayoutParams) p.getContentView().getRootView().getLayoutParams()).token
				== top().getWindow().getDecorView().getWindowToken() ? p : null;
	}

	/** The top window's root view: the showing dialog or popup, else the activity. */
	public View window() {
		if (dialog() != null) return dialog().getWindow().getDecorView();
		if (popup() != null) return popup().getContentView().getRootView();
		return top().getWindow().getDecorView();
	}

	static String id(View v) {
		try {
			// Ids without a package byte have no resource name and read as "-"; an id the
			// resources can't name also gives "-".
			return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "-" : v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "-";
		}
	}

	static List<View> kids(View v) {
		List<View> l = new ArrayList<>();
		// Hidden and gone children are left out, so find and text never see them.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE) l.add(((ViewGroup) v).getChildAt(i));
		return l;
	}

	/** A view's text: a TextView's (with a check box's state), a group's the texts inside joined. */
	static String text(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (v instanceof CompoundButton) s += ((CompoundButton) v).isChecked() ? " [x]" : " [ ]";
		// Rows of lists are left out of a window's text; they are read with row().
		for (View c : v instanceof AdapterView ? List.<View>of() : kids(v)) {
			String t = text(c);
			// " | " goes only between two non-empty texts.
			s += (s.isEmpty() || t.isEmpty() ? "" : " | ") + t;
		}
		return s.trim();
	}

	/** The visible view on the top window with that id name, else the one showing that text. */
	public View find(String key) {
		View v = find(window(), x -> id(x).equals(key));
		// The text is matched only if no visible view has that id name.
		if (v == null) v = find(window(), x -> x instanceof TextView && ((TextView) x).getText().toString().trim().equals(key));
		if (v == null) throw new IllegalArgumentException("no visible view " + key);
		return v;
	}

	/** The first visible view from v down that is such. */
	static View find(View v, Predicate<View> such) {
		if (such.test(v)) return v;
		View f = null;
		// Depth first; the first match in child order wins.
		for (View c : kids(v)) if (f == null) f = find(c, such);
		return f;
	}

	/** A touch on v: the nearest clickable view from v up gets the click, a list row the item click. */
	public static void tap(View v) {
		// Walks up from v; a row of an AdapterView that is not clickable itself gets the list's
		// item click.
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p.isClickable()) {
				p.performClick();
				return;
			} else if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				list.performItemClick(p, list.getPositionForView(p), list.getItemIdAtPosition(list.getPositionForView(p)));
				return;
			}
		// Nothing clickable on the way up: v gets the click itself.
		v.performClick();
	}

	/** Row n of a list: the shown child, else the adapter's. */
	static View row(AdapterView<?> list, int n) {
		// An empty list or a row outside 0 to count − 1 throws.
		if (list.getAdapter() == null || n < 0 || n >= list.getAdapter().getCount()) throw new IllegalArgumentException("no row " + n);
		// Children hold only the shown rows, from the first visible position on. A row not shown
		// is built fresh by the adapter and is not part of the list.
		View v = list.getChildAt(n - list.getFirstVisiblePosition());
		return v != null ? v : list.getAdapter().getView(n, null, list);
	}

}
