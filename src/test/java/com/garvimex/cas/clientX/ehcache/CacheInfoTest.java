package com.garvimex.cas.clientX.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import net.sf.jsr107cache.Cache;

import org.junit.Test;

public class CacheInfoTest {

	private static Cache fillTwice(CacheInfo cacheInfo, String cacheName) throws Exception {
		cacheInfo.registerNewCache(cacheName);
		Cache cache = cacheInfo.getCacheInfo(cacheName);
		cache.put("a", "1");
		cache.put("b", "2");
		return cache;
	}

	@Test
	public void applicationSettingsWinOverDefaults() throws Exception {
		File dir = Files.createTempDirectory("clientCache").toFile();
		try (Writer writer = new FileWriter(new File(dir, "clientCache.properties"))) {
			writer.write("maxElementsInMemory=1\nmemoryStoreEvictionPolicy=LRU\noverflowToDisk=false\neternal=true\n"
					+ "timeToLiveSeconds=0\ntimeToIdleSeconds=0\ndiskPersistent=false\ndiskExpiryThreadIntervalSeconds=120\n");
		}
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		try {
			thread.setContextClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }, loader));
			assertEquals(1, fillTwice(new CacheInfo(), "client").size());
		} finally {
			thread.setContextClassLoader(loader);
		}
		assertEquals(2, fillTwice(new CacheInfo(), "library").size());
	}

	@Test
	public void mainRegistersTwoCaches() {
		CacheInfo.main(new String[0]);
		assertNotNull(CacheInfo.getCacheInfoInstance().getCacheInfo("1"));
		assertNotNull(CacheInfo.getCacheInfoInstance().getCacheInfo("2"));
	}
}
