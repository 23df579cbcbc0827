/*
 * Holder with getters only that pairs a loaded picture with its file name, the caption shown for
 * it, and its width and height. ImageConfig builds one per configured entry, and
 * ImageCodeGenerator reads the picture and its size to centre it on the canvas.
 */
package com.calrenor.utils.code.generator;

import java.awt.image.BufferedImage;

class CachedImage{
	private String name;
	private String value;
	private int w;
	private int h;
	private BufferedImage image;
	
	public CachedImage(String name,String value,int w,int h,BufferedImage image){
		this.name = name;
		this.value = value;
		this.w = w;
		this.h = h;
		this.image = image;
	}

	public String getName() {
		return name;
	}
	
	public String getValue() {
		return value;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public BufferedImage getImage() {
		return image;
	}

	@Override
	public String toString() {
		return "CachedImage [name=" + name + ", value=" + value + ", w=" + w
				+ ", h=" + h + "]";
	}
}
