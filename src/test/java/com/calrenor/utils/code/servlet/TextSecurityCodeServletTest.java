/*
 * Runs TextSecurityCodeServlet with its default config and checks both response modes. A .json URI
 * returns the grid settings and two base64 PNG data URIs, and any other URI forwards to the JSP
 * template. Serving also stores a TextSecurityCode in request attribute "code". It puts the answer
 * characters and their grid positions in the session, and isValidTextCode accepts either form.
 */
package com.calrenor.utils.code.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrenor.utils.code.Constants;
import com.calrenor.utils.code.SecurityCodeUtils;
import com.calrenor.utils.code.TextSecurityCode;
import com.calrenor.utils.code.Unit;
import com.calrenor.utils.code.cache.dic.DicCache;
import com.calrenor.utils.code.generator.TextConfig;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

public class TextSecurityCodeServletTest
{

	private static MockHttpServletRequest request(MockHttpSession session, String uri)
	{
		MockHttpServletRequest req = new MockHttpServletRequest("GET", uri);
		req.setSession(session);
		return req;
	}

	/**
	 * Every call builds and initializes a new servlet, so each response uses the default init
	 * parameters.
	 */
	private static MockHttpServletResponse serve(MockHttpServletRequest req) throws Exception
	{
		TextSecurityCodeServlet servlet = new TextSecurityCodeServlet();
		servlet.init(new MockServletConfig());
		MockHttpServletResponse resp = new MockHttpServletResponse();
		servlet.service(req, resp);
		return resp;
	}

	@Test
	public void jsonServesCodeAndChecksAnswer() throws Exception
	{
		MockHttpSession session = new MockHttpSession();
		MockHttpServletRequest req = request(session, "/textCode.json");
		String json = serve(req).getContentAsString();

		// The defaults give a 3×3 grid, unit size 50 and 4 answer characters, and the JSON keys
		// come in this fixed order.
		assertTrue(json.startsWith("{\"matrixSize\":3,\"unitSize\":50,\"answerSize\":4,\"img1\":\"data:image/png;base64,"));
		assertTrue(json.contains("\"img2\":\"data:image/png;base64,"));
		TextSecurityCode code = (TextSecurityCode) req.getAttribute("code");
		String question = new String(code.getQuestion());
		String dic = new String(DicCache.cache.getSimpleChinese());
		List<Unit> units = code.getUnitList();
		// A 3 × 3 grid gives 9 question characters, each taken from the dictionary and matching
		// its unit at the same index.
		assertEquals(9, question.length());
		assertEquals(9, units.size());
		for (int k = 0; k < 9; k++)
		{
			assertTrue(dic.indexOf(question.charAt(k)) >= 0);
			assertEquals(question.charAt(k), units.get(k).getValue());
		}
		String answer = (String) session.getAttribute(Constants.SECURITY_CODE_SESSION_KEY);
		String num = (String) session.getAttribute(Constants.SECURITY_CODE_NUM_SESSION_KEY);
		assertEquals(4, answer.length());
		assertEquals(4, num.length());
		for (int i = 0; i < 4; i++)
		{
			// num holds one digit per answer character, giving its index in question; for example,
			// num "0472" means the answer is question[0], question[4], question[7], question[2].
			assertEquals(answer.charAt(i), question.charAt(num.charAt(i) - '0'));
		}

		// Two passing checks in a row show that a pass keeps the stored answer, while the failing
		// check that follows leaves both keys null.
		assertTrue(SecurityCodeUtils.isValidTextCode(request(session, "/check"), answer, null));
		assertTrue(SecurityCodeUtils.isValidTextCode(request(session, "/check"), null, num));
		assertFalse(SecurityCodeUtils.isValidTextCode(request(session, "/check"), "错", "0"));
		assertNull(session.getAttribute(Constants.SECURITY_CODE_SESSION_KEY));
		assertNull(session.getAttribute(Constants.SECURITY_CODE_NUM_SESSION_KEY));
		// With both keys cleared, even the literal strings "null" fail.
		assertFalse(SecurityCodeUtils.isValidTextCode(request(session, "/check"), "null", "null"));
	}

	@Test
	public void otherUriForwardsToTemplate() throws Exception
	{
		MockHttpServletRequest req = request(new MockHttpSession(), "/textCode");
		// A URI without .json forwards to the default text.outTemplate path, with the code and the
		// shared TextConfig object set as request attributes.
		assertEquals("/WEB-INF/textCode.jsp", serve(req).getForwardedUrl());
		assertNotNull(req.getAttribute("code"));
		assertSame(TextConfig.getConf(), req.getAttribute("conf"));
		assertEquals("/WEB-INF/textCode.jsp", TextConfig.getDefaultProp().getProperty("text.outTemplate"));
	}

}
