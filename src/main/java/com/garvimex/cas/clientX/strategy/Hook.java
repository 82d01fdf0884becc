/*
 * Copies the current user's first user, org and role entries, plus the session id, into the shared
 * ApplicationContext store under keys made from a section prefix and the current user name.
 */
package com.garvimex.cas.clientX.strategy;

import com.garvimex.cas.clientX.bean.OrgBean;
import com.garvimex.cas.clientX.bean.RoleBean;
import com.garvimex.cas.clientX.bean.UserBean;
import com.garvimex.cas.clientX.ehcache.UserContext;
import com.garvimex.cas.clientX.util.ApplicationContext;
import com.garvimex.cas.clientX.util.Constant;
import com.garvimex.cas.clientX.util.RetrievedImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Hook {

	public void hook(HttpServletRequest req, HttpServletResponse resp) {
		UserInfoRetrieved impl = RetrievedImpl.getUserInfoRetriveImpl();
		List<UserBean> users = impl.getUserBeans();
		List<OrgBean> orgs = impl.getOrgBeans();
		List<RoleBean> roles = impl.getRoleBeans();
		// Each entry is put only when its list is non-empty and expires after the default live
		// time; for user admin the org key becomes SYS_ORG_INFOadmin.
		if (null != orgs && orgs.size() > 0) {
			ApplicationContext.put(Constant.SYS_ORG_INFO + UserContext.get(Constant.CURRENT_USERNAME), orgs.get(0));
		}

		if (null != roles && roles.size() > 0) {
			ApplicationContext.put(Constant.USER_ROLE_INFO + UserContext.get(Constant.CURRENT_USERNAME), roles.get(0));
		}
		if (null != users && users.size() > 0) {
			ApplicationContext.put(Constant.USER_INFO + UserContext.get(Constant.CURRENT_USERNAME), users.get(0));
		}
		ApplicationContext.put(Constant.APP_JSESSION_ID + UserContext.get(Constant.CURRENT_USERNAME),
				req.getSession().getId());
	}

}
