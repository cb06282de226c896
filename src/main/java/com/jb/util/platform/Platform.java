package com.jb.util.platform;

import com.jb.config.util.PlatformConfigUtil;

/**
 * 平台信息，数据库类型取自平台配置的 dbtype
 */
public class Platform {

    private static final Platform platform = new Platform();

    public static Platform getPlatform() {
        return platform;
    }

    public String getDbTpye() {
        return PlatformConfigUtil.getString("dbtype");
    }
}
