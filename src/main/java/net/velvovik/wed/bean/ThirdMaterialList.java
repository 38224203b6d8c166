/*
 * Serializable third-level material record with its text fields, user and upload data, an image
 * and a preview image, plus nested Collect and SecondMaterial objects. Every member is a plain
 * field behind a getter and setter with no logic. Java serialization writes the nested objects
 * too, so it succeeds only when a non-null collect is itself Serializable; SecondMaterial already
 * is.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

public class ThirdMaterialList implements Serializable{
    /**
     * secondMaterialId and secondMaterial are stored apart, and setting one leaves the other
     * unchanged, so the two can disagree.
     */
    private String secondMaterialId;
    private String id;
    private String materialName;
    private String materialImg;
    private String showOrder;
    private String appUserId;
    private String uploadTime;
    /**
     * favCount, uploadTime and showOrder are strings, so arithmetic or ordering on them needs
     * parsing and handling of null or non-numeric text.
     */
    private String favCount;
    private String uploadType;
    private Collect collect;
    private SecondMaterial secondMaterial;
    private String description;
    /**
     * materialImg and materialPreviewImg are separate fields, and neither falls back to the other
     * when empty.
     */
    private String materialPreviewImg;

    public String getMaterialPreviewImg() {
        return materialPreviewImg;
    }

    public void setMaterialPreviewImg(String materialPreviewImg) {
        this.materialPreviewImg = materialPreviewImg;
    }

    public Collect getCollect() {
        return collect;
    }

    public void setCollect(Collect collect) {
        this.collect = collect;
    }

    public SecondMaterial getSecondMaterial() {
        return secondMaterial;
    }

    public void setSecondMaterial(SecondMaterial secondMaterial) {
        this.secondMaterial = secondMaterial;
    }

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
