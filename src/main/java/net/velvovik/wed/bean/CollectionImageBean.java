/*
 * Serializable holder for an image's pic and preview strings plus a Collect entry; because Collect
 * is Serializable too, the whole object serializes together.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

public class CollectionImageBean implements Serializable {
private String pic;
private String materialPreviewImg;
private Collect collect;

public String getMaterialPreviewImg() {
	return materialPreviewImg;
}
public void setMaterialPreviewImg(String materialPreviewImg) {
	this.materialPreviewImg = materialPreviewImg;
}
public String getPic() {
	return pic;
}
public void setPic(String pic) {
	this.pic = pic;
}
public Collect getCollect() {
	return collect;
}
public void setCollect(Collect collect) {
	this.collect = collect;
}

}
