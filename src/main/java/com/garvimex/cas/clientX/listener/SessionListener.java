/*
 * When a session ends, clears the cache named "adminrelativeInfo" if it exists.
 * DefaultStoreStrategy gives that name to the cache of a user named admin.
 */
package com.garvimex.cas.clientX.listener;

import com.garvimex.cas.clientX.strategy.DefaultStoreStrategy;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {

	public void sessionCreated(HttpSessionEvent se) {}

	public void sessionDestroyed(HttpSessionEvent se) {
		DefaultStoreStrategy strategy = new DefaultStoreStrategy();
		// The check avoids calling clear on a cache that was never registered.
		if (strategy.isLoaded("adminrelativeInfo"))
			strategy.cacheExpired("adminrelativeInfo");
	}

}
