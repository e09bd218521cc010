/*
 * Handles keys on the user list. Back on key down calls cApp.BackupState. Enter or D-pad center on
 * the global list view applies the tap handler's steps to currentSelectedObject. Both are consumed
 * on key down, while other keys return false.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.KeyEvent;
import android.view.View;

public class CommUFYBackgroundKeyHandler implements View.OnKeyListener {
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
                //BACK
				case KeyEvent.KEYCODE_BACK: {
					cApp.BackupState();
					return true;
				}
                //Regular Enter Key
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER: {
					try {
						// Reads currentSelectedObject, while selection here stores into
						// currentSelectedUser, so Enter acts on whatever set the former last.
						if (view == cApp.globalListView && !cApp.ignoreClicks && cApp.currentSelectedObject != null) {
							ViewHolder holder = (ViewHolder) cApp.currentSelectedObject;
							if (holder != null) {

                                cApp.commSelectedBackground = holder.id;
                                cApp.currentSelectedUser = holder;
                                cApp.currentCommUserId = holder.user_id;
                                cApp.currentCommUsername = holder.nameStr;
                                // A null or "-1" user id still updates the selection fields but
                                // leaves the state unchanged.
                                if (holder.user_id != null && !holder.user_id.equals("-1")) { cApp.SwitchState(53); }

							}

						}

					} catch (Exception e) {
						// A failure, such as a selection that is not a ViewHolder, is printed and
						// the key is still consumed.
						e.printStackTrace();
					}

					return true;
				}
			}

		}

		return false;
	}
}
