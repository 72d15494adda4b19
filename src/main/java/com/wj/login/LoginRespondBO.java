/*
 * Read-only login result. Screens read it from the cache: the visitor screen uses getAreaId to
 * pick which buildings to list, and the tests check the name after login.
 */
package com.wj.login;

import java.io.Serializable;

/**
 * 员工信息 (cached as "LoginRespondBO")
 */
public class LoginRespondBO implements Serializable {

	private int id;
	private String phone;
	private String name;
	private int departmentId;
	private int positionId;
	private int areaId;
	private String areaName;
	private String headImageFileName;

	public int getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public int getPositionId() {
		return positionId;
	}

	public int getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getHeadImageFileName() {
		return headImageFileName;
	}
}
