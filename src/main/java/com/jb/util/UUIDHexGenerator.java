package com.jb.util;

import java.util.UUID;

/**
 * 生成32位十六进制UUID
 */
public class UUIDHexGenerator {

    private static final UUIDHexGenerator instance = new UUIDHexGenerator();

    public static UUIDHexGenerator getInstance() {
        return instance;
    }

    public String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
