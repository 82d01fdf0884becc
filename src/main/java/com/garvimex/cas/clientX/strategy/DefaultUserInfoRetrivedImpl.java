/*
 * Answers UserInfoRetrieved queries by passing each one to the store strategy with a fixed cache
 * name. The name and strategy come from the two-argument constructor or the protected setters.
 * getUserBaseInfo combines five of the lookups into one bean.
 */
package com.garvimex.cas.clientX.strategy;

import com.garvimex.cas.clientX.bean.BaseUserBean;
import com.garvimex.cas.clientX.bean.GroupBean;
import com.garvimex.cas.clientX.bean.MemberBean;
import com.garvimex.cas.clientX.bean.ModuleBean;
import com.garvimex.cas.clientX.bean.OrgBean;
import com.garvimex.cas.clientX.bean.RoleBean;
import com.garvimex.cas.clientX.bean.UserBean;

import java.util.List;

public class DefaultUserInfoRetrivedImpl implements UserInfoRetrieved{
	private String cacheName;
	private AbstractStoreStrategy strategy;
	
	protected void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	/**
	 * Leaves both the name and the strategy null, so the setters must be called before any getter.
	 */
	public DefaultUserInfoRetrivedImpl(){}
	
	public DefaultUserInfoRetrivedImpl(String cacheName,AbstractStoreStrategy strategy){
		this.cacheName = cacheName;
		this.strategy = strategy;
	}
	
	protected void setStoreStrategy(AbstractStoreStrategy strategy){
		this.strategy = strategy;
	}
	@Override
	public List<UserBean> getUserBeans() {
		return strategy.getUserInfo(cacheName);
	}

	@Override
	public List<ModuleBean> getModuleBeans() {
		return strategy.getModuleInfo(cacheName);
	}

	@Override
	public List<RoleBean> getRoleBeans() {
		return strategy.getRoleInfo(cacheName);
	}

	@Override
	public List<GroupBean> getUserGroupBeans() {
		return strategy.getGroupInfo(cacheName);
	}

	@Override
	public List<OrgBean> getOrgBeans() {
		return strategy.getOrgInfo(cacheName);
	}

	@Override
	public BaseUserBean getUserBaseInfo() {
		// Makes five separate lookups in the same cache; the member list is not part of the
		// combined bean.
		return new BaseUserBean(strategy.getUserInfo(cacheName),strategy.getModuleInfo(cacheName),strategy.getGroupInfo(cacheName),strategy.getRoleInfo(cacheName),strategy.getOrgInfo(cacheName));
	}

	@Override
	public List<MemberBean> getMemberBeans() {
		return strategy.getMemberInfo(cacheName);
	}
}
