package net.velvovik.wed.bean;

/**
 * One story of a show: an image and its description. type and isDefault are kept by the editor.
 */
public class CcShowStoryListBean {

    /**
     * id has no setter, so it is only filled reflectively and its name must stay.
     */
    private String id;
    private String showImg;
    private String description;
    /**
     * Path of the original local file of a new image.
     */
    private String oldimageurl;
    /**
     * The editor's update type: new, description changed or image changed.
     */
    private int type;
    /**
     * True for the blank item the editor adds for a new story.
     */
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOldimageurl() {
        return oldimageurl;
    }

    public void setOldimageurl(String oldimageurl) {
        this.oldimageurl = oldimageurl;
    }

    /**
     * type is 0 and isDefault is false until the editor sets them.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The setter is named setDefault, not setIsDefault, and pairs with isDefault().
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
