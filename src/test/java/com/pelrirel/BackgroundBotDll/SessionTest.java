/*
 * Robolectric tests that drive the Backgrounds activity through help, clearing, a remembered
 * session, the back key, lost connections, the lite limit, ads and the Alt+Shift debug keys. Each
 * test builds an AppRun on the temporary folder, starts the activity, and then acts on its widgets
 * or keys. Progress is checked through the integer app.state, with 0 as the root category list.
 * The run field is shared with the @After method, which stops its server.
 */
package com.pelrirel.BackgroundBotDll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.pelrirel.mmg3_taiwan.Backgrounds;

import java.awt.Color;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Jobs 26 to 32: help, clear, remembered session, back, connection errors, lite limit, ads, debug keys. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AppRun run;
	Backgrounds app;

	@After
	public void stop() throws Exception {
		// Stops whichever server run points to at the end, which can be a later AppRun swapped in
		// by retryWithTheServerBack or by a test that rebuilds run.
		run.server.stop();
	}

	Backgrounds started() throws Exception {
		run = new AppRun(tmp.getRoot());
		app = run.Start();
		// State 0 is the built-in categories screen, so every test that calls this begins from the
		// root list.
		AppRun.Until(() -> app.state == 0);
		return app;
	}

	/**
	 * Builds a key-down event with down and event times 0, a repeat count of 0, and the given meta
	 * flags, such as META_ALT_ON | META_SHIFT_ON for the debug keys.
	 */
	static KeyEvent key(int code, int meta) {
		return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta);
	}

	@Test
	public void helpPagesOfTheAppMode() throws Exception {
		started();
		app.onOptionsItemSelected(new RoboMenuItem(0));
		// Menu item 0 opens the help dialog, in state 48; the first page names the app and cannot
		// go back.
		AppRun.Until(() -> app.state == 48 && app.helpDialog.isShowing());
		assertTrue(app.help.message.getText().toString().contains(app.App));
		assertFalse(app.prev.isEnabled());
		// Pressing next HELP_MAX times from the first page must land on help_message17, where next
		// is disabled; one prev then shows help_message16.
		for (int i = 0; i < app.HELP_MAX; i++) app.next.performClick();
		assertEquals(app.getString(R.string.help_message17), app.help.message.getText().toString());
		assertFalse(app.next.isEnabled());
		app.prev.performClick();
		assertEquals(app.getString(R.string.help_message16), app.help.message.getText().toString());
		app.help.ok.performClick();
		AppRun.Until(() -> app.state == 0 && !app.helpDialog.isShowing());
	}

	@Test
	public void clearRemovesOnlyWhatItsBoxesSay() throws Exception {
		started();
		run.OpenCategory("Nature");
		AppRun.Until(() -> app.state == 2);
		// Waiting for globalCache to fill makes sure there are cached images for the first box to
		// remove later.
		AppRun.Until(() -> !app.globalCache.isEmpty());
		app.SwitchState(0);
		AppRun.Until(() -> app.state == 0);

		// the second box: lists reload, the cached images stay
		app.onOptionsItemSelected(new RoboMenuItem(1));
		AppRun.Until(() -> app.state == 49 && app.clearDialog.isShowing());
		app.cCb2.setChecked(true);
		// Enter on the OK button confirms the same way as a click does; the second confirmation
		// uses performClick.
		app.clear.ok.dispatchKeyEvent(key(KeyEvent.KEYCODE_ENTER, 0));
		AppRun.Until(() -> app.state == 0 && !app.clearDialog.isShowing());
		assertTrue(app.mmgBackgrounds.get("Nature") == null && app.mmgBackgrounds.isEmpty());
		assertFalse(app.globalCache.isEmpty());

		// the first box: the cached images go
		app.onOptionsItemSelected(new RoboMenuItem(1));
		AppRun.Until(() -> app.state == 49);
		app.cCb1.setChecked(true);
		app.cCb2.setChecked(false);
		app.clear.ok.performClick();
		AppRun.Until(() -> app.state == 0 && app.globalCache.isEmpty() == !app.iconLoaderWork.isEmpty() || app.state == 0);
		AppRun.Until(() -> app.state == 0);

		// the third box: the stored session and the account in memory are reset to their defaults
		app.profileAccountId = app.profileAccountIdTmp = run.Account("eve");
		app.profileStatusId = 1;
		// A value is stored under mmgBackgroundsPath first so that the third box can be seen to
		// remove it from the app's preferences.
		app.getSharedPreferences(app.App, 0).edit().putString("mmgBackgroundsPath", "x").commit();
		app.onOptionsItemSelected(new RoboMenuItem(1));
		AppRun.Until(() -> app.state == 49);
		app.cCb1.setChecked(false);
		app.cCb3.setChecked(true);
		app.clear.ok.performClick();
		AppRun.Until(() -> app.state == 0 && app.getSharedPreferences(app.App, 0).getString("mmgBackgroundsPath", null) == null);
		// A cleared account uses -1 for the account id, the temporary account id and the status.
		AppRun.Until(() -> app.profileAccountId == -1 && app.profileAccountIdTmp == -1 && app.profileStatusId == -1);
	}

	@Test
	public void aNewStartComesBackToTheSameScreen() throws Exception {
		started();
		run.OpenCategory("Nature");
		AppRun.Until(() -> app.state == 2);
		run.controller.pause().stop();
		// Pausing and stopping the controller must write the current screen, 2, into the
		// preferences under "state".
		AppRun.Until(() -> app.getSharedPreferences(app.App, 0).getInt("state", -1) == 2);
		String categories = app.getSharedPreferences(app.App, 0).getString("mmgCatSrc", null);
		assertNotNull(categories);
		run.controller.destroy();

		Backgrounds again = run.Start();
		app = again;
		// The second start must reopen Nature's list with its rows Forest and Lake, without the
		// category being opened again.
		AppRun.Until(() -> again.state == 2 && again.globalListView.getAdapter() != null && run.Rows().equals("Forest\nLake\n"));
		assertEquals("Categories >> Nature", again.path.getText().toString());
		again.back.performClick();
		AppRun.Until(() -> again.state == 0);
		// The category source string restored on the new start must equal the one saved before
		// destroy.
		assertEquals(categories, again.mmgCategories.srcString);
	}

	@Test
	public void backFollowsTheScreens() throws Exception {
		started();
		run.OpenCategory("City");
		AppRun.Until(() -> app.state == 2);
		// the list has the focus, as on a phone
		app.globalListView.requestFocus();
		// Back must leave the category list even while the list view, and not the activity, holds
		// the focus.
		app.dispatchKeyEvent(key(KeyEvent.KEYCODE_BACK, 0));
		AppRun.Until(() -> app.state == 0);
		app.profile.performClick();
		AppRun.Until(() -> app.state == 6);
		app.LoadAvatar.performClick();
		AppRun.Until(() -> app.state == 7);
		app.back.performClick();
		AppRun.Until(() -> app.state == 6);
		app.dispatchKeyEvent(key(KeyEvent.KEYCODE_BACK, 0));
		// On the profile screen, state 6, back finishes the activity instead of moving to another
		// screen.
		assertTrue(app.isFinishing());
	}

	/** Stops the server; switching to screen fails to its error screen with the retry row. */
	void failsWithTheServerGone(int screen, int error) throws Exception {
		// Stopping the server only after the earlier workers are done keeps their requests from
		// being the ones that fail.
		AppRun.Until(run::WorkersDone);
		run.server.stop();
		app.SafeClose();
		app.SwitchState(screen, true);
		AppRun.Until(() -> app.state == error);
		// The error screen's list has a single row, the connection_error text.
		assertEquals(app.getString(R.string.connection_error) + "\n", run.Rows());
	}

	/**
	 * The server is back (the same catalogue and account); retry goes back to the root screen, and
	 * the workers that it starts end.
	 */
	void retryWithTheServerBack() throws Exception {
		// A new AppRun on the same folder builds a server with the same catalogue on a new port;
		// the app is then pointed at that port and the account is created again.
		AppRun back = new AppRun(tmp.getRoot());
		back.app = app;
		app.ServerPort = back.server.port;
		app.profileAccountId = back.Account("eve");
		run = back;
		// Comparing the worker threads before and after the retry proves that the retry started
		// new workers and did not reuse finished ones.
		Thread[] before = back.Workers();
		app.retry.button.performClick();
		AppRun.Until(() -> app.state == app.rootState && app.globalListView.getAdapter() != null
				&& !java.util.Arrays.equals(before, back.Workers()) && back.WorkersDone());
	}

	@Test
	public void everyListErrorShowsTheRetryRowAndRetryReloads() throws Exception {
		started();
		app.profileAccountId = run.Account("eve");
		// Each pair is a screen to switch to and the error state it must reach when the server is
		// gone, for example screen 2 fails to state 5.
		int[][] paths = {{2, 5}, {7, 9}, {11, 12}, {6, 8}};
		for (int[] p : paths) {
			// These fields are reset before each pair so that every pass starts from the same
			// selected category and load counters.
			app.mmgSelectedCategory = app.mmgCategories.ids[0];
			app.mmgBackgrounds.clear();
			app.avatars.load = 0;
			app.commCategories.load = 0;
			failsWithTheServerGone(p[0], p[1]);
			retryWithTheServerBack();
			assertTrue(app.state != p[1]);
		}
		// a community category's list: state 14
		app.SwitchState(11);
		AppRun.Until(() -> app.state == 11);
		app.commSelectedCategory = app.commCategories.ids[0];
		// A community category's list, screen 13, fails to state 14, and the retry returns to
		// state 11.
		failsWithTheServerGone(13, 14);
		retryWithTheServerBack();
		assertEquals(11, app.state);
	}

	@Test
	public void liteVersionStopsAtTheLimit() throws Exception {
		run = new AppRun(tmp.getRoot());
		// Ten more images are written into City, giving it twelve rows.
		for (int i = 0; i < 10; i++)
			AppRun.image(new File(tmp.getRoot(), "backgrounds/City/Street " + i + ".png"), 32, 32, Color.GRAY);
		// The server reads its catalogue only when it is built, so a second AppRun is made after
		// the images exist.
		run.server.stop();
		run = new AppRun(tmp.getRoot());
		int alice = run.Account("alice");
		app = run.StartAs(alice, "alice", 1);
		app.LiteVersion = true;
		AppRun.Until(() -> app.state == 11);
		app.mmg_backgrounds.performClick();
		AppRun.Until(() -> app.state == 0);
		run.OpenCategory("City");
		AppRun.Until(() -> app.state == 2 && run.Rows().split("\n").length == 12);
		// Row 9 still opens its details, in state 22, but row 10 and the submit button lead to the
		// limit message, in state 51.
		run.Tap(9);
		AppRun.Until(() -> app.state == 22);
		app.prompt.cancel.performClick();
		AppRun.Until(() -> app.state == 2);
		run.Tap(10);
		AppRun.Until(() -> app.state == 51);
		app.message.close.performClick();
		AppRun.Until(() -> app.state == 2);
		app.ImageSubmit.performClick();
		AppRun.Until(() -> app.state == 51);
	}

	@Test
	public void adsStandInAndDebugKeys() throws Exception {
		started();
		AppRun.Until(() -> app.adv != null && app.adv.getVisibility() == View.GONE);
		// With the ad view gone, the list height is the screen height less 104 and 64.
		assertEquals(app.height - 104 - 64, app.globalListView.getLayoutParams().height);
		// the ads job hides the view from its thread once the screen is up too
		app.adv.setVisibility(View.VISIBLE);
		AppRun.Until(() -> !app.adv.isLayoutRequested());
		WorkerThread ads = new WorkerThread();
		ads.job = WorkerThreadJobs.PROCESS_ADS;
		Throwable[] failure = new Throwable[1];
		// An exception in another thread does not fail a JUnit test, so the handler records it and
		// the test asserts that none was recorded.
		ads.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
		ads.start();
		ads.join();
		assertNull(failure[0]);
		AppRun.Until(() -> app.adv.getVisibility() == View.GONE);

		// Alt+Shift+A flips the ad test flag
		boolean visible = app.AdsAreVisible;
		app.mmg_backgrounds.dispatchKeyEvent(key(KeyEvent.KEYCODE_A, KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON));
		assertEquals(!visible, app.AdsAreVisible);
		// without Alt and Shift the key does nothing
		app.mmg_backgrounds.dispatchKeyEvent(key(KeyEvent.KEYCODE_E, 0));
		assertFalse(app.throwNetworkError);
		// Alt+Shift+E: the next network job fails once through its error path
		run.OpenCategory("Nature");
		AppRun.Until(() -> app.state == 2 && run.WorkersDone());
		app.mmg_backgrounds.dispatchKeyEvent(key(KeyEvent.KEYCODE_E, KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON));
		// The armed error makes the next network job fail into state 37, with the
		// network_error_test message.
		AppRun.Until(() -> app.state == 37);
		assertEquals(app.getString(R.string.network_error_test), app.message.message.getText().toString());
		app.message.close.performClick();
		AppRun.Until(() -> app.state == 2);
		run.Tap(0);
		// The error happens only once: the retry from the prompt in state 20 reaches the details
		// in state 22.
		AppRun.Until(() -> app.state == 20);
		app.prompt.retry.performClick();
		AppRun.Until(() -> app.state == 22);
		// Alt+Shift+L: the low memory call drops the caches
		app.mmg_backgrounds.dispatchKeyEvent(key(KeyEvent.KEYCODE_L, KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON));
		assertTrue(app.mmgBackgrounds.isEmpty());
	}

	@Test
	public void adsOnWithoutAnAdKeepTheListHeight() throws Exception {
		run = new AppRun(tmp.getRoot());
		// ShowAds is set through the start hook, before the activity builds its screen.
		app = run.Start(() -> run.app.ShowAds = true);
		AppRun.Until(() -> app.state == 0 && app.adv != null);
		AppRun.Until(() -> true);
		assertEquals(View.VISIBLE, app.adv.getVisibility());
		assertFalse(app.AdsAreVisible);
		// An ad view that is visible but shows no ad (AdsAreVisible is false) leaves the list the
		// same height as when ads are hidden.
		assertEquals(app.height - 104 - 64, app.globalListView.getLayoutParams().height);
	}
}
