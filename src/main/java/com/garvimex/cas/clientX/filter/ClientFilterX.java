/*
 * Servlet filter that fills the per-thread context from the CAS session data and can enforce
 * authorization. init loads a storage strategy by class name. When authorization is "true", it
 * also loads an authorization class, glob patterns for excluded URIs, and an error URL, all into
 * static fields shared by every instance. For each request, doFilter clears the current username,
 * publishes the strategy, and lets it read the assertion. Unless the URI is excluded, it then asks
 * the authorization object. A denial redirects with username and error query parameters, and
 * anything else continues down the chain.
 */
package com.garvimex.cas.clientX.filter;

import com.garvimex.cas.clientX.authorization.Authorization;
import com.garvimex.cas.clientX.ehcache.UserContext;
import com.garvimex.cas.clientX.exception.AutenticationException;
import com.garvimex.cas.clientX.strategy.AbstractStoreStrategy;
import com.garvimex.cas.clientX.util.Constant;
import com.garvimex.cas.clientX.util.RegexpHelper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClientFilterX implements Filter {
	private static AbstractStoreStrategy strategy = null;
	private static Authorization authoriztion = null;
	private static String needAuthorization,errUrl;
	private static String[] excludeUrls = null;
	private static Log log = LogFactory.getLog(ClientFilterX.class);
	
	public void destroy() {}

	
	public void init(FilterConfig config) throws ServletException {
		needAuthorization = config.getInitParameter("authorization");
		// Without a strategy parameter, init stops here and no authorization settings are read.
		if(config.getInitParameter("RetreivedDataStorageStrategy")==null||"".equals(config.getInitParameter("RetreivedDataStorageStrategy")))
			return ;
		try {
			strategy = (AbstractStoreStrategy) Class.forName(config.getInitParameter("RetreivedDataStorageStrategy")).newInstance();
			if("true".equals(needAuthorization)){
				authoriztion = (Authorization) Class.forName(config.getInitParameter("AuthorizationImpl")).newInstance();
				// Patterns are split on commas with no trimming, so "a, b" keeps a leading space
				// on the second pattern.
				excludeUrls = config.getInitParameter("com.zjhcsoft.client.filter.authorizationExcludeUrls").split(",");
				errUrl = config.getInitParameter("com.garvimex.clientx.filter.authErrUrls");
			}
		} catch (Exception e) {
			// Loading failures are logged and rethrown as a RuntimeException without the cause,
			// except AutenticationException, which keeps its own type.
			log.error("",e);
			if(e instanceof AutenticationException)
				throw new AutenticationException();
			throw new RuntimeException();
		} 
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain fc) throws ServletException, IOException{
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		// Clearing first keeps a username set by an earlier request on the same thread from
		// carrying over when handlerInfo sets none.
		UserContext.remove(Constant.CURRENT_USERNAME);
		UserContext.set("STORE_STRATEGY", strategy);
		try {
			strategy.handlerInfo(req, res);
		} catch (Exception e) {
			// Only the missing-account message stops the request; any other strategy exception is
			// swallowed and filtering goes on.
			if("USER_NON_AUTHORITY_EXCEPTION".equals(e.getMessage()))
				throw new RuntimeException("系统中当前账号不存在");
		}
		// The exclusion test runs first, so excluded URIs never reach the authorization call.
		// authoriztion is null whenever authorization is off.
		if((!isExcludeUrl(req.getRequestURI()))&&authoriztion!=null&&(!authoriztion.authorization(req, res))){
			StringBuilder bulider = new StringBuilder();
			String url = req.getHeader("referer");
			// The referer is used only when it points to this server; otherwise the configured
			// error URL is used.
			if(url==null||url.equals("")||!isSameHost(url, req))
				url = errUrl;
			bulider.append(url);
			bulider.append("?");
			bulider.append("username");
			bulider.append("=");
			bulider.append(UserContext.get(Constant.CURRENT_USERNAME));
			bulider.append("&");
			bulider.append("error");
			bulider.append("=");
			bulider.append("authority error");
			res.sendRedirect(bulider.toString());
			return;
		}
		fc.doFilter(request, response);
	}

	/**
	 * A relative reference such as "/app/page" counts as the same host. "//other.host/x" has an
	 * authority but no scheme, so it returns false. An http or https URL passes only when its host
	 * equals the server name, ignoring case; the port is not compared. An unparseable URL returns
	 * false.
	 */
	private static boolean isSameHost(String url, HttpServletRequest req) {
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			if (scheme == null && host == null && uri.getRawAuthority() == null)
				return true;
			if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)))
				return false;
			return host != null && host.equalsIgnoreCase(req.getServerName());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Returns true at the first glob pattern that matches, and false when no patterns were
	 * configured.
	 */
	private boolean isExcludeUrl(String url) {
		if(excludeUrls == null)
			return false;
		for (String pattern : excludeUrls) {
			if (RegexpHelper.isGlobmatches(url, pattern))
				return true;
		}
		return false;
	}

}
