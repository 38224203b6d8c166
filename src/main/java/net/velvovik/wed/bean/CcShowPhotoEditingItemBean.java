package net.velvovik.wed.bean;

/**
 * One photo of a CC show.
 */
public class CcShowPhotoEditingItemBean {

    /**
     * No setters: the fields are filled reflectively, so keep their names as they are.
     */
    private String id;
    private String showImg;

    public String getId() {
        return id;
    }

    public String getShowImg() {
        return showImg;
    }
}
