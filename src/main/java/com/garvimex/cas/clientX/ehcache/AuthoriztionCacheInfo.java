/*
 * Exposes two public static, mutable String-to-String HashMaps that are shared by all code in the
 * class loader.
 */
package com.garvimex.cas.clientX.ehcache;

import java.util.HashMap;
import java.util.Map;

public class AuthoriztionCacheInfo {
	public static Map<String,String> authorizationCache = new HashMap<String,String>();
	public static Map<String,String> unAuthorizationCache = new HashMap<String,String>();
}
