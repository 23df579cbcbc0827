/*
 * Loads the dictionary resource once, when the class initializes, into a single shared char array.
 * Loading reads the classpath file's UTF-8 bytes and strips all whitespace, and getSimpleChinese
 * hands that array to every caller.
 */
package com.calrenor.utils.code.cache.dic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * @Description 字典缓存(常用简体汉字, 从classpath下的dic/simpleChinese.txt加载一次)<br/>
 */
public class DicCache {

    /**
     * This eager singleton runs load in the private constructor, so an IOException surfaces as an
     * initialization error on first use of the class.
     */
    public static final DicCache cache = new DicCache();

    private static final String SIMPLE_CHINESE_DIC = "dic/simpleChinese.txt";

    private char[] simpleChinese;

    private DicCache() {
        simpleChinese = load(SIMPLE_CHINESE_DIC);
    }

    /**
     * 获取常用简体汉字
     * 
     * @return
     */
    public char[] getSimpleChinese() {
        // Returns the shared array itself, so a caller that writes into it changes it for every
        // other caller.
        return simpleChinese;
    }

    /**
     * 读取UTF-8字典文件, 去掉空白字符
     * 
     * @param file
     * @return
     */
    private static char[] load(String file) {
        try (InputStream in = DicCache.class.getClassLoader().getResourceAsStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            // The whole buffer is decoded at once, so multi-byte characters split across 4096-byte
            // chunks stay intact; \s drops the separators between characters.
            return new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("\\s", "").toCharArray();
        } catch (IOException e) {
            throw new IllegalStateException("when load " + file, e);
        }
    }

}
