/*
 * Fully qualified activity class names kept as strings for lookup by name, as navigatorTo does;
 * PROPERTY_MAIN_ACTIVITY and SignRecordActivity name the same class.
 */
package com.wj.app;

/**
 * 启动Activity 的字符串常量
 */
public class ActivityNameConstants {
	//启动MainActivity
	public static final String MainActivity = "com.wj.notused.MainActivity";

	public static final String MainActivity2 = "com.wj.index.Main2Activity";

	public static final String PROPERTY_MAIN_ACTIVITY = "com.wj.notused.SignRecordActivity";

	//启动SignRecordActivity
	public static final String SignRecordActivity = "com.wj.notused.SignRecordActivity";


}
