/*
 * Holds a name and offers it only through getName.
 */
package com.wj.mine;

public class DepartmentBO {

	private String name;

	public String getName() {
		return name;
	}
}
