package com.garvimex.cas.clientX.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.garvimex.cas.clientX.authorization.Authorization;
import com.garvimex.cas.clientX.bean.BaseUserBean;
import com.garvimex.cas.clientX.bean.OrgBean;
import com.garvimex.cas.clientX.bean.RoleBean;
import com.garvimex.cas.clientX.bean.UserBean;
import com.garvimex.cas.clientX.ehcache.CacheInfo;
import com.garvimex.cas.clientX.listener.SessionListener;
import com.garvimex.cas.clientX.strategy.UserInfoRetrieved;
import com.garvimex.cas.clientX.util.ApplicationContext;
import com.garvimex.cas.clientX.util.Constant;
import com.garvimex.cas.clientX.util.RegexpHelper;
import com.garvimex.cas.clientX.util.RetrievedImpl;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.jsr107cache.CacheManager;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.Test;

public class ClientFilterXTest {
	private static final String ADMIN = "[{\"USER_INFO\":[{\"name\":\"admin\"}]},{\"MEMBER_INFO\":[{\"userno\":\"1001\"}]},"
			+ "{\"SYS_MODULE_INFO\":[{\"name\":\"reports\"},{\"name\":\"orders\"}]},{\"USER_GROUP_INFO\":[{\"name\":\"staff\"}]},"
			+ "{\"USER_ROLE_INFO\":[{\"name\":\"manager\"},{\"name\":\"clerk\"}]},{\"SYS_ORG_INFO\":[{\"name\":\"hq\"}]}]";
	private static final String PACKAGE = "com.garvimex.cas.clientX.strategy.";

	/** Refuses the paths under /denied. */
	public static class DenyingAuthorization implements Authorization {
		public boolean authorization(HttpServletRequest request, HttpServletResponse response) {
			return !request.getRequestURI().startsWith("/denied");
		}
	}

	private final Map<String, Object> sessionAttributes = new HashMap<String, Object>();
	private final Map<String, Object> casAttributes = new HashMap<String, Object>();
	private final HttpServletResponse response = mock(HttpServletResponse.class);
	private final FilterChain chain = mock(FilterChain.class);

