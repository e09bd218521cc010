/*
 * Robolectric tests that drive the launcher activity through the built-in catalogue against a
 * local server. Each test gets its own temporary folder, catalogue, server and app. Each step
 * waits on app.state with AppRun.Until, which idles the main looper while the app's worker threads
 * answer. The tests cover browsing, details, applying a wallpaper, rating, the most popular list,
 * news, feedback, and recovery from a server that has gone away.
 */
package com.pelrirel.BackgroundBotDll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.pelrirel.mmg3_taiwan.Backgrounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 3 to 9: built-in backgrounds, details, wallpaper, rating, most popular, news, feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuiltInTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AppRun run;
	Backgrounds app;

	@Before
	public void start() throws Exception {
		// AppRun writes the catalogue into the folder before its server starts, so the server
		// serves Nature, City, news and avatars from the first request.
		run = new AppRun(tmp.getRoot());
		app = run.Start();
	}

	@After
	public void stop() throws Exception {
		// The server is stopped after every test. A test that swaps in a second server also swaps
		// run, so the second server is the one stopped here.
		run.server.stop();
	}

	/**
	 * Reads one line of the details prompt by view id. promptView must already be inflated, so
	 * call this only after details() has returned.
	 */
	String line(int id) {
		return ((TextView) app.promptView.findViewById(id)).getText().toString();
	}

	/** Opens the details of the background at position of the shown list. */
	void details(int position) {
		run.Tap(position);
		AppRun.Until(() -> app.state == 22);
	}

	@Test
	public void browseDetailsApplyAndMostPopular() {
		run.OpenCategory("Nature");
		AppRun.Until(() -> app.state == 2);
		assertEquals("Forest\nLake\n", run.Rows());
		assertEquals("Categories >> Nature", app.path.getText().toString());
		ViewHolder lake = (ViewHolder) app.globalListView.getAdapter().getView(1, null, app.globalListView).getTag();
		// Images load on a loader thread, and qicon stands in until then. Pixel (0,0) lies above
		// the white band, which covers rows h/3 to h/3+h/6 (80 to 119 for 240 rows), so it shows
		// Lake's own colour.
		AppRun.Until(() -> lake.bmp != null && lake.bmp != app.qicon);
		assertEquals(Color.rgb(40, 90, 200), lake.bmp.getPixel(0, 0));

		details(1);
		assertEquals("Name: Lake", line(R.id.bgprompt_line_1));
		// The version line carries the picture's size: Lake.png was written as 320 by 240.
		assertEquals("Version: 320x240", line(R.id.bgprompt_line_2));
		assertEquals("Downloads: 0", line(R.id.bgprompt_line_3));
		assertTrue(app.promptDialog.isShowing());

		app.prompt.ok.performClick();
		AppRun.Until(() -> app.state == 21);
		// Robolectric's wallpaper shadow keeps the bitmap set for the system screen. Its width of
		// 320 and blue pixel show that the whole Lake picture was applied.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(320, wallpaper.getWidth());
		assertEquals(Color.rgb(40, 90, 200), wallpaper.getPixel(0, 0));

		// a second background gives its own result
		app.prompt.close.performClick();
		// Closing the prompt returns to the category list (state 2) before the next row is tapped.
		AppRun.Until(() -> app.state == 2);
		details(0);
		assertEquals("Name: Forest", line(R.id.bgprompt_line_1));
		app.prompt.ok.performClick();
		AppRun.Until(() -> app.state == 21);
		wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(Color.rgb(30, 140, 60), wallpaper.getPixel(0, 0));

		// the lake was downloaded once, the forest once more after a second apply
		app.prompt.close.performClick();
		AppRun.Until(() -> app.state == 2);
		details(0);
		app.prompt.ok.performClick();
		AppRun.Until(() -> app.state == 21);
		app.SwitchState(0);
		AppRun.Until(() -> app.state == 0);
		run.OpenCategory("Most popular");
		AppRun.Until(() -> app.state == 66);
		// The expected order follows the applies above: Forest twice, Lake once, Bridge and Tower
		// never. The two untouched ones are expected Bridge first.
		assertEquals("Forest\nLake\nBridge\nTower\n", run.Rows());
	}

	@Test
	public void rateKeepsTheAverage() {
		run.OpenCategory("City");
		AppRun.Until(() -> app.state == 2);
		details(0);
		app.prompt.rate.performClick();
		AppRun.Until(() -> app.state == 24);
		app.prompt.ratingBar.setRating(4);
		app.prompt.ok.performClick();
		AppRun.Until(() -> app.state == 25);
		// Rating 4 for a background with no earlier ratings gives an average of exactly 4.0, which
		// the reopened details then show.
		assertEquals(4.0f, app.lastRating, 0);
		app.prompt.close.performClick();
		AppRun.Until(() -> app.state == 2);
		details(0);
		assertEquals("Rating: 4.0", line(R.id.bgprompt_line_4));
	}

	@Test
	public void newsPostOpens() {
		run.OpenCategory("News");
		AppRun.Until(() -> app.state == 2);
		assertEquals("New backgrounds\n", run.Rows());
		run.Tap(0);
		AppRun.Until(() -> app.state == 37);
		assertEquals("Two new categories are here.", app.message.message.getText().toString());
		assertEquals("New backgrounds", app.bulletinTitle);
	}

	@Test
	public void feedbackIsSentAndListed() {
		run.OpenCategory("Feedback");
		AppRun.Until(() -> app.state == 4);
		assertEquals("Send us your feedback\n", run.Rows());
		run.Tap(0);
		AppRun.Until(() -> app.state == 43 && app.feedbackDialog.isShowing());
		// empty feedback is not sent
		app.feedback.feedback.setText("   ");
		app.feedback.send.performClick();
		// A condition that is already true idles the main looper once, so the send click has run
		// before the state is checked.
		AppRun.Until(() -> true);
		assertEquals(43, app.state);

		app.feedback.feedback.setText("More cities please");
		app.feedback.send.performClick();
		AppRun.Until(() -> app.state == 45);
		app.feedback.close.performClick();
		// The new entry only appears once the list has been fetched again, so the wait is on the
		// row text, not only on the state.
		AppRun.Until(() -> app.state == 4 && run.Rows().contains("More cities please"));
		run.Tap(1);
		AppRun.Until(() -> app.state == 41);
		assertEquals("More cities please", app.message.message.getText().toString());
	}

	@Test
	public void detailsFailWhenTheServerIsGoneAndRetryWorks() throws Exception {
		run.OpenCategory("Nature");
		AppRun.Until(() -> app.state == 2);
		// With the server stopped and the app's connection shut by SafeClose, the next details
		// request cannot be answered, and the app reaches state 20.
		run.server.stop();
		app.SafeClose();
		run.Tap(0);
		AppRun.Until(() -> app.state == 20);
		// The replacement server listens on a new port. Only ServerPort changes, because both
		// servers are on 127.0.0.1.
		AppAgainOnNewServer();
		// The new folder holds the same catalogue, so the retried request finds Forest at the same
		// position.
		app.prompt.retry.performClick();
		AppRun.Until(() -> app.state == 22);
		assertEquals("Name: Forest", line(R.id.bgprompt_line_1));
	}

	/** A server on a new folder with the same catalogue, which the app is pointed at. */
	void AppAgainOnNewServer() throws Exception {
		// The AppRun constructor builds the same catalogue in the new folder. Sharing app and
		// replacing run makes the @After method stop this server, since the first one is already
		// stopped.
		AppRun second = new AppRun(tmp.newFolder());
		second.app = app;
		app.ServerPort = second.server.port;
		run = second;
	}
}
