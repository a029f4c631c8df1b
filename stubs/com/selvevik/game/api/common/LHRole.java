// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.common;

/** A game role as the host submits it. */
public class LHRole
{
	private final String roledId;
	private final String roleName;
	private final String zoneName;
	private final LHRoleDataType dataType;

	public LHRole(String roledId, String roleName, String zoneName, LHRoleDataType dataType) {
		this.roledId = roledId;
		this.roleName = roleName;
		this.zoneName = zoneName;
		this.dataType = dataType;
	}

	public String getRoledId() {
		return roledId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getZoneName() {
		return zoneName;
	}

	public LHRoleDataType getDataType() {
		return dataType;
	}
}
