/*
 * Provides one shared holder that creates named caches with a common configuration. On first use,
 * the constructor gets the JSR-107 CacheManager singleton and reads cache settings from
 * clientCache.properties, or from defaultCache.properties if that resource is absent.
 * registerNewCache builds a cache from those settings through the manager's cache factory and
 * registers it under its name. getCacheInfo looks a cache up by that name. The manager and
 * settings map are static, so every caller shares them.
 */
package com.garvimex.cas.clientX.ehcache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.sf.jsr107cache.Cache;
import net.sf.jsr107cache.CacheException;
import net.sf.jsr107cache.CacheManager;

public class CacheInfo {
	private static CacheManager cacheManager = null;
	private static Map<String,String> configInfo = null;
	private static Object lock = new Object();
	private static CacheInfo cacheInfo = null;
	
	/**
	 * Assigns the static fields, so a second construction would replace the shared manager and
	 * settings.
	 */
	protected CacheInfo(){
		cacheManager = CacheManager.getInstance();
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) {
			cl = ClassLoader.getSystemClassLoader();
		}
		configInfo = new HashMap<String,String>();
		// Resources are looked up on the context class loader, or on the system class loader when
		// the thread has none.
		InputStream inputStream = cl.getResourceAsStream("clientCache.properties");
		if(inputStream == null) {
			inputStream = cl.getResourceAsStream("defaultCache.properties");
		}
		try {
			try {
				Properties props = new Properties();
				props.load(inputStream);
				// A key missing from the file is stored with a null value, which HashMap accepts.
				configInfo.put("maxElementsInMemory", props.getProperty("maxElementsInMemory"));
				configInfo.put("memoryStoreEvictionPolicy", props.getProperty("memoryStoreEvictionPolicy"));
				configInfo.put("overflowToDisk", props.getProperty("overflowToDisk"));
				configInfo.put("eternal", props.getProperty("eternal"));
				configInfo.put("timeToLiveSeconds", props.getProperty("timeToLiveSeconds"));
				configInfo.put("timeToIdleSeconds", props.getProperty("timeToIdleSeconds"));
				configInfo.put("diskPersistent", props.getProperty("diskPersistent"));
				configInfo.put("diskExpiryThreadIntervalSeconds", props.getProperty("diskExpiryThreadIntervalSeconds"));
			} catch (UnsupportedEncodingException e) {
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}
		}finally{
			try {
				if(inputStream != null)
					inputStream.close();
				} catch (IOException e) {
			}
		}
	}
	
	public static CacheInfo getCacheInfoInstance(){
		// Locking makes concurrent first callers share one instance instead of each running the
		// constructor.
		synchronized (lock) {
			if(cacheInfo == null)
				cacheInfo = new CacheInfo();
			return cacheInfo;
		}
	}
	
	@SuppressWarnings("unchecked")
	public void registerNewCache(String cacheName) throws Exception{
		Cache cache = null;
		if(cacheName == null&&"".equals(cacheName))
			throw new CacheNameIsNeedException();
		// An existing cache is kept with its first settings, so registering the same name twice
		// does nothing.
		if(cacheManager.getCache(cacheName)!=null)
			return;
		try {
			// The factory reads the cache name from the same shared settings map, and each call
			// overwrites the name left by the previous one.
			configInfo.put("name", cacheName);
			cache = cacheManager.getCacheFactory().createCache(configInfo);
		} catch (CacheException e) {
			// A creation failure is printed and swallowed, so cache stays null, nothing is
			// registered, and the caller sees no exception.
			e.printStackTrace();
		}
		if(cache!=null)
			cacheManager.registerCache(cacheName, cache);
	}
	
	public Cache getCacheInfo(String cacheName){
		// Returns null for a name that has never been registered.
		return cacheManager.getCache(cacheName);
	}
	
	public static void main(String[] args) {
		try {
			CacheInfo.getCacheInfoInstance().registerNewCache("1");
			CacheInfo.getCacheInfoInstance().registerNewCache("2");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
