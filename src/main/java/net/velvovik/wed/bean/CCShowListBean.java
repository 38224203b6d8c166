/*
 * Subclass of HomepageBCCShowBean that adds no fields or methods.
 */
package net.velvovik.wed.bean;

public class CCShowListBean extends HomepageBCCShowBean {

	// 未婚新娘

}
