/*
 * Account status codes: -1 for none, then 0 and 1.
 */
package com.pelrirel.BackgroundBotDll;

public class ProfileStatusIds {
	public static final int NONE = -1;

	public static final int ACCOUNT_STATUS_AWAITING_ACTIVATION = 0;

	public static final int ACCOUNT_STATUS_ACTIVATED = 1;
}
