/*
 * Drives SecurityCodeServlet through mock servlet objects to test the image-code flow. Serving
 * writes a 200×200 PNG and stores a letter from A to D in the session, and
 * SecurityCodeUtils.isValidImgCode then checks an answer against it. Each test builds its servlet
 * from its own init parameters and reuses one session across serve and check calls. The tests
 * cover case-insensitive matching, clearing of the stored letter, and the optional try limit.
 */
package com.calrenor.utils.code.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calrenor.utils.code.Constants;
import com.calrenor.utils.code.SecurityCodeUtils;
import com.calrenor.utils.code.exception.TryManyTimesException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.UnknownFormatConversionException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

public class SecurityCodeServletTest
{

	/**
	 * Init params arrive as alternating names and values, so the count must be even, since
	 * initParams[i + 1] is read for each name.
	 */
	private static SecurityCodeServlet servlet(String... initParams) throws Exception
	{
		MockServletConfig config = new MockServletConfig();
		for (int i = 0; i < initParams.length; i += 2)
		{
			config.addInitParameter(initParams[i], initParams[i + 1]);
		}
		SecurityCodeServlet servlet = new SecurityCodeServlet();
		servlet.init(config);
		return servlet;
	}

	/**
	 * Each check needs a new request, and the shared session is what links it to the code served
	 * earlier.
	 */
	private static MockHttpServletRequest request(MockHttpSession session)
	{
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/securityCode");
		req.setSession(session);
		return req;
	}

	/**
	 * Serves a fresh image code in the session; returns its letter.
	 */
	private static String serve(SecurityCodeServlet servlet, MockHttpSession session, MockHttpServletResponse resp) throws Exception
	{
		servlet.service(request(session), resp);
		return (String) session.getAttribute(Constants.SECURITY_CODE_SESSION_KEY);
	}

	@Test
	public void servesImageAndChecksAnswer() throws Exception
	{
		MockHttpSession session = new MockHttpSession();
		MockHttpServletResponse resp = new MockHttpServletResponse();
		String letter = serve(servlet(), session, resp);

		assertTrue(resp.getContentType().startsWith("image/png"));
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(resp.getContentAsByteArray()));
		assertEquals(200, image.getWidth());
		assertEquals(200, image.getHeight());
		assertTrue(letter.matches("[A-D]"));

		// The lower-cased letter passes, so the comparison ignores case, and any other letter
		// fails.
		assertTrue(SecurityCodeUtils.isValidImgCode(request(session), letter.toLowerCase()));
		assertFalse(SecurityCodeUtils.isValidImgCode(request(session), "A".equals(letter) ? "B" : "A"));
		// After these checks the stored letter is gone, so a served code cannot be checked again.
		assertNull(session.getAttribute(Constants.SECURITY_CODE_SESSION_KEY));
		// With no letter stored, a blank answer ends in NullPointerException rather than false.
		assertThrows(NullPointerException.class, () -> SecurityCodeUtils.isValidImgCode(request(session), " "));
	}

	@Test
	public void tryLimitRefusesOnceReached() throws Exception
	{
		// With tryLimit 2, two wrong checks are allowed, and the third check is refused with
		// TryManyTimesException even though it gives the correct letter.
		SecurityCodeServlet servlet = servlet("tryTimeLimit", "true", "tryLimit", "2", "timeLimit", "1800");
		MockHttpSession session = new MockHttpSession();
		for (int i = 0; i < 2; i++)
		{
			serve(servlet, session, new MockHttpServletResponse());
			assertFalse(SecurityCodeUtils.isValidImgCode(request(session), "X"));
		}
		String letter = serve(servlet, session, new MockHttpServletResponse());
		assertThrows(TryManyTimesException.class, () -> SecurityCodeUtils.isValidImgCode(request(session), letter));

		// A try-counter value of "x-2" that the check cannot read as expected makes it throw
		// UnknownFormatConversionException instead of counting.
		session.setAttribute(Constants.SECURITY_CODE_TRY_TIMES_SESSION_KEY, "x-2");
		assertThrows(UnknownFormatConversionException.class, () -> SecurityCodeUtils.isValidImgCode(request(session), letter));
	}

	@Test
	public void withoutTryLimitNeverRefuses() throws Exception
	{
		SecurityCodeServlet servlet = servlet();
		MockHttpSession session = new MockHttpSession();
		// Four wrong answers, more than the limit in the previous test, still leave the fifth
		// correct answer accepted when no try limit is configured.
		for (int i = 0; i < 4; i++)
		{
			serve(servlet, session, new MockHttpServletResponse());
			assertFalse(SecurityCodeUtils.isValidImgCode(request(session), "X"));
		}
		String letter = serve(servlet, session, new MockHttpServletResponse());
		assertTrue(SecurityCodeUtils.isValidImgCode(request(session), letter));
	}

}
