/*
 * Mutable holder for one string identifier, set through the constructor or the setter.
 */
package net.velvovik.wed.bean;

public class Valuesids {
	private String valuesId;

	public Valuesids() {
	}

	public Valuesids(String valuesId) {
		super();
		this.valuesId = valuesId;
	}

	/**
	 * Because of the accessor casing, the JavaBeans property is named "valuesid", not "valuesId".
	 */
	public String getValuesid() {
		return valuesId;
	}

	public void setValuesid(String valuesId) {
		this.valuesId = valuesId;
	}
}
