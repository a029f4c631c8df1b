// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

/** Callback type of the host's extension calls; the plug-in calls none of its members. */
public interface IHandleCallback
{
}
