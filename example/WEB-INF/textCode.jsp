<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>文字验证码</title></head>
<body>
	<p>请依次点击: <img src="${code.base64AnswerImg}"></p>
	<div style="position:relative">
		<img src="${code.base64QuestionImg}">
		<c:forEach items="${code.unitList}" var="u" varStatus="s">
			<a class="unit" style="position:absolute;left:${u.x}px;top:${u.y}px;width:${u.w}px;height:${u.h}px"
				onclick="answer.zn.value+='${u.value}';answer.num.value+='${s.index}'"></a>
		</c:forEach>
	</div>
	<form name="answer" action="check.jsp" method="post">
		文字: <input name="zn"> 或编号: <input name="num"> <input type="submit" value="提交">
	</form>
</body>
</html>
