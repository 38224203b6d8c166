package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * The cover image of a photo set.
 */
public class BcShowImgBean implements Serializable {

    private String id;
    /**
     * Only getters: both values arrive as text from the answer.
     */
    private String img;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }
}
