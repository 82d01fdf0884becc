/*
 * Defines read access to one user's cached data: a base user record and the user, module, role,
 * group, organization and member lists. RetrievedImpl supplies the implementation that Hook reads
 * from.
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

public interface UserInfoRetrieved {

	public BaseUserBean getUserBaseInfo();

	public List<UserBean> getUserBeans();

	public List<ModuleBean> getModuleBeans();

	public List<RoleBean> getRoleBeans();

	public List<GroupBean> getUserGroupBeans();

	public List<OrgBean> getOrgBeans();

	public List<MemberBean> getMemberBeans();

}
