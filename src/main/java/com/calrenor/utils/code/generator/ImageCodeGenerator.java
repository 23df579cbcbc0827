/*
 * Builds a four-choice picture code: one configured picture is drawn in the centre of a fresh
 * canvas, and four captions labelled A to D are written in its corners, only one of which names
 * that picture. Sizes, colours, fonts and the picture cache all come from ImageConfig's static
 * state, which is loaded when this class first reads the tips font. The returned code holds the
 * letter of the matching caption together with the rendered image.
 */
package com.calrenor.utils.code.generator;

import com.calrenor.utils.code.ImageSecurityCode;
import com.jhlabs.image.PinchFilter;
import com.jhlabs.image.TwirlFilter;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 图形验证码生成器核心类
 */
public class ImageCodeGenerator {
	
	/**
	 * Maps the position of the correct option (0 to 3) to the letter drawn before its caption, so
	 * the stored answer matches the label the user sees.
	 */
	private static final Map<Integer,String> mapping = new HashMap<Integer, String>(4,1);
	static{
		mapping.put(0, "A");
		mapping.put(1, "B");
		mapping.put(2, "C");
		mapping.put(3, "D");
	}
	private static final int BORDER = 0;// 背景色矩形的边框留白
	private static final int PADDING=10;// 第一个字的x坐标
	private static final int FONTSIZE = ImageConfig.getTipsFont().getSize();
	/**
	 * Caption baselines for A, B, C and D are top-left, top-right, bottom-left and bottom-right.
	 * With a 200x200 canvas and a 15-point font they are (10,25), (80,25), (10,190) and (80,190).
	 */
	private static final int[][] FONTPOINT = new int[][]{// 选项/提示信息坐标
		{PADDING,PADDING+FONTSIZE},{PADDING+70,PADDING+FONTSIZE},
        {PADDING,ImageConfig.getImgH()-PADDING-BORDER},{PADDING+70,ImageConfig.getImgH()-PADDING-BORDER}
	};
	
	public static ImageSecurityCode generator(){
		// 生成答案和选项
		Random random = new Random();
		Set<Integer> answerSet = new HashSet<Integer>();
		// Needs at least four configured pictures; with fewer, the set can never reach four
		// entries and the loop does not end. The set keeps the four options distinct.
		while(answerSet.size()<4){
			answerSet.add(random.nextInt(ImageConfig.getSize()));
		}
		
		Integer[] answerArray = answerSet.toArray(new Integer[0]);
		
		// The correct option is one of the four distinct indices, so exactly one caption names the
		// centre picture.
		int answerIndex = random.nextInt(4);
		Integer answer = answerArray[answerIndex];
		// 生成图片
		BufferedImage bi = new BufferedImage(ImageConfig.getImgW(), ImageConfig.getImgH(), ImageConfig.getImgType());
		Graphics g = bi.getGraphics();
		g.setColor(ImageConfig.getBgColor());
		g.fillRoundRect(0, 0, ImageConfig.getImgW()-BORDER, ImageConfig.getImgH()-BORDER,0, 0);
		g.setColor(ImageConfig.getTipsColor());
		g.setFont(ImageConfig.getTipsFont());
		g.drawString("A:"+ImageConfig.getValues()[answerArray[0]], FONTPOINT[0][0], FONTPOINT[0][1]);
		g.drawString("B:"+ImageConfig.getValues()[answerArray[1]], FONTPOINT[1][0], FONTPOINT[1][1]);
		g.drawString("C:"+ImageConfig.getValues()[answerArray[2]], FONTPOINT[2][0], FONTPOINT[2][1]);
		g.drawString("D:"+ImageConfig.getValues()[answerArray[3]], FONTPOINT[3][0], FONTPOINT[3][1]);
		// Caption text and picture share one index: values[answer] describes cache[answer].
		CachedImage img = ImageConfig.getImages()[answer];
		BufferedImage image = img.getImage();
		//图片数据
		if(ImageConfig.isForceRandom()){
			// Distortion here is random on each call. When it is disabled, the cached picture was
			// already distorted once at load time.
			image = filter(image,random);
		}
		
		int[] pixels = new int[image.getWidth()*image.getHeight()];
		pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
		// Centres the picture: on a 200x200 canvas, a 100x100 picture starts at (50,50). The
		// filtered copy keeps the picture's own width and height, so the pixel array fits
		// img.getW() by img.getH().
		bi.setRGB((ImageConfig.getImgW()-img.getW())/2, (ImageConfig.getImgH()-img.getH())/2, img.getW(), img.getH(), pixels, 0, img.getW());
		//释放资源
		g.dispose();
	
		//返回
		return new ImageSecurityCode(mapping.get(answerIndex),bi);
	}
	
	
	/**
	 * Writes into a new image, so the cached source picture is left as it was. The twirl angle
	 * falls in [-1, 1) radians with a 60-pixel radius, and the pinch amount falls in [-0.5, 0.5).
	 */
	private static BufferedImage filter(BufferedImage image,Random random){
		BufferedImage temp = new BufferedImage(image.getWidth(), image.getHeight(), ImageConfig.getImgType());
		// 扭转 (使用 带有随机角度值的扭转)
		TwirlFilter twirlFilter = new TwirlFilter();
		twirlFilter.setAngle(random.nextBoolean()?random.nextFloat():random.nextFloat()-1);
		twirlFilter.setRadius(60);
		twirlFilter.filter(image, temp);
		image = temp;

		// 凸起
		PinchFilter pinchFilter = new PinchFilter();
		pinchFilter.setAmount(random.nextFloat()-0.5f);
		pinchFilter.filter(image, temp);
		
		return temp;
	}
	
}
