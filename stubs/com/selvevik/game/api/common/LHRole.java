// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.common;

/** A game role as the host submits it. */
public class LHRole
{
	private final String roleId;
	private final String roleName;
	private final String zoneName;
	private final LHRoleDataType dataType;

	public LHRole(String roleId, String roleName, String zoneName, LHRoleDataType dataType) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.zoneName = zoneName;
		this.dataType = dataType;
	}

	public String getRoledId() {
		return roleId;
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
