/*
 * Holds one text-captcha cell: four int fields and the character it shows, set by the constructor
 * in argument order and returned unchanged by the getters.
 */
package com.calrenor.utils.code;

/**
 * @Description 文字验证码单元格(位置、大小和文字)
 */
public class Unit {
    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * In a generated code, the k-th unit's value equals the k-th question character, as the text
     * servlet test asserts.
     */
    private char value;

    public Unit(int x, int y, int w, int h, char value) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.value = value;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public char getValue() {
        return value;
    }

}
