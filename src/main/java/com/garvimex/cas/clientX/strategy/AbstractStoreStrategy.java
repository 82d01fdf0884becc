/*
 * Template that reads the user data carried in the CAS assertion stored in the session.
 * handlerInfo records the name of the assertion's principal in UserContext. When a "relativeInfo"
 * attribute is present, it passes that attribute to the subclass's detailHandleInfo. After a
 * successful load, it removes the attribute and runs the hook. Subclasses supply storage and the
 * lookups by cache name. The request and response fields hold those of the latest handlerInfo
 * call.
 */
package com.garvimex.cas.clientX.strategy;

import com.garvimex.cas.clientX.bean.GroupBean;
import com.garvimex.cas.clientX.bean.MemberBean;
import com.garvimex.cas.clientX.bean.ModuleBean;
import com.garvimex.cas.clientX.bean.OrgBean;
import com.garvimex.cas.clientX.bean.RoleBean;
import com.garvimex.cas.clientX.bean.UserBean;
import com.garvimex.cas.clientX.ehcache.UserContext;
import com.garvimex.cas.clientX.exception.AutenticationException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.validation.Assertion;

public abstract class AbstractStoreStrategy {
	private final static Log log = LogFactory.getLog(AbstractStoreStrategy.class);
	
	private Hook hook = new Hook();
	private HttpServletRequest request;
	private HttpServletResponse response;
	
	protected HttpServletRequest getRequest() {
		return request;
	}

	protected void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	protected HttpServletResponse getResponse() {
		return response;
	}

	protected void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public final boolean handlerInfo(HttpServletRequest request,HttpServletResponse response)throws Exception{
		setRequest(request);
		setResponse(response);
		// getSession() creates a session when none exists, so a request without one simply finds
		// no assertion.
		Assertion assertion = (Assertion) request.getSession().getAttribute("_const_cas_assertion_");
		if(assertion != null && assertion.getPrincipal().getAttributes().get("relativeInfo") != null){
			AttributePrincipal principal = assertion.getPrincipal();
			// The principal's toString form is what gets stored as the username.
			UserContext.set("CURRENT_USERNAME", principal.toString());
			Map<String, Object> attributes = principal.getAttributes();
			// This marker value means the account is unknown. The exception message is what
			// ClientFilterX matches to stop the request.
			if("USER_NON_AUTHORITY_EXCEPTION".equals(attributes.get("relativeInfo"))){
				log.debug("系统中当前账号不存在");
				throw new AutenticationException("USER_NON_AUTHORITY_EXCEPTION");
			}
			if(detailHandleInfo(attributes.get("relativeInfo"), request, response)){
				// Removing the attribute means later requests in the session take the no-data path
				// and return false. A failed load leaves the attribute in place, so the next
				// request tries again.
				assertion.getPrincipal().getAttributes().remove("relativeInfo");
				hook.hook(request, response);
			}
			return true;
		}else{
			if(assertion != null)
				UserContext.set("CURRENT_USERNAME", assertion.getPrincipal().toString());
		}
		// Returns false when there is no assertion or no relativeInfo attribute.
		return false;
	}
	
	public abstract boolean isLoaded(String cacheName);
	
	public abstract void cacheExpired(String cacheName);
	
	public abstract boolean detailHandleInfo(Object info,HttpServletRequest request,HttpServletResponse response);
	
	/**
	 * Each getter below returns one kind of bean list for the named cache.
	 */
	public abstract List<UserBean> getUserInfo(String cacheName);
	
	public abstract List<ModuleBean> getModuleInfo(String cacheName);
	
	public abstract List<GroupBean> getGroupInfo(String cacheName);
	
	public abstract List<RoleBean> getRoleInfo(String cacheName);
	
	public abstract List<OrgBean> getOrgInfo(String cacheName);
	
	public abstract List<MemberBean> getMemberInfo(String cacheName);
}
