<%@ page contentType="text/plain; charset=UTF-8" import="com.calrenor.utils.code.SecurityCodeUtils" %><%
	request.setCharacterEncoding("UTF-8");
	String code = request.getParameter("code");
	try {
		out.print(code != null ? SecurityCodeUtils.isValidImgCode(request, code)
				: SecurityCodeUtils.isValidTextCode(request, request.getParameter("zn"), request.getParameter("num")));
	} catch (RuntimeException e) {
		out.print(e.getClass().getSimpleName());
	}
%>
