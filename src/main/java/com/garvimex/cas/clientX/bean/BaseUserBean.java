package com.garvimex.cas.clientX.bean;

import java.util.List;

public class BaseUserBean {
	private List<UserBean> userBeans;
	private List<ModuleBean> moduleBeans;
	private List<GroupBean> groupBeans;
	private List<RoleBean> roleBeans;
	private List<OrgBean> orgBeans;

	public BaseUserBean(List<UserBean> userBeans, List<ModuleBean> moduleBeans, List<GroupBean> groupBeans,
			List<RoleBean> roleBeans, List<OrgBean> orgBeans) {
		this.userBeans = userBeans;
		this.moduleBeans = moduleBeans;
		this.groupBeans = groupBeans;
		this.roleBeans = roleBeans;
		this.orgBeans = orgBeans;
	}

	public List<UserBean> getUserBeans() {
		return userBeans;
	}

	public List<ModuleBean> getModuleBeans() {
		return moduleBeans;
	}

	public List<GroupBean> getGroupBeans() {
		return groupBeans;
	}

	public List<RoleBean> getRoleBeans() {
		return roleBeans;
	}

	public List<OrgBean> getOrgBeans() {
		return orgBeans;
	}
}
