package com.jb.dao.id;

import java.security.SecureRandom;

/**
 * 生成按创建顺序递增的GUID：前16位为毫秒时间左移12位后的递增值，后16位为本实例的随机节点号
 */
public class GUIDSeqGenerator {

	private static final GUIDSeqGenerator instance = new GUIDSeqGenerator();

	private final long node = new SecureRandom().nextLong();
	private long last;

	public static GUIDSeqGenerator getInstance() {
		return instance;
	}

	public synchronized String newGUID() {
		last = Math.max(System.currentTimeMillis() << 12, last + 1);
		return String.format("%016X%016X", last, node);
	}
}
