/*
 * Builds one shared configuration for the text security code images, read once from classpath
 * properties resources. The static initializer reaches the private constructor through the nested
 * holder class. The constructor loads the default resource and then the custom resource into one
 * Properties object, so custom keys replace default ones. initProp then copies each key that is
 * present onto a field, and absent keys keep their field defaults. Cell size and font size are
 * derived from the loaded width, height and grid side unless they are given outright.
 */
package com.calrenor.utils.code.generator;

import com.calrenor.utils.code.Constants;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextConfig
{

	private static final Logger logger = LoggerFactory.getLogger(TextConfig.class);

	/**
	 * Reading Holder.conf initializes Holder, which runs the constructor right here: after the
	 * logger above is set, but before the static lines below run.
	 */
	private static TextConfig instance = Holder.conf;

	// No initializer: the constructor, run by the line above, has already set it.
	private static Properties defaultProp;

	/**
	 * This runs after the constructor has already finished, so the constructor sees this field at
	 * its default null.
	 */
	private static Properties customProp = null;

	// 图片宽
	private int width = 150;

	// 图片高
	private int height = 150;

	// 背景颜色
	private Color bgColor = Color.WHITE;

	// 外边框与四周的距离
	private int margen = 10;

	// 是否显示矩形四周的边框
	private boolean showBorder = true;

	// 四周边框的粗细
	private int borderSize = 1;

	// 四周边框的颜色
	private Color borderColor = Color.BLACK;

	// 分割矩阵的边长
	private int matrixSize = 3;

	// 单元格边长
	private int unitSize = width > height ? width / matrixSize : height / matrixSize;

	// 生成图片的类型
	private int imgType = BufferedImage.TYPE_INT_RGB;

	// 字体

	private String fontName = "楷体";

	// 字体颜色
	private Color fontColor = Color.BLUE;

	// 字体样式
	private int fontStyle = Font.BOLD;

	// 字体大小
	private int fontSize = width > height ? (width - matrixSize * 2) / matrixSize : (height - matrixSize * 2) / matrixSize - 5;

	// 结果长度
	private int answerSize = 4;

	// 输出模板
	private String outTemplate = "";

	// 是否显示干扰项
	private boolean showDistractors = true;

	// 干扰项数量 1~N
	private int distractorsNum = 20;

	// 是否生成带规则形状
	private boolean shape = false;

	// 是否简体字
	private boolean simpleChinese = true;

	/**
	 * @return the instance
	 */
	public static TextConfig getConf()
	{
		return instance;
	}

	/**
	 * @return the logger
	 */
	public static Logger getLogger()
	{
		return logger;
	}

	/**
	 * @return the instance
	 */
	public static TextConfig getInstance()
	{
		return instance;
	}

	/**
	 * @return the defaultProp
	 */
	public static Properties getDefaultProp()
	{
		return defaultProp;
	}

	/**
	 * @return the customProp
	 */
	public static Properties getCustomProp()
	{
		return customProp;
	}

	/**
	 * @return the width
	 */
	public int getWidth()
	{
		return width;
	}

	/**
	 * @return the height
	 */
	public int getHeight()
	{
		return height;
	}

	/**
	 * @return the bgColor
	 */
	public Color getBgColor()
	{
		return bgColor;
	}

	/**
	 * @return the margen
	 */
	public int getMargen()
	{
		return margen;
	}

	/**
	 * @return the showBorder
	 */
	public boolean isShowBorder()
	{
		return showBorder;
	}

	/**
	 * @return the borderSize
	 */
	public int getBorderSize()
	{
		return borderSize;
	}

	/**
	 * @return the borderColor
	 */
	public Color getBorderColor()
	{
		return borderColor;
	}

	/**
	 * @return the matrixSize
	 */
	public int getMatrixSize()
	{
		return matrixSize;
	}

	/**
	 * @return the unitSize
	 */
	public int getUnitSize()
	{
		return unitSize;
	}

	/**
	 * @return the imgType
	 */
	public int getImgType()
	{
		return imgType;
	}

	/**
	 * @return the fontName
	 */
	public String getFontName()
	{
		return fontName;
	}

	/**
	 * @return the fontColor
	 */
	public Color getFontColor()
	{
		return fontColor;
	}

	/**
	 * @return the fontStyle
	 */
	public int getFontStyle()
	{
		return fontStyle;
	}

	/**
	 * @return the fontSize
	 */
	public int getFontSize()
	{
		return fontSize;
	}

	/**
	 * @return the answerSize
	 */
	public int getAnswerSize()
	{
		return answerSize;
	}

	/**
	 * @return the outTemplate
	 */
	public String getOutTemplate()
	{
		return outTemplate;
	}

	/**
	 * @return the showDistractors
	 */
	public boolean isShowDistractors()
	{
		return showDistractors;
	}

	/**
	 * @return the distractorsNum
	 */
	public int getDistractorsNum()
	{
		return distractorsNum;
	}

	/**
	 * @return the simpleChinese
	 */
	public boolean isSimpleChinese()
	{
		return simpleChinese;
	}

	/**
	 * @return the shape
	 */
	public boolean isShape()
	{
		return shape;
	}

	/**
	 * Failures while loading or parsing are logged rather than thrown, so construction of the
	 * single instance goes on with whatever values were read.
	 */
	private TextConfig()
	{
		// load default config
		defaultProp = new Properties();
		// getResourceAsStream returns null for a missing resource. Properties.load then throws,
		// and the catch logs a warning.
		try (InputStream in = TextConfig.class.getClassLoader().getResourceAsStream(Constants.DEFAULT_CONFIG))
		{
			defaultProp.load(in);
			logger.debug("DefaultConfig:{}", defaultProp);
		} catch (Exception e)
		{
			logger.warn("when load default config![{}]", e.getMessage());
		}

		// load custom config
		try (InputStream in = ImageConfig.class.getClassLoader().getResourceAsStream(Constants.DEFAULT_CUSTOM_CONFIG))
		{
			// Loads into defaultProp itself, so a key in the custom resource overwrites the same
			// key from the default resource.
			defaultProp.load(in);
			logger.debug("CustomConfig:{}", defaultProp);
		} catch (Exception e)
		{
			logger.warn("when load custom config![{}]", e.getMessage());
		}

		// Entries of customProp, when present, override both resources.
		if (customProp != null && !customProp.isEmpty())
		{
			defaultProp.putAll(customProp);
		}

		logger.debug("EffectiveConfig:{}", defaultProp);
		// A malformed number stops initProp at that key. Fields set before it keep their parsed
		// values, and later ones keep their field defaults.
		try
		{
			initProp();
		} catch (Exception e)
		{
			logger.error("when parse config!", e);
		}
	}

	private void initProp()
	{

		if (defaultProp.containsKey("text.width"))
		{
			this.width = Integer.parseInt(defaultProp.getProperty("text.width", "150"));
		}
		if (defaultProp.containsKey("text.height"))
		{
			this.height = Integer.parseInt(defaultProp.getProperty("text.height", "150"));
		}
		if (defaultProp.containsKey("text.bgColor"))
		{
			// Colors are read as hexadecimal RGB: "FFFFFF" parses to 16777215, which is white. A
			// leading "#" makes parseInt throw.
			this.bgColor = new Color(Integer.parseInt(defaultProp.getProperty("text.bgColor", "FFFFFF"), 16));
		}

		if (defaultProp.containsKey("text.margen"))
		{
			this.margen = Integer.parseInt(defaultProp.getProperty("text.margen", "10"));
		}

		if (defaultProp.containsKey("text.showBorder"))
		{
			this.showBorder = Boolean.parseBoolean(defaultProp.getProperty("text.showBorder", "true"));
		}

		if (defaultProp.containsKey("text.borderSize"))
		{
			this.borderSize = Integer.parseInt(defaultProp.getProperty("text.borderSize", "1"));
		}
		if (defaultProp.containsKey("text.borderColor"))
		{
			this.borderColor = new Color(Integer.parseInt(defaultProp.getProperty("text.borderColor", "000000"), 16));
		}

		if (defaultProp.containsKey("text.matrixSize"))
		{
			// This divides width or height in the derivations below, so a 0 here throws
			// ArithmeticException, which the constructor catches and logs.
			this.matrixSize = Integer.parseInt(defaultProp.getProperty("text.matrixSize", "3"));
		}

		if (defaultProp.containsKey("text.imgType"))
		{
			this.imgType = Integer.parseInt(defaultProp.getProperty("text.imgType", "1"));
		}

		if (defaultProp.containsKey("text.fontName"))
		{
			this.fontName = defaultProp.getProperty("text.fontName", "楷体");
		}
		if (defaultProp.containsKey("text.fontColor"))
		{
			this.fontColor = new Color(Integer.parseInt(defaultProp.getProperty("text.fontColor", "ffff00"), 16));
		}

		if (defaultProp.containsKey("text.fontStyle"))
		{
			this.fontStyle = Integer.parseInt(defaultProp.getProperty("text.fontStyle", "1"));
		}

		if (defaultProp.containsKey("text.answerSize"))
		{
			this.answerSize = Integer.parseInt(defaultProp.getProperty("text.answerSize", "4"));
		}
		if (defaultProp.containsKey("text.outTemplate"))
		{
			this.outTemplate = defaultProp.getProperty("text.outTemplate", "");
		}
		
		if (defaultProp.containsKey("text.showDistractors"))
		{
			this.showDistractors = Boolean.parseBoolean(defaultProp.getProperty("text.showDistractors", "true"));
		}
		if (defaultProp.containsKey("text.distractorsNum"))
		{
			this.distractorsNum = Integer.parseInt(defaultProp.getProperty("text.distractorsNum", "20"));
		}
		// These derivations come last because they need the width, height and matrixSize read
		// above. At declaration they used the 150 and 3 defaults instead.
		if (defaultProp.containsKey("text.unitSize"))
		{
			this.unitSize = Integer.parseInt(defaultProp.getProperty("text.unitSize", "50"));
		}
		else{
			// Uses the larger side. With width 200, height 120 and matrixSize 4, this gives 200 /
			// 4 = 50. With 150 by 150 and 3, width is not greater, so it gives 150 / 3 = 50.
			this.unitSize = width > height ? width / matrixSize : height / matrixSize;
		}

		if (defaultProp.containsKey("text.fontSize"))
		{
			this.fontSize = Integer.parseInt(defaultProp.getProperty("text.fontSize", "50"));
		}
		else
		{
			// The 5 is subtracted only in the height branch. 150 by 150 with matrixSize 3 gives
			// (150 - 6) / 3 - 5 = 43, while 200 by 120 with matrixSize 4 gives (200 - 8) / 4 = 48.
			this.fontSize = width > height ? (width - matrixSize * 2) / matrixSize : (height - matrixSize * 2) / matrixSize - 5;
		}

		if (defaultProp.containsKey("text.simpleChinese"))
		{
			this.simpleChinese = Boolean.parseBoolean(defaultProp.getProperty("text.simpleChinese", "true"));
		}
		if (defaultProp.containsKey("text.shape"))
		{
			this.shape = Boolean.parseBoolean(defaultProp.getProperty("text.shape", "false"));
		}
		
	}

	@Override
	public String toString()
	{
		// Covers fields through outTemplate; showDistractors, distractorsNum, shape and
		// simpleChinese are not printed.
		return "TextConfig [width=" + width + ", height=" + height + ", bgColor=" + bgColor + ", margen=" + margen + ", showBorder=" + showBorder + ", borderSize=" + borderSize + ", borderColor=" + borderColor + ", matrixSize=" + matrixSize + ", unitSize=" + unitSize + ", imgType=" + imgType + ", fontName=" + fontName + ", fontColor=" + fontColor + ", fontStyle=" + fontStyle + ", fontSize=" + fontSize + ", answerSize=" + answerSize + ", outTemplate=" + outTemplate + "]";
	}

	/**
	 * conf is created when Holder is first initialized, which the JVM does once, under its
	 * class-initialization lock.
	 */
	private static class Holder
	{
		private static TextConfig conf = new TextConfig();
	}

	/**
	 * Prints the effective configuration, so the properties resources can be checked without a
	 * servlet container.
	 */
	public static void main(String[] args)
	{
		System.out.println(getConf());
	}

}
