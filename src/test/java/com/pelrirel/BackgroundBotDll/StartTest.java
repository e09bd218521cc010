/*
 * Robolectric tests of the first screen: the built-in category rows and their icons, where the
 * icons are cached with and without external storage, and the retry row shown when the server
 * cannot be reached. Each test makes its own AppRun, and the @After method stops whichever server
 * run last points to.
 */
package com.pelrirel.BackgroundBotDll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pelrirel.mmg3_taiwan.Backgrounds;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 1, 2 and 30: the start, the built-in categories with icons, the connection error row. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AppRun run;

	@After
	public void stop() throws Exception {
		run.server.stop();
	}

	@Test
	public void startsOnTheBuiltInCategoriesWithIcons() throws Exception {
		run = new AppRun(tmp.getRoot());
		Backgrounds app = run.Start();
		AppRun.Until(() -> app.state == 0 && app.globalListView.getAdapter() != null);
		// The built-in categories come first, followed by the four special rows that the server
		// always adds: Most popular, Messages, News and Feedback.
		assertEquals("City\nNature\nMost popular\nMessages\nNews\nFeedback\n", run.Rows());
		assertEquals(app.getString(R.string.mmg_categories), app.path.getText().toString());
		// the icon loader fills every category's row holder with the icon the server made
		run.Rows();
		AppRun.Until(() -> {
			// Icon holders are keyed by the app name, "-mmg_icon_cache-", the category id and
			// ".png"; a bitmap other than qicon means the real icon has arrived.
			ViewHolder h = (ViewHolder) app.viewHolderCache.get(app.App + "-mmg_icon_cache-" + app.mmgCategories.ids[1] + ".png");
			return h != null && h.bmp != null && h.bmp != app.qicon;
		});
		ViewHolder nature = (ViewHolder) app.viewHolderCache.get(app.App + "-mmg_icon_cache-" + app.mmgCategories.ids[1] + ".png");
		// 48 is the length of the longer side of the icon that the server scales for a category.
		assertEquals(48, Math.max(nature.bmp.getWidth(), nature.bmp.getHeight()));
	}

	@Test
	public void withTheSdCardTheIconsAreCachedInTheAppsFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		run = new AppRun(tmp.getRoot());
		Backgrounds app = run.Start();
		assertTrue(app.sd_card_on);
		AppRun.Until(() -> app.state == 0 && app.globalListView.getAdapter() != null);
		run.Rows();
		String icon = app.App + "-mmg_icon_cache-" + app.mmgCategories.ids[0] + ".png";
		AppRun.Until(() -> java.util.Arrays.asList(app.fileList()).contains(icon));
		// With the SD card state set to mounted, the icon appears among the app's files and
		// globalCache stays empty.
		assertTrue(app.globalCache.isEmpty());
	}

	@Test
	public void serverGoneShowsTheRetryRowAndRetryReloads() throws Exception {
		run = new AppRun(tmp.getRoot());
		run.server.stop();
		Backgrounds app = run.Start();
		AppRun.Until(() -> app.state == 1);
		assertEquals(app.getString(R.string.connection_error) + "\n", run.Rows());

		AppRun first = run;
		// A fresh folder gets a new server; only the app's port is changed before retry is
		// pressed.
		run = new AppRun(tmp.newFolder());
		run.app = app;
		app.ServerPort = run.server.port;
		app.retry.button.performClick();
		AppRun.Until(() -> app.state == 0);
		assertTrue(run.Rows().startsWith("City\nNature\n"));
	}
}
