package com.garvimex.cas.clientX.authorization;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Supplied by the web application, named by ClientFilterX's init-param AuthorizationImpl.
 * Returns true to let the request through.
 */
public interface Authorization {
	public boolean authorization(HttpServletRequest request, HttpServletResponse response);
}
