package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * One photo of a photo set, with its collect record (null when not collected).
 */
public class BcShowImgListBean implements Serializable {

    private String id;
    private String img;
    private Collect collect;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public Collect getCollect() {
        return collect;
    }

    /**
     * The only setter of the class. Setting null marks the photo as not collected.
     */
    public void setCollect(Collect collect) {
        this.collect = collect;
    }
}
