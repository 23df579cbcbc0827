/*
 * Pairs an image captcha's answer value with its BufferedImage; the constructor sets both, and the
 * getters return those same references.
 */
package com.calrenor.utils.code;

import java.awt.image.BufferedImage;

/**
 * @Description 图片验证码(答案选项和图片)
 */
public class ImageSecurityCode {
    private String value;
    private BufferedImage image;

    public ImageSecurityCode(String value, BufferedImage image) {
        this.value = value;
        this.image = image;
    }

    public String getValue() {
        return value;
    }

    public BufferedImage getImage() {
        return image;
    }

}
