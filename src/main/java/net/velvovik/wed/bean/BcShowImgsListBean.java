/*
 * Describes one photo set: its name and description, a cover of type BcShowImgBean and the photos
 * as BcShowImgListBean items. It is Serializable, as those two types are, for passing in extras.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A BC's photo set: name, description, cover and photos.
 */
public class BcShowImgsListBean implements Serializable {

    private String id;
    private String name;
    private String imgsDescription;
    private BcShowImgBean bcShowImg;
    /**
     * Each photo carries its own collect record, which is null when the photo is not collected.
     */
    private List<BcShowImgListBean> bcShowImgList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgsDescription() {
        return imgsDescription;
    }

    public BcShowImgBean getBcShowImg() {
        return bcShowImg;
    }

    public List<BcShowImgListBean> getBcShowImgList() {
        return bcShowImgList;
    }
}
