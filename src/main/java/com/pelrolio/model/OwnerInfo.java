/*
 * Owner record, serializable so it can travel as an Intent extra the way ConsigneeDetailActivity
 * receives it; instances come from JSON parsing and are read only through getters.
 */
package com.pelrolio.model;

import java.io.Serializable;

/**
 * 业主信息
 */
public class OwnerInfo implements Serializable {

	private int id;
	// 手机号
	private String acnt;
	private String building;
	private String roomNumber;
	private String name;
	private String headImageFileName;

	public int getId() {
		return id;
	}

	public String getAcnt() {
		return acnt;
	}

	public String getBuilding() {
		return building;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public String getName() {
		return name;
	}

	public String getHeadImageFileName() {
		return headImageFileName;
	}
}
