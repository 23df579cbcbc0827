/*
 * Builds a text code from two images: a square grid of distorted characters as the question, and a
 * strip of distorted characters as the answer. Settings come from TextConfig, and
 * SecurityCodeUtils supplies the random characters and the shared Random used for distortions and
 * distractors. Each character is drawn on its own unit-sized tile, filtered, then pasted into the
 * larger image, so distortion never crosses cells. The constructor fills the static configuration
 * and distractor font, so an instance must exist before genSecurityCode, and each new instance
 * resets them for all instances.
 */
package com.calrenor.utils.code.generator;

import com.calrenor.utils.code.SecurityCodeUtils;
import com.calrenor.utils.code.TextSecurityCode;
import com.calrenor.utils.code.cache.dic.DicCache;
import com.jhlabs.image.PinchFilter;
import com.jhlabs.image.TwirlFilter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextCodeGenerator {
	private static final Logger logger = LoggerFactory.getLogger(TextCodeGenerator.class);
	/**
	 * Shared by every instance and by the static drawing helpers; set by the constructor.
	 */
	private static TextConfig conf = null;
	/**
	 * An index is chosen with nextInt(3), so this array must hold at least three colours.
	 */
	private static final Color[] distractorsColor = new Color[]{Color.CYAN,Color.YELLOW,Color.LIGHT_GRAY};
	private static Font distractorsFont = null;
	
	public TextCodeGenerator(){
		conf = TextConfig.getConf();
		distractorsFont = new Font(conf.getFontName(),conf.getFontStyle(), 25);
	}
	public TextSecurityCode genSecurityCode() {
		char[] question;
		// The grid needs matrixSize squared characters, for example 16 for a 4x4 grid. They come
		// either from the cached simple-Chinese list or from the generator without a dictionary.
		if (conf.isSimpleChinese()) {
			question = SecurityCodeUtils.genRandomCharArray(
					DicCache.cache.getSimpleChinese(), conf.getMatrixSize()
							* conf.getMatrixSize());
		} else {
			question = SecurityCodeUtils.genRandomCharArray(conf
					.getMatrixSize() * conf.getMatrixSize());
		}
		// The question array is passed as the character source for the answer, as the dictionary
		// is passed above.
		char[] answer = SecurityCodeUtils.genRandomCharArray(question,
				conf.getAnswerSize());
		logger.debug("Q:" + new String(question));
		TextSecurityCode code = new TextSecurityCode();
		code.setAnswer(answer);
		code.setQuestion(question);
		code.setQuestionImg(genTextMatrix(question));
		code.setAnswerImg(genTextTable(answer));
		code.setConf(conf);
		return code;
	}

	/**
	 * The strip is one unit wide per character: with unitSize 40 and four characters it is 160x40.
	 * Each character tile gets its own twirl and pinch before being copied in.
	 */
	private static BufferedImage genTextTable(char[] charArray) {
		BufferedImage bi = new BufferedImage(conf.getUnitSize()*charArray.length,
				conf.getUnitSize(), conf.getImgType());
		Graphics g = bi.getGraphics();
		// 背景框
		g.setColor(conf.getBgColor());
		g.fillRect(0, 0, conf.getWidth(), conf.getHeight());

		BufferedImage unit = null;
		Graphics ug = null;
		Font f = new Font(conf.getFontName(), conf.getFontStyle(),
				conf.getFontSize());
		int padding = (conf.getUnitSize() - conf.getUnitSize()) / 2;
		// 画字
		for (int i = 0; i < charArray.length; i++) {
			unit = new BufferedImage(conf.getUnitSize(), conf.getUnitSize(),
					conf.getImgType());
			ug = unit.getGraphics();
			// 背景
			ug.setColor(conf.getBgColor());
			ug.fillRect(0, 0, conf.getUnitSize(), conf.getUnitSize());
			// 文字
			ug.setColor(conf.getFontColor());
			ug.setFont(f);
			ug.drawChars(new char[] { charArray[i] }, 0, 1, padding, padding
					+ conf.getFontSize());// 基线
			// The tile is filtered into a new image, so the tile's graphics can be disposed right
			// after the copy.
			g.drawImage(filterAnswerUnit(unit,SecurityCodeUtils.random), padding + i * conf.getUnitSize(),
					0, conf.getUnitSize(), conf.getUnitSize(), conf.getBgColor(), null);
			ug.dispose();
			unit.flush();
		}

		if (conf.isShowDistractors()) {
			g.setFont(distractorsFont);
			for (int i = 0; i < conf.getDistractorsNum(); i++) {
				g.setColor(distractorsColor[SecurityCodeUtils.random
						.nextInt(3)]);
				// (char)(Math.random()*26+97) gives a lowercase letter from a to z, placed at a
				// random point inside the strip in one of the three distractor colours.
				g.drawChars(
						new char[] { (char) (Math.random() * 26 + 97) }, 0, 1,
						SecurityCodeUtils.random.nextInt(bi.getWidth()),
						SecurityCodeUtils.random.nextInt(bi.getHeight()));
			}
		}

		if (conf.isShowBorder()) {
			// 边框
			g.setColor(conf.getBorderColor());
			g.drawRect(0, 0, bi.getWidth() - 1, bi.getHeight() - 1);
		}

		g.dispose();
		bi.flush();
		return bi;
	}

	/**
	 * Characters are laid out row by row as k runs over the array, so the array must hold at least
	 * matrixSize squared characters.
	 */
	private static BufferedImage genTextMatrix(char[] charArray) {
		BufferedImage bi = new BufferedImage(conf.getWidth(),
				conf.getHeight(), conf.getImgType());
		Graphics g = bi.getGraphics();
		// 背景框
		g.setColor(conf.getBgColor());
		g.fillRect(0, 0, conf.getWidth(), conf.getHeight());

		BufferedImage unit = null;
		Graphics ug = null;
		Font f = new Font(conf.getFontName(), conf.getFontStyle(),
				conf.getFontSize());
		// Centres the glyph in its tile: unitSize 40 and fontSize 20 give padding 10 and a
		// baseline at y 30.
		int padding = (conf.getUnitSize() - conf.getFontSize()) / 2;
		int k = 0;
		// 画字
		for (int j = 0; j < conf.getMatrixSize(); j++) {
			for (int i = 0; i < conf.getMatrixSize(); i++) {
				unit = new BufferedImage(conf.getUnitSize(),
						conf.getUnitSize(), conf.getImgType());
				ug = unit.getGraphics();
				// 背景
				ug.setColor(conf.getBgColor());
				ug.fillRect(0, 0, conf.getUnitSize(), conf.getUnitSize());
				// 文字
				ug.setColor(conf.getFontColor());
				ug.setFont(f);
				ug.drawChars(new char[] { charArray[k] }, 0, 1, padding,
						padding + conf.getFontSize());// 基线
				// Cell offsets are shifted one pixel past the border. With unitSize 40 in a 3x3
				// grid, k=5 is row 1, column 2, pasted at (81,41).
				g.drawImage(filterQuestionUnit(unit,SecurityCodeUtils.random), 1 + i * conf.getUnitSize(), 1 + j
						* conf.getUnitSize(), conf.getUnitSize(),
						conf.getUnitSize(), conf.getBgColor(), null);
				k++;
				ug.dispose();
				unit.flush();
			}
		}
		if (conf.isShowBorder()) {
			// 边框
			g.setColor(conf.getBorderColor());
			g.drawRect(0, 0, conf.getWidth() - 1, conf.getHeight() - 1);
			// Lines fall on multiples of unitSize, horizontal at y=j*unitSize and vertical at
			// x=j*unitSize, marking the cell edges.
			for (int j = 0; j < conf.getMatrixSize(); j++) {
				for (int i = 0; i < conf.getMatrixSize(); i++) {
					// 横线
					g.drawLine(i * conf.getUnitSize(),
							j * conf.getUnitSize(), conf.getWidth(),
							j * conf.getUnitSize());
					// 竖线
					g.drawLine(j * conf.getUnitSize(),
							i * conf.getUnitSize(), j * conf.getUnitSize(),
							conf.getHeight());
				}
			}

		}

		g.dispose();
		bi.flush();
		return bi;
	}

	/**
	 * Always distorts: a twirl with angle in [-1, 1) radians and radius 70, then a light pinch of
	 * 0.1 whose angle is +0.5 or -0.5.
	 */
	private static BufferedImage filterAnswerUnit(BufferedImage image, Random random){
		BufferedImage temp = new BufferedImage(image.getWidth(),image.getHeight(),image.getType());
		TwirlFilter tf = new TwirlFilter();
		tf.setAngle(random.nextBoolean()?random.nextFloat():random.nextFloat()-1);
		tf.setRadius(70);
		tf.filter(image, temp);
		image = temp;
		PinchFilter pf = new PinchFilter();
		pf.setAmount(0.1f);
		pf.setAngle(random.nextBoolean()?0.5f:-0.5f);
		pf.filter(image, temp);
		temp.flush();
		return temp;
	}
	
	/**
	 * Question tiles are twirled only when shape is enabled. The 0.2 pinch always runs, with a
	 * random angle of plus or minus 0.6 only in shape mode; otherwise it reads the plain tile into
	 * temp.
	 */
	private static BufferedImage filterQuestionUnit(BufferedImage image, Random random){
		BufferedImage temp = new BufferedImage(image.getWidth(),image.getHeight(),image.getType());
		//旋转
		if(conf.isShape()){
			TwirlFilter tf = new TwirlFilter();
			tf.setAngle(random.nextBoolean()?random.nextFloat():random.nextFloat()-1);
			tf.setRadius(70);
			tf.filter(image, temp);
			image = temp;
		}
	
		//凸起
		PinchFilter pf = new PinchFilter();
		pf.setAmount(0.2f);
		if(conf.isShape()){
			pf.setAngle(random.nextBoolean()?0.6f:-0.6f);
		}
		pf.filter(image, temp);
		temp.flush();
		return temp;
	}
}
