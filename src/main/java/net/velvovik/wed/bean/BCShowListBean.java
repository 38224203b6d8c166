/*
 * Subclass of HomepageBCCShowBean that declares no fields or methods of its own.
 */
package net.velvovik.wed.bean;

public class BCShowListBean extends HomepageBCCShowBean {

}
