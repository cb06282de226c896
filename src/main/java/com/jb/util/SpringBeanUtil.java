package com.jb.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 从运行中的Spring上下文获取Bean，本类须声明为Bean
 */
public class SpringBeanUtil implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext pContext) {
        context = pContext;
    }

    public static <T> T getBean(Class<T> pClass, String pName) {
        return context.getBean(pName, pClass);
    }
}
