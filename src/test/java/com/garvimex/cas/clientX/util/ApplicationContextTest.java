package com.garvimex.cas.clientX.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garvimex.cas.clientX.ehcache.UserContext;

import org.junit.Test;

public class ApplicationContextTest {

	@Test
	public void checkDropsOnlyWhatOutlivedIt() {
		ApplicationContext.put("kept", "a");
		ApplicationContext.put("outlived", "b", -1);
		ApplicationContext.check();
		assertEquals("a", ((ApplicationContext.DataEntry) ApplicationContext.get("kept")).getBean());
		assertNull(ApplicationContext.get("outlived"));
		ApplicationContext.remove("kept");
		assertNull(ApplicationContext.get("kept"));
	}

	@Test
	public void userContextValuesBelongToTheirThread() throws Exception {
		UserContext.set("key", "main");
		Object[] seen = new Object[1];
		Thread other = new Thread(() -> seen[0] = UserContext.get("key"));
		other.start();
		other.join();
		assertNull(seen[0]);
		assertEquals("main", UserContext.remove("key"));
	}
}
