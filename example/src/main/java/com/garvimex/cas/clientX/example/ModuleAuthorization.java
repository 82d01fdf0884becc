package com.garvimex.cas.clientX.example;

import com.garvimex.cas.clientX.authorization.Authorization;
import com.garvimex.cas.clientX.bean.ModuleBean;
import com.garvimex.cas.clientX.util.RetrievedImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A request passes when its path, without the leading slash, is the name of one of the signed-in person's modules.
 */
public class ModuleAuthorization implements Authorization {

	public boolean authorization(HttpServletRequest request, HttpServletResponse response) {
		String path = request.getRequestURI().substring(request.getContextPath().length() + 1);
		List<ModuleBean> modules = RetrievedImpl.getUserInfoRetriveImpl().getModuleBeans();
		if (modules != null) {
			for (ModuleBean module : modules) {
				if (path.equals(module.getName()))
					return true;
			}
		}
		return false;
	}
}
