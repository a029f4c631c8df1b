// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.common;

/** Why a role is submitted. */
public enum LHRoleDataType
{
	createRole,
	loginRole
}
