/*
 * Carries the same string fields as ThirdMaterialList, from secondMaterialId to description, but
 * has no collect, secondMaterial or materialPreviewImg members. It does not implement Serializable
 * either. Each field sits behind a plain getter and setter with no logic, and nothing here copies
 * values between the two types.
 */
package net.velvovik.wed.bean;

public class ThirdMaterialList2 {
    /**
     * secondMaterialId is only an id string; unlike ThirdMaterialList, there is no SecondMaterial
     * object here to read the parent's fields from.
     */
    private String secondMaterialId;
    private String id;
    private String materialName;
    private String materialImg;
    private String showOrder;
    private String appUserId;
    private String uploadTime;
    /**
     * favCount is a String, so any arithmetic on it needs parsing, and null or non-numeric text
     * must be handled first.
     */
    private String favCount;
    private String uploadType;
    private String description;

    public String getMaterialImg() {
        return materialImg;
    }

    public void setMaterialImg(String materialImg) {
        this.materialImg = materialImg;
    }

    public String getSecondMaterialId() {
        return secondMaterialId;
    }

    public void setSecondMaterialId(String secondMaterialId) {
        this.secondMaterialId = secondMaterialId;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getFavCount() {
        return favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
