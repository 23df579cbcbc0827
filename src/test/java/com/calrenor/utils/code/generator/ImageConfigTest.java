package com.calrenor.utils.code.generator;

import static org.junit.Assert.assertFalse;

import com.calrenor.utils.code.servlet.SecurityCodeServlet;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;

/**
 * src/test/resources/img/apple.png is half black, half white and stands in for the blank
 * placeholder, so that a distortion changes its pixels.
 */
public class ImageConfigTest {

	@Test
	public void withoutForceRandomPicturesAreDistortedOnce() throws Exception {
		MockServletConfig config = new MockServletConfig();
		config.addInitParameter("forceRandom", "false");
		new SecurityCodeServlet().init(config);
		BufferedImage cached = ImageConfig.getImages()[0].getImage();
		ImageConfig.setForceRandom(true);
		BufferedImage raw = ImageIO.read(getClass().getResource("/img/apple.png"));
		assertFalse(Arrays.equals(raw.getRGB(0, 0, 100, 100, null, 0, 100), cached.getRGB(0, 0, 100, 100, null, 0, 100)));
	}

}
