/*
 * Tests of the profile screen against the local server. Each test starts the app, opens the
 * profile (state 6) and waits for the form to be ready. Accounts are made by filling the form and
 * submitting it, and activated through the link the form shows. The tests also cover picking a
 * stock avatar, editing one's own picture, deleting the account and finding users. The helpers
 * fill, pickStockAvatar and submit are called in that order to make an account.
 */
package com.pelrirel.BackgroundBotDll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrirel.mmg3_taiwan.Backgrounds;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 12 to 16, 24 and 25: account, activation, avatars, own picture, find users. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AppRun run;
	Backgrounds app;

	@Before
	public void start() throws Exception {
		run = new AppRun(tmp.getRoot());
		app = run.Start();
		AppRun.Until(() -> app.state == 0);
		app.profile.performClick();
		// The double negative is the same as submit.isEnabled(): the form is ready once its submit
		// button is enabled.
		AppRun.Until(() -> app.state == 6 && !app.submit.isEnabled() == false);
	}

	@After
	public void stop() throws Exception {
		run.server.stop();
	}

	void type(int id, String text) {
		((EditText) app.findViewById(id)).setText(text);
	}

	void fill(String email, String username, String location, String description) {
		type(R.id.profile_email_text, email);
		type(R.id.profile_username_text, username);
		type(R.id.profile_local_text, location);
		type(R.id.profile_desc_text, description);
		((RadioButton) app.findViewById(R.id.profile_gender_male)).setChecked(true);
	}

	String text(int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	/** Picks the stock avatar at position of the avatar list; back on the profile. */
	void pickStockAvatar(int position) {
		app.LoadAvatar.performClick();
		AppRun.Until(() -> app.state == 7);
		// The avatar list starts with the own-picture row, followed by the catalogue's avatars by
		// name, so position 1 is Blue and position 2 is Red.
		assertEquals("Your own picture\nBlue\nRed\n", run.Rows());
		ViewHolder red = (ViewHolder) app.globalListView.getAdapter().getView(2, null, app.globalListView).getTag();
		AppRun.Until(() -> red.bmp != null && red.bmp != app.qicon);
		assertEquals(android.graphics.Color.rgb(200, 40, 40), red.bmp.getPixel(0, 0));
		run.Tap(position);
		// Returning to the profile is done once the status view is no longer visible, which the
		// test takes to mean the form's loading has ended.
		AppRun.Until(() -> app.state == 6 && app.status.getVisibility() != android.view.View.VISIBLE);
	}

	/** Submits the form and waits for the server's answer to reach the form. */
	void submit() {
		// The wait ends only when profileAccountId differs from its value before the click, so
		// submit() fits only a submit that makes a new account.
		int before = app.profileAccountId;
		app.submit.performClick();
		AppRun.Until(() -> app.state == 74);
		app.message.close.performClick();
		AppRun.Until(() -> app.state == 6 && app.status.getVisibility() != android.view.View.VISIBLE && app.profileAccountId != before);
	}

	@Test
	public void validationShowsEachError() {
		// Each step fills one more field than the one before and expects the error for the next
		// missing one. fill always checks the male button, so the gender error never appears here.
		String[][] steps = {
				{"", "", "", "", "email_error"},
				{"a@b.example", "", "", "", "username_error"},
				{"a@b.example", "alice", "", "", "location_error"},
				{"a@b.example", "alice", "Taipei", "", "avatar_error"}};
		for (String[] step : steps) {
			fill(step[0], step[1], step[2], step[3]);
			app.submit.performClick();
			// The shown text is mapped back to its string resource name, so the check does not
			// depend on the wording of the error texts.
			assertEquals(step[4], app.getResources().getResourceEntryName(idOf(app.profileError1.getText().toString())));
			assertEquals(6, app.state);
		}
		pickStockAvatar(2);
		fill("a@b.example", "alice", "Taipei", "");
		app.submit.performClick();
		// With an avatar picked and every other field set, an empty description is the only error
		// left.
		assertEquals(app.getString(R.string.description_error), app.profileError1.getText().toString());
	}

	int idOf(String text) {
		// Tries the six error strings in turn and returns the id of the one whose text matches. If
		// none matches, the text was not one of these errors and the test fails.
		for (String name : new String[] {"email_error", "username_error", "gender_error", "location_error", "avatar_error", "description_error"}) {
			int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
			if (app.getString(id).equals(text)) return id;
		}
		throw new AssertionError("no error shown: " + text);
	}

	@Test
	public void createActivateReloadAndDelete() throws Exception {
		pickStockAvatar(1);
		fill("alice@mail.example", "alice", "Taipei", "I like lakes");
		submit();
		// A new account has status 0 until its link is opened, and users stays disabled while it
		// waits.
		assertEquals(0, app.profileStatusId);
		assertEquals(app.getString(R.string.awaiting_activation), text(R.id.profile_account_message));
		String link = app.activateUrl.getText().toString();
		// The link is built from ActivateUrlStr, which AppRun points at the server's HTTP port,
		// and the new account's id.
		assertEquals("http://127.0.0.1:" + run.server.httpPort + "/activate?id=" + app.profileAccountId + "&app=6", link);
		assertFalse(app.users.isEnabled());

		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
		// After the link has been opened from outside, switching to state 6 again with the flag
		// set makes the form load the account's new status 1.
		app.SwitchState(6, true);
		AppRun.Until(() -> app.profileStatusId == 1 && app.status.getVisibility() != android.view.View.VISIBLE);
		assertEquals(app.getString(R.string.activated), text(R.id.profile_account_message));
		assertTrue(app.users.isEnabled());
		assertEquals("alice", text(R.id.profile_username_text));

		app.delete.performClick();
		// Deleting resets profileAccountId to -1. The form is cleared afterwards, so its message
		// is waited for separately.
		AppRun.Until(() -> app.profileAccountId == -1);
		AppRun.Until(() -> text(R.id.profile_account_message).equals(app.getString(R.string.none)));
		assertEquals("", text(R.id.profile_username_text));
		// a new user's form: no link of the old account, the placeholder avatar
		assertEquals("", app.activateUrl.getText().toString());
		// The avatar view holds the placeholder bqicon itself, not a copy of the deleted account's
		// picture.
		assertTrue(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) app.findViewById(R.id.profile_avatar_view)).getDrawable()).getBitmap() == app.bqicon);
	}

	@Test
	public void takenUsernameShowsItsError() throws Exception {
		// another phone made "bob" first
		run.Send(15, "-1,bob@mail.example,bob,male,Tainan,1,1,hi");
		pickStockAvatar(1);
		// "Bob" differs from the existing "bob" only in case, and the test expects the
		// taken-username error, with no account made (the id stays -1).
		fill("other@mail.example", "Bob", "Taipei", "me too");
		app.submit.performClick();
		AppRun.Until(() -> app.profileError1.getText().toString().equals(app.getString(R.string.account_username_error)));
		assertEquals(-1, app.profileAccountId);
	}

	@Test
	public void ownPictureIsEditedCroppedAndSent() throws Exception {
		File picture = new File(tmp.getRoot(), "backgrounds/Nature/Lake.png");
		Uri uri = Uri.parse("content://pictures/lake");
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(Files.readAllBytes(picture.toPath())));
		app.LoadAvatar.performClick();
		AppRun.Until(() -> app.state == 7);
		// Row 0, the own-picture row, starts a chooser intent. The test answers it with the
		// registered content URI, which opens the editor (state 10).
		run.Tap(0);
		Intent picker = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		shadowOf(app).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
		AppRun.Until(() -> app.state == 10 && app.avatarEditImgView.getDrawable() != null && !app.pictureTmpBusy);

		app.rotate.performClick();
		AppRun.Until(() -> app.avatarEditImgRotate == 90);
		app.stretch.performClick();
		AppRun.Until(() -> app.avatarEditImgView.stretchError);
		app.shrink.performClick();
		// After one shrink the view is 198 high. Three more shrinks leave it at 158 with
		// shrinkError set.
		assertEquals(198, app.avatarEditImgView.getLayoutParams().height);
		for (int i = 0; i < 3; i++) app.shrink.performClick();
		AppRun.Until(() -> app.avatarEditImgView.shrinkError);
		assertEquals(158, app.avatarEditImgView.getLayoutParams().height);

		app.avatarEditImgView.measure(0, 0);
		// The view gets a size of 256 by 158 by hand, so GetBitmap has a laid-out view to capture.
		app.avatarEditImgView.layout(0, 0, 256, 158);
		// a capture of the view outlives its drawing cache
		assertFalse(app.avatarEditImgView.GetBitmap().isRecycled());
		app.done.performClick();
		AppRun.Until(() -> app.state == 6);
		// Avatar type 0 marks the own picture, and largeAvatarCache holds the edited version that
		// the submit sends.
		assertEquals(0, app.profileAvatarType);
		assertNotNull(app.largeAvatarCache);

		fill("carol@mail.example", "carol", "Hualien", "pictures");
		submit();
		// the server keeps the cropped picture as the account's avatar
		byte[] avatar = run.Ask(14, Integer.toString(app.profileAccountId).getBytes());
		// The server's copy of the avatar, fetched with command 14, is 100 pixels wide, whatever
		// the size of the Lake picture it was made from.
		assertEquals(100, BitmapFactory.decodeByteArray(avatar, 0, avatar.length).getWidth());
	}

	@Test
	public void findUsersOpensTheFollowPrompt() throws Exception {
		pickStockAvatar(1);
		fill("dave@mail.example", "dave", "Taipei", "hello");
		submit();
		// The account is activated from outside through its link, after which the users button can
		// be enabled.
		HttpURLConnection c = (HttpURLConnection) new URL(app.activateUrl.getText().toString()).openConnection();
		assertEquals(200, c.getResponseCode());
		app.SwitchState(6, true);
		AppRun.Until(() -> app.users.isEnabled());

		app.users.performClick();
		// The search field reuses the feedback dialog in state 73. The text "av" matches dave, who
		// is then the only row in the results (state 71).
		AppRun.Until(() -> app.state == 73 && app.feedbackDialog.isShowing());
		app.feedback.feedback.setText("av");
		app.feedback.send.performClick();
		AppRun.Until(() -> app.state == 71);
		assertEquals("dave\n", run.Rows());
		run.Tap(0);
		AppRun.Until(() -> app.state == 27);
		// Tapping a result opens the follow prompt (state 27) for that user, named in
		// currentCommUsername.
		assertEquals("dave", app.currentCommUsername);
	}
}
