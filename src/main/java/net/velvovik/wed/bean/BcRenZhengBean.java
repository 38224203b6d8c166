/*
 * Wraps a single BcAuthenticationBean reference behind a getter and setter, with no other state.
 */
package net.velvovik.wed.bean;

public class BcRenZhengBean {
	private BcAuthenticationBean authentication;

	
	public BcAuthenticationBean getAuthentication() {
		return authentication;
	}

	public void setAuthentication(BcAuthenticationBean authentication) {
		this.authentication = authentication;
	}

}
