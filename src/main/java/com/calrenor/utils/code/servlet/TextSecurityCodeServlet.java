/*
 * Generates a text-grid security code for each request and keeps its answer characters and cell
 * numbers in the session. It then either returns both images and the grid sizes as JSON or
 * forwards to the configured template. The generator, the shared TextConfig and a local cache are
 * built once in init and reused by every request.
 */
package com.calrenor.utils.code.servlet;

import com.calrenor.utils.code.Constants;
import com.calrenor.utils.code.TextSecurityCode;
import com.calrenor.utils.code.cache.Cache;
import com.calrenor.utils.code.cache.Cacheable;
import com.calrenor.utils.code.cache.LocalMemaryCache;
import com.calrenor.utils.code.generator.TextCodeGenerator;
import com.calrenor.utils.code.generator.TextConfig;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TextSecurityCodeServlet extends HttpServlet
{

	private static final long serialVersionUID = -6741214295114919851L;

	private Cache<Cacheable<?>> retryCache = null;

	private TextCodeGenerator generator = null;

	private TextConfig conf = null;

	@Override
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		retryCache = new LocalMemaryCache();
		generator = new TextCodeGenerator();
		conf = TextConfig.getConf();
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		doPost(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		TextSecurityCode code = generator.genSecurityCode();

		// Exposed to the view that the else branch forwards to.
		req.setAttribute("code", code);
		req.setAttribute("conf", conf);

		// set session
		req.getSession().setAttribute(Constants.SECURITY_CODE_SESSION_KEY, new String(code.getAnswer()));
		int[] num = code.getAnswerNum();
		StringBuilder sb = new StringBuilder();
		// Numbers are joined with no separator, so {3, 0, 7, 1} becomes "3071".
		for (int i = 0; i < num.length; i++)
		{
			sb.append(num[i]);
		}
		req.getSession().setAttribute(Constants.SECURITY_CODE_NUM_SESSION_KEY, sb.toString());
		// Any URI ending in "json" selects the JSON reply; every other path is forwarded to the
		// template.
		if (req.getRequestURI().endsWith("json"))
		{
			resp.setContentType("application/json;charset=UTF-8");
			resp.setHeader("Cache-Control", "no-cache,must-revalidate");
			ServletOutputStream sos = resp.getOutputStream();
			StringBuilder output=new StringBuilder("{");
			output.append("\"matrixSize\":").append(conf.getMatrixSize()).append(",");
			output.append("\"unitSize\":").append(conf.getUnitSize()).append(",");
			output.append("\"answerSize\":").append(conf.getAnswerSize()).append(",");
			// img1 carries the answer image and img2 the question image, both as Base64 text
			// placed directly inside JSON strings.
			output.append("\"img1\":\"").append(code.getBase64AnswerImg()).append("\",");
			output.append("\"img2\":\"").append(code.getBase64QuestionImg()).append("\"");
			output.append("}");
			sos.write(output.toString().getBytes());
			sos.flush();
		}
		else
		{
			String renderFile = conf.getOutTemplate();
			// Without a text.outTemplate key this is the empty-string field default.
			req.getRequestDispatcher(renderFile).forward(req, resp);
		}
	}

	@Override
	public void destroy()
	{
		super.destroy();
		// The null check covers destroy running when init did not complete.
		if (retryCache != null)
		{
			retryCache.removeAll();
		}
	}

}
