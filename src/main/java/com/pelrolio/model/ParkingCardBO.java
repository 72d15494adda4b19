/*
 * Read-only parking card: holder name, licence plate, phone and a start time stored as a long;
 * there are no setters or constructors.
 */
package com.pelrolio.model;

/**
 * 停车卡
 */
public class ParkingCardBO {

	private String manName;
	private String licencePlate;
	private String phone;
	// 开始时间 (ms)
	private long validStart;

	public String getManName() {
		return manName;
	}

	public String getLicencePlate() {
		return licencePlate;
	}

	public String getPhone() {
		return phone;
	}

	public long getValidStart() {
		return validStart;
	}
}
