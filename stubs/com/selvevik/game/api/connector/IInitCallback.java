// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

import com.selvevik.game.api.common.LHResult;

/** Answers the host once an operation (init, pay) has finished. */
public interface IInitCallback
{
	void onFinished(LHResult result);
}
