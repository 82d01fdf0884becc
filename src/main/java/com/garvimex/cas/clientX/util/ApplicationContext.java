/*
 * Holds process-wide entries in a static concurrent map, each wrapped with its last access time
 * and a live time in milliseconds. get refreshes the access time, and check removes entries idle
 * longer than their live time.
 */
package com.garvimex.cas.clientX.util;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ApplicationContext {
	private static ConcurrentMap<Serializable, DataEntry> data = new ConcurrentHashMap<Serializable, DataEntry>();
	/**
	 * Sixty seconds, used by the two-argument put.
	 */
	private static long defaultLiveTime = 60 * 1000L;

	public static void put(Serializable key, Serializable bean) {
		put(key, bean, defaultLiveTime);
	}

	public static void put(Serializable key, Serializable bean, long liveTime) {
		DataEntry entry = new DataEntry();
		entry.setBean(bean);
		entry.setKey(key);
		entry.setTimeToLive(liveTime);
		entry.setActiveTime(System.currentTimeMillis());
		data.put(key, entry);
	}

	public static Serializable get(Serializable key) {
		DataEntry entry = data.get(key);
		if (null == entry) {
			return null;
		}
		entry.setActiveTime(System.currentTimeMillis());
		data.put(key, entry);
		// Returns the DataEntry wrapper rather than the stored bean; callers read the value
		// through getBean().
		return entry;
	}

	public static void remove(Serializable key) {
		data.remove(key);
	}

	public static void check() {
		long now = System.currentTimeMillis();
		Set<Map.Entry<Serializable, DataEntry>> entries = data.entrySet();
		for (Map.Entry<Serializable, DataEntry> entry : entries) {
			// The test is strictly greater, so an entry touched at 0 with live time 60000 survives
			// a check at 60000 and is removed at 60001. Removing during the loop is allowed by the
			// weakly consistent iterator of ConcurrentHashMap.
			if (now - entry.getValue().activeTime > entry.getValue().getTimeToLive()) {
				data.remove(entry.getKey());
			}
		}
	}

	public static class DataEntry implements Serializable {
		private static final long serialVersionUID = 1L;

		private Serializable key;

		private Serializable bean;

		private long activeTime;

		private long TimeToLive;

		public Serializable getKey() {
			return key;
		}

		public void setKey(Serializable key) {
			this.key = key;
		}

		public Serializable getBean() {
			return bean;
		}

		public void setBean(Serializable bean) {
			this.bean = bean;
		}

		public long getActiveTime() {
			return activeTime;
		}

		public void setActiveTime(long activeTime) {
			this.activeTime = activeTime;
		}

		public long getTimeToLive() {
			return TimeToLive;
		}

		public void setTimeToLive(long timeToLive) {
			TimeToLive = timeToLive;
		}
	}
}
