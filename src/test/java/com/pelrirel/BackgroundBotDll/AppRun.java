package com.pelrirel.BackgroundBotDll;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelrirel.mmg3_taiwan.Backgrounds;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as it starts on a phone, against the stand-in server on this machine: a catalogue
 * made here, the server on 127.0.0.1, and the launcher activity pointed at it.
 */
public class AppRun {
	public final AppServer server;
	public final File folder;
	public ActivityController<Backgrounds> controller;
	public Backgrounds app;

	public AppRun(File folder) throws IOException {
		this.folder = folder;
		MakeCatalogue(folder);
		// The tests reach the server only through server.port and server.httpPort, never through
		// fixed numbers.
		server = new AppServer(folder, 0, 0);
	}

	/** Two built-in categories of two backgrounds each, two community categories, news, avatars. */
	static void MakeCatalogue(File folder) throws IOException {
		// The tests check these sizes and colours: Lake is 320x240 with (40, 90, 200) at pixel
		// (0,0), and Bridge is (200, 60, 40).
		image(new File(folder, "backgrounds/City/Bridge.png"), 320, 240, new Color(200, 60, 40));
		image(new File(folder, "backgrounds/City/Tower.png"), 240, 320, new Color(230, 160, 30));
		image(new File(folder, "backgrounds/Nature/Forest.png"), 320, 240, new Color(30, 140, 60));
		image(new File(folder, "backgrounds/Nature/Lake.png"), 320, 240, new Color(40, 90, 200));
		// Empty folders still list as categories, Animals first; Upload puts pictures into the
		// first one.
		new File(folder, "community/Animals").mkdirs();
		new File(folder, "community/Cars").mkdirs();
		new File(folder, "news").mkdirs();
		// The file name without .txt becomes the news row's title, and the file's text is the post
		// body.
		Files.write(new File(folder, "news/New backgrounds.txt").toPath(), "Two new categories are here.".getBytes(StandardCharsets.UTF_8));
		image(new File(folder, "avatars/Blue.png"), 64, 64, new Color(40, 90, 200));
		image(new File(folder, "avatars/Red.png"), 64, 64, new Color(200, 40, 40));
	}

	/** A PNG of one colour with a white band, so that scaled copies still show a picture. */
	public static void image(File file, int w, int h, Color color) throws IOException {
		file.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		// The band starts at a third of the height and is a sixth tall: for 240 rows it covers 80
		// to 119, so pixel (0,0) keeps the colour.
		g.fillRect(0, h / 3, w, h / 6);
		g.dispose();
		ImageIO.write(img, "png", file);
	}

