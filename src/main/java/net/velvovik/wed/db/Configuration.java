/*
 * Holds the database schema version and the pre-upgrade version that DBHelper records.
 */
package net.velvovik.wed.db;

/**
 * 配置文件
 */
public class Configuration {

	public static final int DB_VERSION = 1;
	//旧版本号，未升级时为-1
	public static int oldVersion = -1;
}
