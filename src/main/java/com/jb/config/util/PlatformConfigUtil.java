package com.jb.config.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取类路径上的平台配置文件 platform.properties
 */
public class PlatformConfigUtil {

    private static Properties properties;

    private static synchronized Properties getProperties() {
        if (properties == null) {
            Properties p = new Properties();
            try {
                InputStream in = PlatformConfigUtil.class.getResourceAsStream("/platform.properties");
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new RuntimeException("无法读取平台配置文件 platform.properties。", e);
            }
            properties = p;
        }
        return properties;
    }

    public static String getString(String pKey) {
        return getProperties().getProperty(pKey);
    }
}
