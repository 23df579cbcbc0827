/*
 * Serves a newly generated image security code on each GET or POST. It stores the expected value
 * in the HTTP session and writes the image to the response. Init parameters decide whether
 * ImageConfig forces randomness and whether each session gets a try counter and a timeout.
 */
package com.calrenor.utils.code.servlet;

import com.calrenor.utils.code.Constants;
import com.calrenor.utils.code.ImageSecurityCode;
import com.calrenor.utils.code.generator.ImageCodeGenerator;
import com.calrenor.utils.code.generator.ImageConfig;

import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SecurityCodeServlet extends HttpServlet
{

	private static final long serialVersionUID = -6741214295114919851L;

	private boolean tryTimeLimit = false;

	private int tryLimit = Constants.SECURITY_CODE_DEFAULT_RETRY_TIMES;

	private int timeLimit = 1800;

	@Override
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		String forceRandomStr = config.getInitParameter("forceRandom");
		String tryTimeLimitS = config.getInitParameter("tryTimeLimit");
		String tryLimitS = config.getInitParameter("tryLimit");
		String timeLimitS = config.getInitParameter("timeLimit");
		// Boolean.valueOf gives false for a missing parameter or for anything other than "true" in
		// any case, so limits stay off by default.
		if (Boolean.valueOf(tryTimeLimitS))
		{
			tryTimeLimit = true;
			try
			{
				// If a number is malformed, its field keeps its default. tryLimit can still be
				// updated when only timeLimit fails.
				tryLimit = Integer.parseInt(tryLimitS);
				timeLimit = Integer.parseInt(timeLimitS);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		// A missing forceRandom means true; any present value other than "true" means false.
		if (forceRandomStr != null)
		{
			ImageConfig.setForceRandom(Boolean.valueOf(forceRandomStr));
		}
		else
		{
			ImageConfig.setForceRandom(true);
		}

	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		doPost(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		ImageSecurityCode code = ImageCodeGenerator.generator();
		// Overwrites any value left by an earlier image in the same session.
		req.getSession().setAttribute(Constants.SECURITY_CODE_SESSION_KEY, code.getValue());
		if (tryTimeLimit)
		{
			// The counter is set only once per session, so requesting new images does not reset
			// it. With tryLimit 5 it starts as "0-5".
			if (req.getSession().getAttribute(Constants.SECURITY_CODE_TRY_TIMES_SESSION_KEY) == null)
			{
				HttpSession session = req.getSession(true);
				session.setAttribute(Constants.SECURITY_CODE_TRY_TIMES_SESSION_KEY, "0-" + tryLimit);
				// The interval is in seconds, so the 1800 default lets the session idle for 30
				// minutes.
				session.setMaxInactiveInterval(timeLimit);
			}
		}

		resp.setContentType("image/png;charset=UTF-8");
		resp.setHeader("Cache-Control", "no-cache,must-revalidate");
		ServletOutputStream sos = resp.getOutputStream();
		ImageIO.write(code.getImage(), ImageConfig.getImgSuffix(), sos);
		sos.flush();
	}

}
