/*
 * Serializable staff account, so it can be cached and read back, as ConsigneeDetailActivity does
 * to get the personnel id.
 */
package com.wj.index;

import java.io.Serializable;

/**
 * 员工账号 (cached as "StaffBO" after login)
 */
public class StaffBO implements Serializable {

	private int personnelId;
	private String account;
	// 注册时手机的设备号
	private String code;

	public int getPersonnelId() {
		return personnelId;
	}

	public String getAccount() {
		return account;
	}

	public String getCode() {
		return code;
	}
}
