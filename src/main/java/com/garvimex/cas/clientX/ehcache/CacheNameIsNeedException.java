/*
 * Checked exception with a fixed message, declared for a missing cache name in registerNewCache.
 */
package com.garvimex.cas.clientX.ehcache;

public class CacheNameIsNeedException extends Exception {
	private static final long serialVersionUID = 7423577135525393043L;

	public CacheNameIsNeedException(){
		super("Cache name need to be specified");
	}
}
