package com.wj.mine;

/**
 * Holds a name and offers it only through getName.
 */
public class JobBO {

	private String name;

	public String getName() {
		return name;
	}
}
