/*
 * Process-wide singleton that hands out a new Jedis connection on every call, using the redis.host
 * and redis.port system properties or the local defaults; each caller owns the connection it gets
 * and must close it.
 */
package com.pelrolio.redis;

import redis.clients.jedis.Jedis;

/**
 * Redis 连接; 地址取自 redis.host / redis.port (默认本机)
 */
public class jedis_control {

	private static final jedis_control SINGLETON = new jedis_control();

	public static jedis_control get_singleton() {
		return SINGLETON;
	}

	public Jedis get_connection() {
		return new Jedis(System.getProperty("redis.host", "127.0.0.1"),
				Integer.parseInt(System.getProperty("redis.port", "6379")), 0);
	}
}
