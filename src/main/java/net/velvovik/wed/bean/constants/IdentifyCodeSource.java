/*
 * Lists the sources an identify code can come from, each carrying a number and a description;
 * forValue turns a stored number back into its constant.
 */
package net.velvovik.wed.bean.constants;

public enum IdentifyCodeSource {
	Register(1, "注册");

	private int value;
	private String desc;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	private IdentifyCodeSource(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public static IdentifyCodeSource forValue(int value) {
		for (IdentifyCodeSource source : IdentifyCodeSource.values()) {
			if (source.getValue() == value) {
				return source;
			}
		}
		return null;
	}

}
