package net.velvovik.wed.bean;

/**
 * One first-level material category of the home page.
 */
public class HomepagesucaiBean {

    /**
     * No setters: the fields are filled reflectively, so keep their names unchanged.
     */
    private String id;
    private String materialName;
    private String materialImg;

    public String getId() {
        return id;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialImg() {
        return materialImg;
    }
}
