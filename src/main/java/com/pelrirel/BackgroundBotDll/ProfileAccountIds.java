/*
 * Defines ACCOUNT_NONE as -1, its only member, a compile-time constant.
 */
package com.pelrirel.BackgroundBotDll;

public class ProfileAccountIds {
	public static final int ACCOUNT_NONE = -1;
}
