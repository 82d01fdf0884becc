/*
 * Keeps a separate key-value table for each thread, created lazily by set, get or remove. Values
 * stay on the thread until they are removed. All methods lock the class, so calls from different
 * threads run one at a time, even though each call touches only its own thread's table.
 */
package com.garvimex.cas.clientX.ehcache;

import java.util.Hashtable;
import java.util.Set;

public class UserContext {
	private final static ThreadLocal<Hashtable<String,Object>> threadLocal = new ThreadLocal<Hashtable<String,Object>>();
	
	public synchronized static Object remove(String key){
		Hashtable<String,Object> hashtable = threadLocal.get();
		if(hashtable == null){
			threadLocal.set(new Hashtable<String,Object>());
			return null;
		}
		return threadLocal.get().remove(key);
	}
	
	public synchronized static void removeAll(){
		Hashtable<String,Object> hashtable = threadLocal.get();
		if(hashtable == null){
			return;
		}
		Set<String> set = hashtable.keySet();
		// Keys are copied to an array first, so the table is not changed while its key set is
		// being walked.
		Object[] objs = set.toArray();
		for(int i=0;i<objs.length;i++){
			hashtable.remove(objs[i]);
		}
	}
	
	public synchronized static boolean isEmpty(){
		if(threadLocal.get()==null)
			return true;
		return threadLocal.get().isEmpty();
	}
	
	public synchronized static Object get(String key){
		Hashtable<String,Object> hashtable = threadLocal.get();
		if(hashtable == null){
			threadLocal.set(new Hashtable<String,Object>());
			return null;
		}
		return threadLocal.get().get(key);
	}
	
	public synchronized static void set(String key,Object value){
		// Hashtable rejects null values, so a null is ignored and any older value under that key
		// stays.
		if(value == null)
			return ;
		Hashtable<String,Object> table = threadLocal.get();
		if(table == null){
			table = new Hashtable<String,Object>();
		}
		table.put(key, value);
		// Storing the table again matters only when it was just created.
		threadLocal.set(table);
	}
	
	/**
	 * Placeholder, always returns null.
	 */
	public synchronized static String getUserInfo(){
		return null;
	}
	
}
