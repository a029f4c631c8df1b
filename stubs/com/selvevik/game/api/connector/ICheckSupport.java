// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

/** Feature flags a channel reports to the host. */
public interface ICheckSupport
{
	boolean isSupportShowOrHideToolbar();

	boolean isSupportLogout();

	boolean isSupportBBS();

	boolean isAntiAddictionQuery();

	boolean isSupportUserCenter();

	boolean isSupportOfficialPlacard();
}
