package com.hk.zalromex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test (surefire's default includes don't match the name): the host's part of running the app,
 * started by LaunchMain. Reads commands from standard input and prints the screen after each:
 * screen | tap ID|TEXT | type ID TEXT | row LISTID N | scroll ID | pull ID | back | wait [SECONDS] | shot FILE.png | start ACTIVITY
 * (start: an explicit intent from the host, as for MilkActivity, which nothing in the app starts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
	private Host host;

	@Test
	public void launch() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as a phone has it
		host = new Host(MainActivity.class);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		print();
		for (String line; !host.closed() && (line = in.readLine()) != null; ) {
			// Splitting at 3 keeps the TEXT of "type ID TEXT" whole with its spaces. The split at
			// 2 does the same for tap targets and file names.
			String[] w = line.trim().split("\\s+", 3);
			if (w[0].isEmpty()) continue;
			System.out.println("> " + line.trim());
			try {
				run(w, line.trim().split("\\s+", 2));
				// Runs pending work so the printed screen shows the command's effect.
				host.sync();
			} catch (IllegalArgumentException e) {
				System.out.println("! " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
			// Intents that left the app are reported once, then cleared.
			for (Intent i : host.outside) System.out.println("(started outside the app: " + i + ")");
			host.outside.clear();
			if (host.closed()) System.out.println("(the app has closed)"); else print();
		}
	}

	private void run(String[] w, String[] rest) throws Exception {
		switch (w[0]) {
		case "screen": break;
		// Takes a class name relative to the app's package. Without a name, the index error is
		// printed as a stack trace.
		case "start": host.top().startActivity(new Intent().setClassName(host.top(), "com.hk.zalromex." + w[1])); break;
		case "tap": host.tap(rest[1]); break;
		// "type ID" with no text types an empty string.
		case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
		case "row": host.row(w[1], Integer.parseInt(w[2])); break;
		case "scroll": host.scroll(w[1]); break;
		case "pull": host.pull(w[1]); break;
		case "back": host.back(); break;
		// The condition is never true, so this waits the full time, 2 s by default.
		case "wait": host.waitFor(w.length > 1 ? Double.parseDouble(w[1]) : 2, () -> false); break;
		case "shot": shot(rest[1]); break;
		default: throw new IllegalArgumentException("commands: screen, tap ID|TEXT, type ID TEXT, row LISTID N, scroll ID, pull ID, back, wait [SECONDS], shot FILE.png, start ACTIVITY");
		}
	}

	private void print() {
		// The header names the window on top, a dialog before a popup.
		System.out.println("== " + (host.dialog() != null ? "dialog over " : host.popup() != null ? "popup over " : "") + host.top().getClass().getSimpleName());
		print(host.window());
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** Each visible view with an id of the app's, a text, rows or an edit field: id kind "text", then its shown rows. */
	private static void print(View v) {
		String t = v instanceof TextView ? Host.text(v) : "";
		// A view is listed if it has text, is a list or an edit field, or carries an id from the
		// app's package rather than from android's. "-" is Host.id's mark for no id.
		if (!t.isEmpty() || v instanceof AdapterView || v instanceof EditText || !Host.id(v).equals("-") && !v.getResources().getResourcePackageName(v.getId()).equals("android"))
			System.out.println(Host.id(v) + " " + v.getClass().getSimpleName() + (t.isEmpty() ? "" : " \"" + t + "\""));
		// Lists are not walked. Their shown rows are printed by adapter position, first visible
		// position plus i.
		if (!(v instanceof AdapterView)) for (View c : Host.kids(v)) print(c);
		else for (int i = 0; i < ((AdapterView<?>) v).getChildCount(); i++) {
			String r = Host.text(((AdapterView<?>) v).getChildAt(i));
			if (!r.isEmpty()) System.out.println("  row " + (((AdapterView<?>) v).getFirstVisiblePosition() + i) + ": " + r);
		}
	}

	/** A PNG of the screen: the activity, with the showing dialog or popup drawn where its window sits. */
	private void shot(String file) throws Exception {
		View a = host.top().getWindow().getDecorView(), w = host.window();
		// At least 1 px each way, because Bitmap.createBitmap rejects a zero size.
		Bitmap b = Bitmap.createBitmap(Math.max(1, a.getWidth()), Math.max(1, a.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		a.draw(c);
		if (w != a) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
			// Mimics the dim with black at dimAmount opacity. For example, 0.6 gives alpha 153,
			// which is 0x99000000.
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor((int) (lp.dimAmount * 255) << 24);
			Rect r = new Rect();
			// Places the dialog or popup in the activity's frame by its gravity and x/y offsets.
			Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, a.getWidth(), a.getHeight()), lp.x, lp.y, r);
			c.translate(r.left, r.top);
			w.draw(c);
		}
		try (FileOutputStream o = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("saved " + file + " (" + b.getWidth() + "x" + b.getHeight() + ")");
	}}
