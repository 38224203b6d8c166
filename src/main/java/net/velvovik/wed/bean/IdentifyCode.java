/*
 * Carries a single identifyCode string through a bare getter and setter, with no checks.
 */
package net.velvovik.wed.bean;

public class IdentifyCode {
	private String identifyCode;

	public String getIdentifyCode() {
		return identifyCode;
	}

	public void setIdentifyCode(String identifyCode) {
		this.identifyCode = identifyCode;
	}
	
}
