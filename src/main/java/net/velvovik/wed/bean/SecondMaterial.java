/*
 * Serializable second-level material record holding firstMaterialId and firstMaterial, its own id
 * and materialName, and showOrder, all as strings behind plain accessors.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

public class SecondMaterial implements Serializable{
    private String firstMaterialId;
    private String id;
    private String materialName;
    private String firstMaterial;
    /**
     * showOrder is text, so comparing it as a string puts "10" before "9"; it has to be parsed to
     * a number before sorting numerically.
     */
    private String showOrder;

    public String getFirstMaterialId() {
        return firstMaterialId;
    }

    public void setFirstMaterialId(String firstMaterialId) {
        this.firstMaterialId = firstMaterialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getFirstMaterial() {
        return firstMaterial;
    }

    public void setFirstMaterial(String firstMaterial) {
        this.firstMaterial = firstMaterial;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
