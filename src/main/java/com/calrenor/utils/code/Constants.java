package com.calrenor.utils.code;

/**
 * @Description . 可通过classpath下的配置文件统一配置
 */
public class Constants {
    /**
     * 默认公用配置项文件
      */
    public static String DEFAULT_CONFIG ="config.properties";
    /**
     * 自定义配置项文件
     */
    public static String DEFAULT_CUSTOM_CONFIG = "securityCode.properties";
    /**
     * 验证码存放session时的key
     */
    public static final String SECURITY_CODE_SESSION_KEY = "SECURITY_CODE_SESSION_KEY";
    /**
     * 验证码存放session时的key(数字)
     */
    public static final String SECURITY_CODE_NUM_SESSION_KEY = "SECURITY_CODE_NUM_SESSION_KEY";
    /**
     * 验证码重试次数session时的key
     */
    public static final String SECURITY_CODE_TRY_TIMES_SESSION_KEY = "SECURITY_CODE_TRY_TIMES_SESSION_KEY";

    /**
     * 验证码绑定的属性(存放在HttpServletRequest中)
     */
    public static final String BIND_REQUST_ATTR = "username";
    /**
     * 验证码绑定的属性(存放在cookie中)
     */
    public static final String SECURITY_CODE_COOKIE_KEY = "SECURITY_CODE_COOKIE_KEY";
    /**
     * 默认验证码错误重试次数3次
     */
    public static final int SECURITY_CODE_DEFAULT_RETRY_TIMES = 3;

}
