/*
 * Handles key presses on the messaging list. Back on key down calls cApp.BackupState. Enter or
 * D-pad center on the global list view repeats the tap handler's routing, using the holder stored
 * last in currentSelectedObject rather than the focused row. Both are consumed on key down even
 * when nothing is selected; key up and every other key return false so the view handles them.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.KeyEvent;
import android.view.View;

public class CommMessagingKeyHandler implements View.OnKeyListener {
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    cApp.BackupState();
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    try {
                        // Acts only on the global list, and only when an earlier tap or other code
                        // has stored a selection.
                        if (view == cApp.globalListView && !cApp.ignoreClicks && cApp.currentSelectedObject != null) {
                            ViewHolder holder = (ViewHolder) cApp.currentSelectedObject;
                            if (holder != null) {
                                cApp.currentSelectedObject = holder;
                                cApp.prompt.vh = cApp.CopyViewHolder(holder);

                                //Determine what to bring up
                                int messageId = -1;
                                try {
                                    messageId = Integer.parseInt(cApp.prompt.vh.id);
                                } catch (Exception e) {
                                    //do nothing
                                }
                                // Unparsable id keeps -1 and goes to state 57.
                                if (messageId == -1) {
                                    cApp.SwitchState(57);
                                } else if (messageId == 0) {
                                    cApp.SwitchState(62);
                                } else {
                                    // Builds the summary as sender name, said_to, recipient name,
                                    // a blank line, the full message, a blank line, then on_label
                                    // and the timestamp, all taken from fields the adapter filled.
                                    cApp.commSelectedBackground = holder.versionStr + " " + cApp.getString(R.string.said_to) + " " + holder.username + ": \n\n" + holder.nameStr + "\n\n" + cApp.getString(R.string.on_label) + " " + holder.extraStr;
                                    cApp.SwitchState(61);
                                }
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
