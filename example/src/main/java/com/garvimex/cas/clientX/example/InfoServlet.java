package com.garvimex.cas.clientX.example;

import com.alibaba.fastjson.JSON;
import com.garvimex.cas.clientX.ehcache.UserContext;
import com.garvimex.cas.clientX.strategy.UserInfoRetrieved;
import com.garvimex.cas.clientX.util.ApplicationContext;
import com.garvimex.cas.clientX.util.Constant;
import com.garvimex.cas.clientX.util.RetrievedImpl;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Prints, as plain text, what cas-clientX gives the application in this request.
 */
public class InfoServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		resp.setContentType("text/plain;charset=UTF-8");
		PrintWriter out = resp.getWriter();
		Throwable refusal = (Throwable) req.getAttribute(RequestDispatcher.ERROR_EXCEPTION);
		if (refusal != null) {
			out.println(refusal.getMessage());
			return;
		}
		Object name = UserContext.get(Constant.CURRENT_USERNAME);
		out.println(Constant.CURRENT_USERNAME + ": " + name);
		UserInfoRetrieved info = RetrievedImpl.getUserInfoRetriveImpl();
		out.println("users, modules, groups, roles, orgs: " + JSON.toJSONString(info.getUserBaseInfo()));
		out.println("members: " + JSON.toJSONString(info.getMemberBeans()));
		for (String key : new String[] { Constant.SYS_ORG_INFO, Constant.USER_ROLE_INFO, Constant.USER_INFO, Constant.APP_JSESSION_ID }) {
			ApplicationContext.DataEntry entry = (ApplicationContext.DataEntry) ApplicationContext.get(key + name);
			out.println(key + name + ": " + (entry == null ? null : JSON.toJSONString(entry.getBean())));
		}
		if (req.getParameter("username") != null || req.getParameter("error") != null)
			out.println("username: " + req.getParameter("username") + ", error: " + req.getParameter("error"));
	}
}
