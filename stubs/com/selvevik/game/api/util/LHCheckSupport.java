// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.util;

import com.selvevik.game.api.connector.ICheckSupport;

/** Keeps the feature flags the channel registered; the host reads them to show or hide entries. */
public class LHCheckSupport
{
	private static ICheckSupport checkSupport;

	public static void setCheckSupport(ICheckSupport support) {
		checkSupport = support;
	}

	public static ICheckSupport getCheckSupport() {
		return checkSupport;
	}
}
