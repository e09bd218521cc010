/*
 * Checks two rules directly on the activity, without a server: how EncodeMessage builds a request
 * from its header and payload, and how LoadPreferences rewrites stored paths.
 */
package com.pelrirel.BackgroundBotDll;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pelrirel.mmg3_taiwan.Backgrounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the network jobs and the stored session rest on. */
@RunWith(RobolectricTestRunner.class)
public class FramingTest {
	@Test
	public void encodeMessageJoinsHeaderAndPayload() {
		BackgroundBotDll app = Robolectric.buildActivity(Backgrounds.class).get();
		// The result is the header's bytes followed by the payload's. With an empty payload only
		// the header remains, and a byte[] payload is appended unchanged.
		assertArrayEquals("1?3?a,b".getBytes(), app.EncodeMessage("1?3?", "a,b"));
		assertArrayEquals("8??".getBytes(), app.EncodeMessage("8??", ""));
		assertArrayEquals(new byte[] {'2', '?', 1, 2}, app.EncodeMessage("2?", new byte[] {1, 2}));
	}

	@Test
	public void loadPreferencesNormalisesThePathSeparator() {
		BackgroundBotDll app = Robolectric.buildActivity(Backgrounds.class).create().get();
		app.getSharedPreferences(app.App, 0).edit()
				.putString("mmgBackgroundsPath", "Categories > Nature").putString("commBackgroundsPath", "Community >> Cars").commit();
		// Clearing the fields makes the values below come from the stored preferences and nowhere
		// else.
		app.mmgBackgroundsPath = null;
		app.commBackgroundsPath = null;
		app.LoadPreferences();
		// A single ">" separator is widened to ">>", while a path already using ">>" stays as it
		// is.
		assertEquals("Categories >> Nature", app.mmgBackgroundsPath);
		assertEquals("Community >> Cars", app.commBackgroundsPath);
	}
}
