/*
 * Shared string keys for the JSON sections and the session and context maps, plus configuration
 * names and messages.
 */
package com.garvimex.cas.clientX.util;

public class Constant {

	/**
	 * The six *_INFO keys name the sections of the incoming JSON and the entries of the cached
	 * map, and Hook uses them as key prefixes.
	 */
	public static final String USER_INFO = "USER_INFO";
	public static final String MEMBER_INFO = "MEMBER_INFO";
	public static final String USER_GROUP_INFO = "USER_GROUP_INFO";
	public static final String USER_ROLE_INFO = "USER_ROLE_INFO";
	public static final String SYS_MODULE_INFO = "SYS_MODULE_INFO";
	public static final String SYS_ORG_INFO = "SYS_ORG_INFO";
	/**
	 * Suffix appended to a user name or number to form the session key, so admin becomes
	 * adminrelativeInfo.
	 */
	public static final String RELATIVE_INFO = "relativeInfo";
	public static final String STORE_STRATEGY = "STORE_STRATEGY";

	public static final String CURRENT_USERNAME = "CURRENT_USERNAME";

	public static final String AUTHO_ERROR = "authority error";

	public static final String SESSION_HANDLE = "SESSION_HANDLE";

	public static final String IS_LOGIN = "cas_is_login";

	public static final String CAS_SERVER_URL = "cas_server_url";

	public static final String CLIENT_SERVER_URL = "client_server_url";

	public static final String APP_JSESSION_ID = "app_jession_id";

	public static final String USER_NON_AUTHORITY_EXCEPTION = "USER_NON_AUTHORITY_EXCEPTION";

	public static final String USER_NON_AUTHORITY_VAL = "系统中当前账号不存在";
}
