// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

/** Told by a channel that offers no exit dialog; the host then exits through the given IExitSdk. */
public interface IExitCallback
{
	void onNoExiterProvide(IExitSdk exitSdk);
}
