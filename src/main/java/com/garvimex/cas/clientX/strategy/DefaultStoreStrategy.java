/*
 * Stores the parsed user data in a per-user cache held by CacheInfo. detailHandleInfo splits the
 * relativeInfo string into sections with ResovleBeanUtil and turns each section into a bean list.
 * It names a cache after the first user, registers it if absent, and puts the six lists under the
 * same keys they were read from. Each getter reads one of those keys back by cache name.
 */
package com.garvimex.cas.clientX.strategy;

import com.garvimex.cas.clientX.bean.GroupBean;
import com.garvimex.cas.clientX.bean.MemberBean;
import com.garvimex.cas.clientX.bean.ModuleBean;
import com.garvimex.cas.clientX.bean.OrgBean;
import com.garvimex.cas.clientX.bean.RoleBean;
import com.garvimex.cas.clientX.bean.UserBean;
import com.garvimex.cas.clientX.ehcache.CacheInfo;
import com.garvimex.cas.clientX.util.ResovleBeanUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jsr107cache.Cache;

public class DefaultStoreStrategy extends AbstractStoreStrategy {
	/**
	 * Every instance uses the single shared CacheInfo, so a strategy created in SessionListener
	 * sees the caches written during filtering.
	 */
	private CacheInfo cacheInfo = CacheInfo.getCacheInfoInstance();

	public DefaultStoreStrategy() {
		super();
	}

	
	
	public boolean detailHandleInfo(Object o,HttpServletRequest request,HttpServletResponse response){
		// The cast sits outside the try, so a non-String value throws ClassCastException out of
		// this method.
		Map<String,Object> info = ResovleBeanUtil.getContents((String) o);
		List<MemberBean> memberBeans = (List<MemberBean>) ResovleBeanUtil.getBeans(info.get("MEMBER_INFO"), MemberBean.class);
		List<UserBean> userBeans = (List<UserBean>) ResovleBeanUtil.getBeans(info.get("USER_INFO"), UserBean.class);
		List<ModuleBean> moduleBeans = (List<ModuleBean>) ResovleBeanUtil.getBeans(info.get("SYS_MODULE_INFO"), ModuleBean.class);
		List<GroupBean> groupBeans = (List<GroupBean>) ResovleBeanUtil.getBeans(info.get("USER_GROUP_INFO"), GroupBean.class);
		List<RoleBean> roleBean = (List<RoleBean>) ResovleBeanUtil.getBeans(info.get("USER_ROLE_INFO"), RoleBean.class);
		List<OrgBean> orgBean = (List<OrgBean>) ResovleBeanUtil.getBeans(info.get("SYS_ORG_INFO"), OrgBean.class);
		try {
			String currentUserCache = null;
			// A first user named alice gives the cache name "alicerelativeInfo". With no users,
			// the first member's userno is used. A null or empty member list then throws inside
			// the try and yields false.
			if(userBeans!=null&&userBeans.size() != 0){
				currentUserCache = userBeans.get(0).getName()+"relativeInfo";
			}else{
				currentUserCache = memberBeans.get(0).getUserno()+"relativeInfo";
			}
			// The name is registered only if absent, so a later load for the same user overwrites
			// each key in the existing cache.
			cacheInfo.registerNewCache(currentUserCache);
			// Null when registration failed; the put below then throws, which is caught and
			// reported as false.
			Cache cache = cacheInfo.getCacheInfo(currentUserCache);
			cache.put("SYS_MODULE_INFO", moduleBeans);
			cache.put("USER_GROUP_INFO", groupBeans);
			cache.put("USER_ROLE_INFO", roleBean);
			cache.put("SYS_ORG_INFO", orgBean);
			cache.put("USER_INFO", userBeans);
			cache.put("MEMBER_INFO", memberBeans);
		} catch (Exception e) {
			// Returning false makes handlerInfo keep the attribute, so the load is retried on the
			// next request.
			return false;
		}
		return true;
	}



	@Override
	public boolean isLoaded(String cacheName) {
		// True as soon as the cache is registered, even if filling it failed.
		return cacheInfo.getCacheInfo(cacheName) != null;
	}

	@Override
	public void cacheExpired(String cacheName) {
		// The cache must be registered first; call isLoaded before this to avoid a
		// NullPointerException.
		cacheInfo.getCacheInfo(cacheName).clear();
	}

	@Override
	public List<UserBean> getUserInfo(String cacheName) {
		// Each getter throws for an unregistered name and returns null for a key that was never
		// put.
		return (List<UserBean>) cacheInfo.getCacheInfo(cacheName).get("USER_INFO");
	}

	@Override
	public List<ModuleBean> getModuleInfo(String cacheName) {
		return (List<ModuleBean>) cacheInfo.getCacheInfo(cacheName).get("SYS_MODULE_INFO");
	}

	@Override
	public List<GroupBean> getGroupInfo(String cacheName) {
		return (List<GroupBean>) cacheInfo.getCacheInfo(cacheName).get("USER_GROUP_INFO");
	}

	@Override
	public List<RoleBean> getRoleInfo(String cacheName) {
		return (List<RoleBean>) cacheInfo.getCacheInfo(cacheName).get("USER_ROLE_INFO");
	}

	@Override
	public List<OrgBean> getOrgInfo(String cacheName) {
		return (List<OrgBean>) cacheInfo.getCacheInfo(cacheName).get("SYS_ORG_INFO");
	}

	@Override
	public List<MemberBean> getMemberInfo(String cacheName) {
		return (List<MemberBean>) cacheInfo.getCacheInfo(cacheName).get("MEMBER_INFO");
	}
}
