// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.common;

/** Score a host may upload; the plug-in reads none of its members. */
public class LHScore
{
}
