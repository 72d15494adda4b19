/*
 * Global switches for location debug output and for prefilling the login form.
 */
package com.wj.app;

public class AppConfig {
	/**
	 * 是否输出位置相关的信息
	 */
	public static boolean isOutputLocation = false ;

	/**
	 * 登录测试 预填登录信息
	 */
	public static boolean isLoginTest = false;
}