	/** Sends one request to the server as another phone would; returns the answer as text. */
	public String Send(int command, String payload) throws IOException {
		return new String(Ask(command, payload.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}

	/** An upload of a catalogue picture by account user into the first community category; its id. */
	public String Upload(int user, String name, String picture) throws IOException {
		return Upload(user, name, picture, 0);
	}

	/** The same, for the uploader's followers only when followersOnly is 1. */
	public String Upload(int user, String name, String picture, int followersOnly) throws IOException {
		// The category id is the first field of the second line of command 26's answer.
		String animals = Send(26, "").split("\n")[1].split(",")[0];
		// Fields are user, category, name, description and followers flag; the PNG bytes follow
		// the last comma, so a name or description must not contain a comma.
		byte[] head = (user + "," + animals + "," + name + ",a picture," + followersOnly + ",").getBytes(StandardCharsets.UTF_8);
		byte[] png = Files.readAllBytes(new File(folder, picture).toPath());
		byte[] payload = java.util.Arrays.copyOf(head, head.length + png.length);
		System.arraycopy(png, 0, payload, head.length, png.length);
		return new String(Ask(27, payload), StandardCharsets.UTF_8);
	}

	/** Sends one request to the server as another phone would; returns the answer's bytes. */
	public byte[] Ask(int command, byte[] p) throws IOException {
		try (java.net.Socket s = new java.net.Socket("127.0.0.1", server.port)) {
			// Frame: command, '?', payload length in bytes, '?', payload. For example, command 14
			// with "7" sends "14?1?7".
			s.getOutputStream().write((command + "?" + p.length + "?").getBytes(StandardCharsets.US_ASCII));
			s.getOutputStream().write(p);
			java.io.InputStream in = s.getInputStream();
			StringBuilder n = new StringBuilder();
			// The answer's length is the text before its first '?'.
			for (int c; (c = in.read()) != '?'; ) n.append((char) c);
			// A negative length is read as an empty answer.
			return in.readNBytes(Math.max(0, Integer.parseInt(n.toString())));
		}
	}

	/** An account made on another phone and activated through its link; returns its id. */
	public int Account(String name) throws IOException {
		// Command 15 with id -1 makes a new account, and the new id is the first field of the
		// answer.
		int id = Integer.parseInt(Send(15, "-1," + name + "@mail.example," + name + ",female,Taipei,,1,about " + name).split(",")[0]);
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				"http://127.0.0.1:" + server.httpPort + "/activate?id=" + id + "&app=6").openConnection();
		if (c.getResponseCode() != 200) throw new IOException("not activated");
		return id;
	}

	/** Starts the app as the phone of account id, whose stored session holds its profile. */
	public Backgrounds StartAs(int id, String name, int status) {
		// The preferences are written before setup so that onCreate finds the session; state and
		// rootState 11 start the app in the community list.
		Start(() -> app.getSharedPreferences(app.App, 0).edit().putInt("state", 11).putInt("rootState", 11)
				.putString("profileEmailAddress", name + "@mail.example").putString("profileUsername", name)
				.putInt("profileStatusId", status).putInt("profileAccountId", id).commit());
		return app;
	}

	/** Starts the launcher activity against the server, as a phone starts it. */
	public Backgrounds Start() {
		return Start(() -> {});
	}

	/**
	 * before runs and the server fields are set after the activity exists but before setup runs
	 * its lifecycle, so the first requests already go to 127.0.0.1.
	 */
	Backgrounds Start(Runnable before) {
		controller = Robolectric.buildActivity(Backgrounds.class);
		app = controller.get();
		before.run();
		app.Server = "127.0.0.1";
		app.ServerPort = server.port;
		app.ActivateUrlStr = "http://127.0.0.1:" + server.httpPort;
		controller.setup();
		return app;
	}

	/** Runs the main looper until condition holds; fails after 20 seconds. */
	public static void Until(BooleanSupplier condition) {
		// The wall clock bounds the wait, because the workers are real threads that the looper
		// does not drive.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling runs the UI work that the workers post; without it their results never reach
			// the views.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out in state " + BackgroundBotDll.cApp.state);
			try {
				// A short sleep lets the background threads progress between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The app's network worker and image loaders, as its fields hold them. */
	public Thread[] Workers() {
		return new Thread[] {app.nwt, app.iconLoader, app.thumbLoader, app.avatarLoader, app.bgroundLoader};
	}

	/**
	 * True when none of them runs: isRunningHash marks none running, and no field holds a thread
	 * that has not ended (a thread marks itself only once it runs).
	 */
	public boolean WorkersDone() {
		for (String key : new String[] {"nwt", "iconLoader", "thumbLoader", "avatarLoader", "bgroundLoader"})
			if (Boolean.TRUE.equals(app.isRunningHash.get(key))) return false;
		for (Thread t : Workers())
			if (t != null && t.getState() != Thread.State.TERMINATED) return false;
		return true;
	}

	/** Taps the list's row at position, as a finger does. */
	public void Tap(int position) {
		// A fresh row view is built for position, so its tag is that row's holder, and the list
		// needs no layout.
		View row = app.globalListView.getAdapter().getView(position, null, app.globalListView);
		app.globalListView.performItemClick(row, position, position);
	}

	/** Starts the app and opens the built-in category row named name. */
	public void OpenCategory(String name) {
		if (app == null) Start();
		Until(() -> app.state == 0 && app.globalListView.getAdapter() != null);
		// name must match a row exactly; the trailing newline of Rows is dropped by split.
		Tap(java.util.Arrays.asList(Rows().split("\n")).indexOf(name));
	}

	/** The texts of the list's rows (each row's first text). */
	public String Rows() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < app.globalListView.getAdapter().getCount(); i++) {
			View row = app.globalListView.getAdapter().getView(i, null, app.globalListView);
			sb.append(FirstText(row)).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Depth-first in child order: the first TextView found, or null when there is none.
	 */
	static String FirstText(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = FirstText(((ViewGroup) v).getChildAt(i));
				if (t != null) return t;
			}
		return null;
	}
}
