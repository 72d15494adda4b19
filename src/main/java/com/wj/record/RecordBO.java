/*
 * Punch record whose natural order puts the latest first when a list is sorted.
 */
package com.wj.record;

/**
 * 打卡记录, kind 1 签到, 2 签退; newest first
 */
public class RecordBO implements Comparable<RecordBO> {

	// yyyy-MM-dd HH:mm:ss.SSS
	private String atTime;
	private int kind;
	private String address;

	public String getAtTime() {
		return atTime;
	}

	public int getKind() {
		return kind;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public int compareTo(RecordBO another) {
		// The arguments are swapped to reverse the order; plain string comparison follows time
		// order because the fixed-width format puts the largest unit first.
		return another.atTime.compareTo(atTime);
	}
}
