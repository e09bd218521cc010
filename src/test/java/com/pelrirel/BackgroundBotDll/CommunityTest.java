/*
 * Tests of the community side of the app. AppRun makes and activates accounts on the local server,
 * or uploads pictures as another phone would, before the app starts signed in as one of them.
 * There is no @Before, so every test must set run before anything can fail, because the @After
 * method stops run's server. The steps cover uploading through the form, the community lists, the
 * most popular and recent messages lists, and the notice for an account that is not activated.
 */
package com.pelrirel.BackgroundBotDll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrirel.mmg3_taiwan.Backgrounds;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 10, 11, 7, 22 and 17: community categories, uploads, details, most popular, recent messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AppRun run;
	Backgrounds app;

	@After
	public void stop() throws Exception {
		run.server.stop();
	}

	void openRow(String name) {
		// The list is filled from the server asynchronously, so the wait for the row text comes
		// before indexOf. Without it, indexOf could give -1.
		AppRun.Until(() -> app.globalListView.getAdapter() != null && run.Rows().contains(name + "\n"));
		run.Tap(java.util.Arrays.asList(run.Rows().split("\n")).indexOf(name));
	}

	/** Opens the upload form from the community list. */
	void openUploadForm() {
		// The upload row is only offered in the community list (state 11). The form counts as
		// ready once ImageSubmit is enabled.
		AppRun.Until(() -> app.state == 11);
		openRow("Upload an image");
		AppRun.Until(() -> app.state == 17 && app.ImageSubmit.isEnabled());
	}

	void pickPicture(String path) throws Exception {
		// The picture comes from a content URI registered on Robolectric's resolver. The test
		// answers the picker intent that LoadImage started with RESULT_OK and that URI, as a
		// gallery would.
		Uri uri = Uri.parse("content://pictures/" + path);
		shadowOf(app.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(Files.readAllBytes(new File(tmp.getRoot(), path).toPath())));
		app.LoadImage.performClick();
		Intent picker = shadowOf(app).getNextStartedActivityForResult().intent;
		shadowOf(app).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
		// The picked picture is prepared off the main thread. The form is usable once
		// largeUploadPictureCache is set and uploadTmpBusy has cleared.
		AppRun.Until(() -> app.state == 17 && app.largeUploadPictureCache != null && !app.uploadTmpBusy);
	}

	/**
	 * The spinner's position 0 is not a real category: submitting with it gives the category
	 * error, while position 1 is Animals, the first community category.
	 */
	void fillUpload(String name, String description, int category) {
		((EditText) app.findViewById(R.id.upload_image_name_text)).setText(name);
		((EditText) app.findViewById(R.id.upload_image_desc_text)).setText(description);
		((Spinner) app.findViewById(R.id.upload_image_category)).setSelection(category);
	}

	@Test
	public void uploadAppearsOpensAndApplies() throws Exception {
		run = new AppRun(tmp.getRoot());
		int alice = run.Account("alice");
		app = run.StartAs(alice, "alice", 1);
		AppRun.Until(() -> app.state == 11);
		// For a signed-in account with status 1, the community list shows the two catalogue
		// categories first, then its fixed rows.
		assertEquals("Animals\nCars\nMost popular\nRecent messages\nUpload an image\nUsers you follow\nUsers following you\n", run.Rows());

		openUploadForm();
		fillUpload("Kitty", "A red cat", 1);
		app.ImageSubmit.performClick();
		assertEquals(app.getString(R.string.upload_image_error), app.uploadError1.getText().toString());
		// With no picture and no category, the category error is the one shown, so that check
		// comes before the picture check.
		fillUpload("Kitty", "A red cat", 0);
		app.ImageSubmit.performClick();
		assertEquals(app.getString(R.string.upload_category_error), app.uploadError1.getText().toString());

		pickPicture("backgrounds/City/Bridge.png");
		fillUpload("Kitty", "A red cat", 1);
		app.ImageSubmit.performClick();
		AppRun.Until(() -> ((TextView) app.findViewById(R.id.upload_image_notice_message)).getText().toString()
				.equals(app.getString(R.string.upload_success)));
		// A successful upload clears the picture cache, so a second upload needs a new pick.
		assertEquals(null, app.largeUploadPictureCache);
		// an upload that fails says so
		pickPicture("backgrounds/City/Tower.png");
		fillUpload("Tiger", "A cat too", 1);
		// throwNetworkError makes the next request fail, which the form reports with the general
		// error text. That is why Tiger never reaches the list below.
		app.throwNetworkError = true;
		app.ImageSubmit.performClick();
		AppRun.Until(() -> ((TextView) app.findViewById(R.id.upload_image_notice_message)).getText().toString()
				.equals(app.getString(R.string.error_message)));

		app.back.performClick();
		AppRun.Until(() -> app.state == 11 && run.Rows().startsWith("Animals"));
		openRow("Animals");
		AppRun.Until(() -> app.state == 13);
		assertEquals("Kitty\n", run.Rows());
		// kitty.username comes from the server's listing, which names the uploader, alice.
		ViewHolder kitty = (ViewHolder) app.globalListView.getAdapter().getView(0, null, app.globalListView).getTag();
		assertEquals("alice", kitty.username);
		AppRun.Until(() -> kitty.bmp != null && kitty.bmp != app.qicon);
		run.Tap(0);
		AppRun.Until(() -> app.state == 22);
		assertEquals(app.getString(R.string.uploaded_by) + " alice", ((TextView) app.promptView.findViewById(R.id.bgprompt_line_2)).getText().toString());
		app.prompt.ok.performClick();
		AppRun.Until(() -> app.state == 21);
		// Kitty was uploaded from Bridge.png, so the applied wallpaper's first pixel is Bridge's
		// red.
		assertEquals(Color.rgb(200, 60, 40), shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));

		// the profile lists it among the account's own uploads
		app.profile.performClick();
		// The uploads button only becomes usable once the profile has loaded, hence the wait on
		// isEnabled.
		AppRun.Until(() -> app.state == 6 && app.mUploads.isEnabled());
		app.mUploads.performClick();
		AppRun.Until(() -> app.state == 70);
		assertEquals("Kitty\n", run.Rows());
	}

	@Test
	public void mostPopularAndRecentMessagesOfTwoAccounts() throws Exception {
		run = new AppRun(tmp.getRoot());
		int alice = run.Account("alice"), bob = run.Account("bob");
		// Both pictures go to Animals, the first category from command 26, as AppRun.Upload picks
		// it.
		run.Upload(alice, "Owl", "backgrounds/Nature/Lake.png");
		String fox = run.Upload(bob, "Fox", "backgrounds/Nature/Lake.png");
		// After this request on Fox by bob, the test expects Fox to come before Owl in the most
		// popular list.
		run.Send(6, fox + "," + bob);
		// A message from bob to alice, which the recent messages list and the "said to" text check
		// below.
		run.Send(34, bob + "," + alice + ",Nice owl");

		app = run.StartAs(alice, "alice", 1);
		AppRun.Until(() -> app.state == 11);
		openRow("Most popular");
		AppRun.Until(() -> app.state == 67);
		assertEquals("Fox\nOwl\n", run.Rows());

		app.community_backgrounds.performClick();
		// Switching back to state 11 with the flag set brings the community rows back, so openRow
		// can find Recent messages.
		app.SwitchState(11, true);
		openRow("Recent messages");
		AppRun.Until(() -> app.state == 68);
		assertEquals("Nice owl\n", run.Rows());
		run.Tap(0);
		AppRun.Until(() -> app.state == 69);
		assertTrue(app.message.message.getText().toString().startsWith("bob " + app.getString(R.string.said_to) + " alice"));
		assertEquals(Integer.toString(bob), app.currentCommUserId);
		// Opening the message reaches the server from a worker thread, so the check polls command
		// 25 for alice until the answer contains ",1," and bob's id. A failed request counts as
		// not yet.
		AppRun.Until(() -> { try { return run.Send(25, Integer.toString(alice)).contains(",1," + bob); } catch (Exception e) { return false; } });
	}

	@Test
	public void accountNotActivatedGetsTheNoProfileNotice() throws Exception {
		run = new AppRun(tmp.getRoot());
		// Carol is made with command 15 but never activated, so she starts with status 0.
		int carol = Integer.parseInt(run.Send(15, "-1,carol@mail.example,carol,female,Taipei,,1,hi").split(",")[0]);
		app = run.StartAs(carol, "carol", 0);
		AppRun.Until(() -> app.state == 11);
		openRow("Upload an image");
		// For an account that is not activated, the upload row leads to the no-profile notice
		// (state 56), not to the form.
		AppRun.Until(() -> app.state == 56);
		assertEquals(app.getString(R.string.no_profile_message), app.message.message.getText().toString());
		// a notice queued for the screen that is being entered shows once
		app.message.close.performClick();
		// With switchStateAfter set to the same state that is being entered, the notice must still
		// show only once: after one more close the app leaves 56 and no dialog stays open.
		app.switchStateAfter = 56;
		app.SwitchState(56);
		app.message.close.performClick();
		// The wait includes WorkersDone so that no thread can open the dialog again after the
		// check.
		AppRun.Until(() -> app.state != 56 && run.WorkersDone());
		assertFalse(app.messageDialog.isShowing());
	}
}
