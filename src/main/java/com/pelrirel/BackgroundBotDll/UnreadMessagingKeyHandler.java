/*
 * Works only on key-down events. Back, Enter and D-pad centre are consumed (true is returned) even
 * when nothing opens, while key-ups and every other key return false so other handlers see them.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles Back and Enter for the recent messages list; Enter opens the last selected message.
 */
public class UnreadMessagingKeyHandler implements View.OnKeyListener {
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    cApp.BackupState();
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    // Enter only opens a message while the focused view is the global list.
                    // currentSelectedObject is cast without a check, so it must hold a ViewHolder
                    // whenever it is set for this list.
                    if (view == cApp.globalListView && !cApp.ignoreClicks && cApp.currentSelectedObject != null) {
                        cApp.OpenUnreadMessage((ViewHolder) cApp.currentSelectedObject);
                    }
                    return true;
                }
            }
        }

        return false;
    }
}
