/*
 * Robolectric tests of the community side between two accounts, alice and bob: following and
 * leaving, each user's followers and uploads, messages both ways, shouts, clearing messages and
 * deleting one's own upload. The @Before method creates both accounts and bob's two uploads on a
 * new server. Each test then starts the app as one account, in state 11 (community categories),
 * and moves through rows and dialogs, checking app.state and the server's replies sent through
 * run.Send.
 */
package com.pelrirel.BackgroundBotDll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pelrirel.mmg3_taiwan.Backgrounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 18 to 21 and 23: follow, followers, user profiles and uploads, messaging, shout, delete. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AppRun run;
	Backgrounds app;
	int alice, bob;

	@Before
	public void accounts() throws Exception {
		run = new AppRun(tmp.getRoot());
		// Both accounts start as active users, because each test starts the app as one of them.
		alice = run.Account("alice");
		bob = run.Account("bob");
		// bob uploads a fox to Animals from his phone, and an owl for his followers only
		run.Upload(bob, "Fox", "backgrounds/Nature/Lake.png");
		run.Upload(bob, "Owl", "backgrounds/City/Tower.png", 1);
	}

	@After
	public void stop() throws Exception {
		run.server.stop();
	}

	void open(String row) {
		// Taps the row by its position in the current rows; with the rows "Fox\nOwl\n",
		// open("Owl") taps row 1.
		AppRun.Until(() -> app.globalListView.getAdapter() != null && run.Rows().contains(row + "\n"));
		run.Tap(java.util.Arrays.asList(run.Rows().split("\n")).indexOf(row));
	}

	/** As the phone of account id: the fox's details in Animals. */
	void foxDetails(int id, String name) {
		// The account starts in state 11; Animals opens its list in state 13, and Fox opens its
		// details prompt in state 22.
		app = run.StartAs(id, name, 1);
		AppRun.Until(() -> app.state == 11);
		open("Animals");
		AppRun.Until(() -> app.state == 13);
		open("Fox");
		AppRun.Until(() -> app.state == 22);
	}

	String prompt() {
		return app.prompt.message.getText().toString();
	}

	@Test
	public void followAnswersAndLeave() {
		foxDetails(alice, "alice");
		// The Owl is followers-only, so alice does not see it while she does not follow bob.
		assertFalse(run.Rows().contains("Owl"));
		assertEquals(View.VISIBLE, app.prompt.follow.getVisibility());
		app.prompt.follow.performClick();
		// State 27 asks to confirm the follow; OK sends it, and state 29 shows the result.
		AppRun.Until(() -> app.state == 27);
		// Back in the prompt returns to the list, as in the other dialogs
		app.promptDialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		AppRun.Until(() -> app.state == 13);
		assertFalse(app.isFinishing());
		// the owl shows once alice follows bob
		open("Fox");
		AppRun.Until(() -> app.state == 22);
		app.prompt.follow.performClick();
		AppRun.Until(() -> app.state == 27);
		app.prompt.ok.performClick();
		AppRun.Until(() -> app.state == 29);
		assertEquals(app.getString(R.string.sending_follow_command_success), prompt());
		app.prompt.close.performClick();
		// Once alice follows bob, his followers-only Owl is listed among the rows.
		AppRun.Until(() -> app.state == 13 && run.Rows().contains("Owl"));
		open("Fox");
		AppRun.Until(() -> app.state == 22);
		// following again is a failure, and the details now offer to leave
		app.SwitchState(27);
		app.prompt.ok.performClick();
		AppRun.Until(() -> app.state == 29 && app.generalResultVar == 1);
		assertEquals(app.getString(R.string.sending_follow_command_failure), prompt());
		// no answer from the server is an error
		app.throwNetworkError = true;
		app.SwitchState(27);
		app.prompt.ok.performClick();
		// With no answer, generalResultVar is 0 and the error text is shown instead of the failure
		// one.
		AppRun.Until(() -> app.state == 29 && app.generalResultVar == 0);
		assertEquals(app.getString(R.string.sending_follow_command_error), prompt());

		app.prompt.close.performClick();
		AppRun.Until(() -> app.state == 13);
		open("Fox");
		AppRun.Until(() -> app.state == 22);
		assertFalse(app.canFollow);
		assertEquals(View.VISIBLE, app.prompt.unFollow.getVisibility());
		app.prompt.unFollow.performClick();
		// State 30 confirms the leave; state 32 shows its result, after which the Owl is hidden
		// again.
		AppRun.Until(() -> app.state == 30);
		app.prompt.ok.performClick();
		AppRun.Until(() -> app.state == 32);
		assertEquals(app.getString(R.string.sending_leave_command_success), prompt());
		app.prompt.close.performClick();
		AppRun.Until(() -> app.state == 13 && run.Rows().equals("Fox\n"));
	}

	@Test
	public void followersProfilesUploadsAndMessagesBothWays() throws Exception {
		// Command 28 makes alice follow bob before the app starts.
		run.Send(28, alice + "," + bob);
		app = run.StartAs(alice, "alice", 1);
		AppRun.Until(() -> app.state == 11);
		open("Users you follow");
		AppRun.Until(() -> app.state == 15);
		assertEquals("bob\n", run.Rows());
		run.Tap(0);
		AppRun.Until(() -> app.state == 52);
		assertEquals("bob", ((TextView) app.findViewById(R.id.user_data_username_text)).getText().toString());
		assertEquals("about bob", ((TextView) app.findViewById(R.id.user_data_desc_text)).getText().toString());
		app.uploads.performClick();
		// Bob's uploads list both Fox and Owl for alice, since she follows him.
		AppRun.Until(() -> app.state == 55);
		assertEquals("Fox\nOwl\n", run.Rows());
		app.back.performClick();
		AppRun.Until(() -> app.state == 52);
		app.messaging.performClick();
		AppRun.Until(() -> app.state == 54);
		// With no messages yet, the conversation holds only its two fixed rows.
		assertEquals("Write a message\nClear your messages\n", run.Rows());
		run.Tap(0);
		AppRun.Until(() -> app.state == 57);
		app.feedback.feedback.setText("Hello bob");
		app.feedback.send.performClick();
		AppRun.Until(() -> app.state == 59);

		// bob sees alice among his followers, reads her message, answers and shouts; her profile
		// now has no description
		run.Send(15, alice + ",alice@mail.example,alice,female,Taipei,,1,");
		app = run.StartAs(bob, "bob", 1);
		AppRun.Until(() -> app.state == 11);
		open("Users following you");
		AppRun.Until(() -> app.state == 16);
		assertEquals("alice\n", run.Rows());
		// her row tells the last message she sent
		View aliceRow = app.globalListView.getAdapter().getView(0, null, app.globalListView);
		// The follower row carries the text of the last message that the user sent.
		assertEquals("Last message: Hello bob", ((TextView) aliceRow.findViewById(R.id.last_message_post)).getText().toString());
		run.Tap(0);
		AppRun.Until(() -> app.state == 53);
		assertEquals("alice", ((TextView) app.findViewById(R.id.user_data_username_text)).getText().toString());
		assertEquals("", ((TextView) app.findViewById(R.id.user_data_desc_text)).getText().toString());
		app.messaging.performClick();
		AppRun.Until(() -> app.state == 54 && run.Rows().contains("Hello bob"));
		// Hello bob is at position 2, after the two fixed rows; its count string "0" turns to "1"
		// once it is opened.
		ViewHolder hello = (ViewHolder) app.globalListView.getAdapter().getView(2, null, app.globalListView).getTag();
		assertEquals("0", hello.countStr);
		run.Tap(2);
		AppRun.Until(() -> app.state == 61 && "1".equals(((ViewHolder) app.currentSelectedObject).countStr));
		assertTrue(app.message.message.getText().toString().startsWith("alice said to bob: \n\nHello bob"));
		// Command 25 lists bob's messages as id,to,from name,to name,text,date,viewed,from id, so
		// ",1,"+alice means a read message from alice.
		AppRun.Until(() -> { try { return run.Send(25, Integer.toString(bob)).contains(",1," + alice); } catch (Exception e) { return false; } });
		app.message.close.performClick();
		AppRun.Until(() -> app.state == 54);
		run.Tap(0);
		AppRun.Until(() -> app.state == 57);
		app.feedback.feedback.setText("Hi alice");
		app.feedback.send.performClick();
		AppRun.Until(() -> app.state == 59);
		// back from the messages comes to alice's follower profile, then to bob's followers
		app.feedback.close.performClick();
		AppRun.Until(() -> app.state == 54);
		app.back.performClick();
		AppRun.Until(() -> app.state == 53);
		app.back.performClick();
		AppRun.Until(() -> app.state == 16);

		app.profile.performClick();
		// Shout is enabled for bob, who has a follower.
		AppRun.Until(() -> app.state == 6 && app.shout.isEnabled());
		app.shout.performClick();
		AppRun.Until(() -> app.state == 57);
		assertTrue(app.feedback.message.getText().toString().endsWith(app.getString(R.string.all_followers_shout) + "."));
		app.feedback.feedback.setText("New foxes soon");
		app.feedback.send.performClick();
		AppRun.Until(() -> app.state == 59);
		String toAlice = run.Send(25, Integer.toString(alice));
		// Alice receives both bob's direct reply and his shout to every follower.
		assertTrue(toAlice.contains("Hi alice") && toAlice.contains("New foxes soon"));
	}

	@Test
	public void clearMessagesAndDeleteOwnUpload() throws Exception {
		// Command 34 sends a message from alice to bob.
		run.Send(34, alice + "," + bob + ",Hello bob");
		foxDetails(bob, "bob");
		// Delete is offered because bob uploaded the Fox; state 33 confirms, and state 35 shows
		// the result.
		assertEquals(View.VISIBLE, app.prompt.delete.getVisibility());
		app.prompt.delete.performClick();
		AppRun.Until(() -> app.state == 33);
		app.prompt.ok.performClick();
		AppRun.Until(() -> app.state == 35);
		app.prompt.close.performClick();
		AppRun.Until(() -> app.state == 13);
		assertEquals("Owl\n", run.Rows());

		// Setting the current user to alice and switching to 54 opens bob's conversation with her
		// without going through a profile.
		app.currentCommUserId = Integer.toString(alice);
		app.SwitchState(54);
		AppRun.Until(() -> app.state == 54 && run.Rows().contains("Hello bob"));
		// Row 1 is "Clear your messages"; its confirmation is state 62.
		run.Tap(1);
		AppRun.Until(() -> app.state == 62);
		// a clear that fails is cleared again by Retry
		app.throwNetworkError = true;
		app.message.ok.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		// The armed network error sends the clear to state 38, where Retry clears again and
		// reaches state 64.
		AppRun.Until(() -> app.state == 38);
		app.message.retry.performClick();
		AppRun.Until(() -> app.state == 64);
		app.message.close.performClick();
		AppRun.Until(() -> app.state == 54 && run.Rows().equals("Write a message\nClear your messages\n"));
	}
}