	private ClientFilterX filter(String strategy, String authorization) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("RetreivedDataStorageStrategy", PACKAGE + strategy);
		params.put("authorization", authorization);
		params.put("AuthorizationImpl", DenyingAuthorization.class.getName());
		params.put("com.zjhcsoft.client.filter.authorizationExcludeUrls", "/,/denied/open*");
		params.put("com.garvimex.clientx.filter.authErrUrls", "/error");
		FilterConfig config = mock(FilterConfig.class);
		when(config.getInitParameter(anyString())).thenAnswer(i -> params.get(i.getArgument(0)));
		ClientFilterX filter = new ClientFilterX();
		filter.init(config);
		return filter;
	}

	private HttpServletRequest request(String uri, String referer) {
		HttpSession session = mock(HttpSession.class);
		when(session.getId()).thenReturn("S1");
		when(session.getAttribute(anyString())).thenAnswer(i -> sessionAttributes.get(i.getArgument(0)));
		doAnswer(i -> sessionAttributes.put(i.getArgument(0), i.getArgument(1))).when(session).setAttribute(anyString(), any());
		doAnswer(i -> sessionAttributes.remove(i.getArgument(0))).when(session).removeAttribute(anyString());
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getSession()).thenReturn(session);
		when(request.getRequestURI()).thenReturn(uri);
		when(request.getHeader("referer")).thenReturn(referer);
		when(request.getServerName()).thenReturn("localhost");
		return request;
	}

	private HttpServletRequest signIn(String user, String relativeInfo) {
		casAttributes.put("relativeInfo", relativeInfo);
		sessionAttributes.put("_const_cas_assertion_", new AssertionImpl(new AttributePrincipalImpl(user, casAttributes)));
		return request("/", null);
	}

	private static Object context(String key) {
		return ((ApplicationContext.DataEntry) ApplicationContext.get(key + "admin")).getBean();
	}

	@Test
	public void defaultStrategyKeepsRelativeInfoInCache() throws Exception {
		ClientFilterX filter = filter("DefaultStoreStrategy", "false");
		filter.doFilter(signIn("admin", ADMIN), response, chain);
		assertNull(casAttributes.get("relativeInfo"));
		assertNotNull(CacheInfo.getCacheInfoInstance().getCacheInfo("adminrelativeInfo").get(Constant.MEMBER_INFO));
		// a later request of the same person reads the kept data back
		HttpServletRequest later = request("/reports", null);
		filter.doFilter(later, response, chain);
		verify(chain).doFilter(later, response);
		assertEquals("orders", RetrievedImpl.getUserInfoRetriveImpl().getModuleBeans().get(1).getName());
	}

	@Test
	public void sessionStrategyKeepsRelativeInfoInSession() throws Exception {
		filter("DistributeStoreStrategy", "false").doFilter(signIn("admin", ADMIN), response, chain);
		assertTrue(sessionAttributes.get("adminrelativeInfo") instanceof Map);
		UserInfoRetrieved retrieved = RetrievedImpl.getUserInfoRetriveImpl();
		BaseUserBean base = retrieved.getUserBaseInfo();
		assertEquals("admin", base.getUserBeans().get(0).getName());
		assertEquals("reports", base.getModuleBeans().get(0).getName());
		assertEquals("staff", base.getGroupBeans().get(0).getName());
		assertEquals("clerk", base.getRoleBeans().get(1).getName());
		assertEquals("hq", base.getOrgBeans().get(0).getName());
		assertEquals("1001", retrieved.getMemberBeans().get(0).getUserno());
	}

	@Test
	public void personWithoutUserInfoIsKeptUnderMemberNumber() throws Exception {
		filter("DistributeStoreStrategy", "false").doFilter(signIn("1001", "[{\"MEMBER_INFO\":[{\"userno\":\"1001\"}]}]"),
				response, chain);
		assertEquals("1001", RetrievedImpl.getUserInfoRetriveImpl().getMemberBeans().get(0).getUserno());
		assertEquals("S1", ((ApplicationContext.DataEntry) ApplicationContext.get(Constant.APP_JSESSION_ID + "1001")).getBean());
	}

	@Test
	public void personUnknownToSystemIsRefused() throws Exception {
		try {
			filter("DistributeStoreStrategy", "false").doFilter(signIn("nobody", Constant.USER_NON_AUTHORITY_EXCEPTION),
					response, chain);
			fail();
		} catch (RuntimeException e) {
			assertEquals(Constant.USER_NON_AUTHORITY_VAL, e.getMessage());
		}
		verify(chain, never()).doFilter(any(), any());
	}

	@Test
	public void hookPublishesFirstOrgRoleUserAndSession() throws Exception {
		filter("DistributeStoreStrategy", "false").doFilter(signIn("admin", ADMIN), response, chain);
		assertEquals("hq", ((OrgBean) context(Constant.SYS_ORG_INFO)).getName());
		assertEquals("manager", ((RoleBean) context(Constant.USER_ROLE_INFO)).getName());
		assertEquals("admin", ((UserBean) context(Constant.USER_INFO)).getName());
		assertEquals("S1", context(Constant.APP_JSESSION_ID));
	}

	@Test
	public void sessionEndClearsAdminCache() throws Exception {
		// a session that ends before admin's cache exists
		CacheManager.getInstance().registerCache("adminrelativeInfo", null);
		net.sf.ehcache.CacheManager.getInstance().removeCache("adminrelativeInfo");
		new SessionListener().sessionDestroyed(null);
		filter("DefaultStoreStrategy", "false").doFilter(signIn("admin", ADMIN), response, chain);
		new SessionListener().sessionDestroyed(null);
		assertEquals(0, CacheInfo.getCacheInfoInstance().getCacheInfo("adminrelativeInfo").size());
	}

	@Test
	public void refusedRequestsAreRedirected() throws Exception {
		ClientFilterX filter = filter("DistributeStoreStrategy", "true");
		filter.doFilter(signIn("admin", ADMIN), response, chain);
		filter.doFilter(request("/denied", "http://localhost/page"), response, chain);
		verify(response).sendRedirect("http://localhost/page?username=admin&error=authority error");
		filter.doFilter(request("/denied", "/page"), response, chain);
		verify(response).sendRedirect("/page?username=admin&error=authority error");
		filter.doFilter(request("/denied", "http://elsewhere.example/page"), response, chain);
		filter.doFilter(request("/denied", null), response, chain);
		verify(response, times(2)).sendRedirect("/error?username=admin&error=authority error");
		// a later request on the same thread without a signed-in person does not carry admin's name
		sessionAttributes.clear();
		filter.doFilter(request("/denied", null), response, chain);
		verify(response).sendRedirect("/error?username=null&error=authority error");
		HttpServletRequest excluded = request("/denied/open/x", null);
		filter.doFilter(excluded, response, chain);
		verify(chain).doFilter(excluded, response);
	}

	@Test
	public void globMatchesWholeUrl() {
		assertTrue(RegexpHelper.isGlobmatches("/error/a/b", "/error*"));
		assertTrue(RegexpHelper.isGlobmatches("/a1", "/a?"));
		assertFalse(RegexpHelper.isGlobmatches("/a12", "/a?"));
		assertFalse(RegexpHelper.isGlobmatches("/x/error", "/error*"));
		assertFalse(RegexpHelper.isGlobmatches("/aXhtml", "/a.html"));
	}
}
