/*
 * Builds a retriever for the current user from the store strategy and user name held in
 * UserContext.
 */
package com.garvimex.cas.clientX.util;

import com.garvimex.cas.clientX.ehcache.UserContext;
import com.garvimex.cas.clientX.strategy.AbstractStoreStrategy;
import com.garvimex.cas.clientX.strategy.DefaultUserInfoRetrivedImpl;
import com.garvimex.cas.clientX.strategy.UserInfoRetrieved;

public class RetrievedImpl {
	public static UserInfoRetrieved getUserInfoRetriveImpl() {
		AbstractStoreStrategy store = (AbstractStoreStrategy) UserContext.get(Constant.STORE_STRATEGY);
		// Same key form DistributeStoreStrategy caches under: user name plus the RELATIVE_INFO
		// suffix.
		String storekey = UserContext.get(Constant.CURRENT_USERNAME) + Constant.RELATIVE_INFO;
		return new DefaultUserInfoRetrivedImpl(storekey, store);
	}
}
