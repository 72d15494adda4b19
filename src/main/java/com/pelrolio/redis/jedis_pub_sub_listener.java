/*
 * Bridges Redis pub/sub to EventBus: every message on any subscribed channel is posted to the
 * default bus as a MyMessage holding the raw text, and the channel name is dropped.
 */
package com.pelrolio.redis;

import com.sd.core.utils.me.MyMessage;

import de.greenrobot.event.EventBus;
import redis.clients.jedis.JedisPubSub;

/**
 * 订阅消息转为 EventBus 的 MyMessage
 */
public class jedis_pub_sub_listener extends JedisPubSub {

	@Override
	public void onMessage(String channel, String message) {
		EventBus.getDefault().post(new MyMessage(message));
	}
}
