/*
 * Parses a JSON array of user-related sections into typed bean lists and keeps them together in
 * the HTTP session as one map under a per-user key, then serves each list back by that key.
 * detailHandleInfo must run before the getters return data; isLoaded tests for the key and
 * cacheExpired drops it. Each getter turns a missing request, missing key or wrong type into a
 * null result with a log entry.
 */
package com.garvimex.cas.clientX.strategy;

import com.garvimex.cas.clientX.bean.GroupBean;
import com.garvimex.cas.clientX.bean.MemberBean;
import com.garvimex.cas.clientX.bean.ModuleBean;
import com.garvimex.cas.clientX.bean.OrgBean;
import com.garvimex.cas.clientX.bean.RoleBean;
import com.garvimex.cas.clientX.bean.UserBean;
import com.garvimex.cas.clientX.util.Constant;
import com.garvimex.cas.clientX.util.ResovleBeanUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 分布式缓存 默认存储在session中
 */
public class DistributeStoreStrategy extends AbstractStoreStrategy {
	private Log log = LogFactory.getFactory().getInstance(DistributeStoreStrategy.class);

	@Override
	public boolean detailHandleInfo(Object relativeInfo, HttpServletRequest req, HttpServletResponse resp) {

		// getContents merges every object of the array into one map keyed by section; getBeans
		// yields null for a section that is absent.
		Map<String, Object> contentMap = ResovleBeanUtil.getContents((String) relativeInfo);
		List<MemberBean> memberBeans = (List<MemberBean>) ResovleBeanUtil.getBeans(contentMap.get(Constant.MEMBER_INFO),
				MemberBean.class);

		List<UserBean> userBeans = (List<UserBean>) ResovleBeanUtil.getBeans(contentMap.get(Constant.USER_INFO),
				UserBean.class);
		List<ModuleBean> moduleBeans = (List<ModuleBean>) ResovleBeanUtil
				.getBeans(contentMap.get(Constant.SYS_MODULE_INFO), ModuleBean.class);
		List<GroupBean> groupBeans = (List<GroupBean>) ResovleBeanUtil
				.getBeans(contentMap.get(Constant.USER_GROUP_INFO), GroupBean.class);
		List<RoleBean> roleBean = (List<RoleBean>) ResovleBeanUtil.getBeans(contentMap.get(Constant.USER_ROLE_INFO),
				RoleBean.class);
		List<OrgBean> orgBean = (List<OrgBean>) ResovleBeanUtil.getBeans(contentMap.get(Constant.SYS_ORG_INFO),
				OrgBean.class);
		try {
			// 构造userContext key
			String currentUserCache = null;
			// The key is the first user's name, or, with no users, the first member's user number,
			// plus the RELATIVE_INFO suffix, so a user named admin gives adminrelativeInfo. With
			// neither list present get(0) throws, the catch logs it and false is returned.
			if (userBeans != null && userBeans.size() != 0) {
				currentUserCache = userBeans.get(0).getName() + Constant.RELATIVE_INFO;
			} else {
				currentUserCache = memberBeans.get(0).getUserno() + Constant.RELATIVE_INFO;
			}

			// 缓存相关信息
			Map<String, List<?>> data = new HashMap<String, List<?>>();
			data.put(Constant.MEMBER_INFO, memberBeans);
			data.put(Constant.SYS_MODULE_INFO, moduleBeans);
			data.put(Constant.USER_GROUP_INFO, groupBeans);
			data.put(Constant.USER_ROLE_INFO, roleBean);
			data.put(Constant.SYS_ORG_INFO, orgBean);
			data.put(Constant.USER_INFO, userBeans);
			// The session comes from getRequest(), not from the req argument, and any earlier map
			// under the same key is replaced.
			getRequest().getSession().setAttribute(currentUserCache, data);
			return true;
		} catch (Exception e) {
			log.error("用户信息缓存失败：" + e.getMessage());
		}

		return false;
	}

	@Override
	public boolean isLoaded(String key) {
		// True when the session holds any attribute under this key, whatever its type.
		return getRequest().getSession().getAttribute(key) != null;
	}

	@Override
	public void cacheExpired(String key) {
		getRequest().getSession().removeAttribute(key);
	}

	/**
	 * Guards the getters, since getRequest().getSession() would throw a NullPointerException when
	 * no request is set.
	 */
	private boolean isNullWithRequest() {
		if (getRequest() == null) {
			log.info("请求信息未设定: request is null");
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<UserBean> getUserInfo(String key) {
		List<UserBean> obj = null;
		try {
			if (isNullWithRequest()) {
				return null;
			} else {
				// With no attribute under the key the cast gives null and get throws a
				// NullPointerException, and a value that is not a Map throws ClassCastException;
				// the catch logs either and obj stays null. The other getters follow the same
				// pattern for their own section.
				obj = (List<UserBean>) ((Map<String, List<?>>) getRequest().getSession().getAttribute(key))
						.get(Constant.USER_INFO);
			}
		} catch (Exception e) {
			log.error("获取用户信息失败：" + e.getMessage());
		}
		return obj;
	}

	@Override
	public List<ModuleBean> getModuleInfo(String key) {
		if (isNullWithRequest()) {
			return null;
		} else {
			try {
				return (List<ModuleBean>) ((Map<String, List<?>>) getRequest().getSession().getAttribute(key))
						.get(Constant.SYS_MODULE_INFO);
			} catch (Exception e) {
				log.error("获取模块信息失败：" + e.getMessage());
				return null;
			}
		}
	}

	@Override
	public List<GroupBean> getGroupInfo(String key) {
		if (isNullWithRequest()) {
			return null;
		} else {
			try {
				return (List<GroupBean>) ((Map<String, List<?>>) getRequest().getSession().getAttribute(key))
						.get(Constant.USER_GROUP_INFO);
			} catch (Exception e) {
				log.error("获取用户组信息失败：" + e.getMessage());
				return null;
			}
		}
	}

	@Override
	public List<RoleBean> getRoleInfo(String key) {
		if (isNullWithRequest()) {
			return null;
		} else {
			try {
				return (List<RoleBean>) ((Map<String, List<?>>) getRequest().getSession().getAttribute(key))
						.get(Constant.USER_ROLE_INFO);
			} catch (Exception e) {
				log.error("获取角色信息失败：" + e.getMessage());
				return null;
			}
		}
	}

	@Override
	public List<OrgBean> getOrgInfo(String key) {
		if (isNullWithRequest()) {
			return null;
		} else {
			try {
				return (List<OrgBean>) ((Map<String, List<?>>) getRequest().getSession().getAttribute(key))
						.get(Constant.SYS_ORG_INFO);
			} catch (Exception e) {
				log.error("获取组织机构信息失败：" + e.getMessage());
				return null;
			}
		}

	}

	@Override
	public List<MemberBean> getMemberInfo(String key) {
		if (isNullWithRequest()) {
			return null;
		} else {
			try {
				return (List<MemberBean>) ((Map<String, List<?>>) getRequest().getSession().getAttribute(key))
						.get(Constant.MEMBER_INFO);
			} catch (Exception e) {
				log.error("获取会员信息失败：" + e.getMessage());
				return null;
			}
		}
	}

}
