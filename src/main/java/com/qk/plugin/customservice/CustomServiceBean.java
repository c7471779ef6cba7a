/*
 * Carries the player and role details that QKCustomService.showCustomService copies into Bundle
 * extras, one string per field, read through the getters. Every field is public and also has a
 * plain getter and setter with no checks, so callers may fill it either way.
 */
package com.qk.plugin.customservice;

public class CustomServiceBean {
	
	/**
	 * Each field starts as an empty string, so a value never set is sent as empty rather than
	 * null; a setter may still store null.
	 */
	public String uid = "";
	public String username = "";
	public String roleBalance = "";
	public String roleId = "";
	public String roleName = "";
	public String rolePartyName = "";
	public String roleServerName = "";
	public String productCode = "";
	
	public String getProductCode() {
		return productCode;
	}
	public String getRoleBalance() {
		return roleBalance;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getRoleName() {
		return roleName;
	}
	public String getRolePartyName() {
		return rolePartyName;
	}
	public String getRoleServerName() {
		return roleServerName;
	}
	public String getUid() {
		return uid;
	}
	public String getUsername() {
		return username;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setRolePartyName(String rolePartyName) {
		this.rolePartyName = rolePartyName;
	}
	public void setRoleServerName(String roleServerName) {
		this.roleServerName = roleServerName;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUsername(String username) {
		this.username = username;
	}	
}
