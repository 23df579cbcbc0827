/*
 * Holds the process-wide settings and picture cache for the picture code, loaded once in the
 * static initializer from config.properties on the classpath. Each setting keeps its built-in
 * default unless its key is present. Pictures are read from the classpath under img/. When random
 * distortion is off, each picture is distorted once with fixed water and twirl settings at load
 * time, and switching the flag reloads the whole cache. cache, names and values are parallel
 * arrays of length size.
 */
package com.calrenor.utils.code.generator;

import com.jhlabs.image.TwirlFilter;
import com.jhlabs.image.WaterFilter;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.imageio.ImageIO;

public abstract class ImageConfig {
	
	private static String DEFAULT_CONFIG = "config.properties";
	private static Properties prop = null;
	private static CachedImage[] cache = null;
	private static int size = 0;
	private static String[] names = null;
	private static String[] values = null;
	private static int imgType = BufferedImage.TYPE_INT_RGB;
	private static boolean showTips = true;
	private static boolean forceRandom = true;
	/**
	 * Canvas width and height, overwritten in place by img.size.
	 */
	private static int[] imgSize = new int[]{200,200};
	private static Color tipsColor = Color.YELLOW;
	private static Color bgColor = Color.WHITE;
	private static Font tipsFont = null;
	private static String imgSuffix = "png";
	private static WaterFilter waterFilter = new WaterFilter();
	private static TwirlFilter twirlFilter = new TwirlFilter();
	
	static{
		prop = new Properties();
		try (InputStream in = ImageConfig.class.getClassLoader().getResourceAsStream(DEFAULT_CONFIG)) {
			prop.load(in);
			// 初始化默认图片过滤器参数
			waterFilter.setAmplitude(10f);
			waterFilter.setWavelength(0.5f);
			twirlFilter.setAngle(-0.8f);
			twirlFilter.setRadius(100);
			//初始化属性
			initProp();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public static boolean isShowTips() {
		return showTips;
	}

	public static boolean isForceRandom(){
		return forceRandom;
	}
	
	public static void setForceRandom(boolean value){
		// Reloading only on a real change avoids re-reading every picture.
		if(forceRandom == value){
			return;
		}
		forceRandom = value;
		// 图片已按旧标志读入, 标志改变时重新读入以便关闭随机时使用固定扭曲
		for(int i=0;i<size;i++){
			cache[i] = loadImage(names[i],values[i]);
		}
	}
	
	public static Color getTipsColor() {
		return tipsColor;
	}

	public static Color getBgColor() {
		return bgColor;
	}

	public static Font getTipsFont() {
		return tipsFont;
	}

	public static int getImgW() {
		return imgSize[0];
	}

	public static int getImgH() {
		return imgSize[1];
	}

	public static int getImgType() {
		return imgType;
	}

	public static CachedImage[] getImages() {
		return cache;
	}

	public static String[] getNames() {
		return names;
	}
	
	public static String[] getValues(){
		return values;
	}

	public static String getImgSuffix(){
		return imgSuffix;
	}
	
	public static int getSize(){
		return size;
	}
	
	private static void initProp(){
		if(prop.containsKey("img.suffix")){
			imgSuffix = prop.getProperty("img.suffix", imgSuffix);
		}
		if(prop.containsKey("img.type")){
			// img.type is a BufferedImage type constant; 1 is TYPE_INT_RGB.
			imgType = Integer.parseInt(prop.getProperty("img.type", "1"));
		}
		if(prop.containsKey("img.bgColor")){
			// Colours are hex RGB with no prefix; for example, FF0000 gives red.
			bgColor = new Color(Integer.parseInt(prop.getProperty("img.bgColor", "FFFFFF"),16));
		}
		if(prop.containsKey("img.tipsFontColor")){
			tipsColor = new Color(Integer.parseInt(prop.getProperty("img.tipsFontColor", "000000"),16));
		}
		String font = prop.getProperty("img.tipsFont");
		// The font is always rebuilt, in plain style. Its name comes from img.tipsFont or the
		// fixed default, and its size from img.tipsFontSize or 15.
		int fontSize = Integer.parseInt(prop.getProperty("img.tipsFontSize", "15"));
		tipsFont = new Font(font==null?"楷体":font,Font.PLAIN,fontSize);
		if(prop.containsKey("img.size")){
			// The format is width X height with a capital X; for example, 300X200 gives width 300
			// and height 200.
			String[] size = prop.getProperty("img.size", "300X300").split("X");
			imgSize[0] = Integer.parseInt(size[0]);
			imgSize[1] = Integer.parseInt(size[1]);
		}
		if(prop.containsKey("img.showTips")){
			showTips = Boolean.parseBoolean(prop.getProperty("img.showTips", "true"));
		}
		
		if(prop.containsKey("img.cache.data")){
			String[] items,item;
			String data = prop.getProperty("img.cache.data");
			// Entries are file:caption pairs separated by semicolons. For example,
			// a.png:Apple;b.png:Ball gives two cached pictures, names [a.png, b.png] and values
			// [Apple, Ball].
			items = data.split(";");
			cache = new CachedImage[items.length];
			names = new String[items.length];
			values = new String[items.length];
			size = items.length;
			for(int i=0;i<items.length;i++){
				item = items[i].split(":");
				cache[i] = loadImage(item[0],item[1]);
				names[i] = item[0];
				values[i] = item[1];
			}
		}
	}
	
	private static CachedImage loadImage(String file,String value){
		try {
			BufferedImage img = ImageIO.read(ImageConfig.class.getClassLoader().getResource("img/"+file));
			// Random mode keeps the raw picture, since ImageCodeGenerator distorts a copy on each
			// call.
			if(forceRandom){
				return new CachedImage(file, value, img.getWidth(),img.getHeight(),img);
			}
			
			// On the fixed path, the same water and twirl settings are applied every time, so all
			// codes reuse one distorted version.
			BufferedImage temp = new BufferedImage(img.getWidth(), img.getHeight(), img.getType());
			// 波纹( 使用 定义好的参数)
			waterFilter.filter(img, temp);
			img = temp;
			// 扭转( 使用 定义好的参数)
			twirlFilter.filter(img, temp);
			return new CachedImage(file, value, temp.getWidth(),temp.getHeight(),temp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed read leaves a null entry in the cache.
		return null;
	}
	
	public static int getImgWidth(){
		// Reads straight from the properties, unlike getImgW. A missing key makes Integer.valueOf
		// throw NumberFormatException.
		return Integer.valueOf(prop.getProperty("img.width"));
	}
	
	public static int getImgHeight(){
		return Integer.valueOf(prop.getProperty("img.height"));
	}
}
