package net.velvovik.wed.bean;

/**
 * An image in a photo editor: a net image (its id set) or a new local one to upload.
 */
public class EditorImage {

    /**
     * id starts non-null, so getId() only returns null after setId(null).
     */
    private String id = "";
    /**
     * shown name, "net" + url or "sdr" + local key
     */
    private String showImg;
    /**
     * 3 new local image to upload, 5 cover from the net, 0 none
     */
    private int type;
    /**
     * path of the original local file
     */
    private String ourl;
    /**
     * name of the clipped file to upload
     */
    private String surl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is accepted here; only 0, 3 and 5 are listed for type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getOurl() {
        return ourl;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }
}
