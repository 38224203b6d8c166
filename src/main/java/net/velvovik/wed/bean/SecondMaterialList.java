/*
 * Carries the same five string fields as SecondMaterial but does not implement Serializable, so
 * ObjectOutputStream rejects it where SecondMaterial and ThirdMaterialList are accepted.
 */
package net.velvovik.wed.bean;

public class SecondMaterialList {
    private String firstMaterial;
    private String materialName;
    /**
     * firstMaterialId and firstMaterial are set independently; nothing here checks that they refer
     * to the same parent.
     */
    private String firstMaterialId;
    private String showOrder;
    private String id;


    public String getFirstMaterial() {

        return firstMaterial;
    }

    public void setFirstMaterial(String firstMaterial) {
        this.firstMaterial = firstMaterial;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getFirstMaterialId() {
        return firstMaterialId;
    }

    public void setFirstMaterialId(String firstMaterialId) {
        this.firstMaterialId = firstMaterialId;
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
