/*
 * Wraps one list of CcShowPhotoEditingItemBean entries; both plural-named accessors map to the
 * single ccShowList field.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class CcShowPhotoEditingBean {

	private List<CcShowPhotoEditingItemBean> ccShowList;

	public List<CcShowPhotoEditingItemBean> getCcShowLists() {
		return ccShowList;
	}

	public void setCcShowLists(List<CcShowPhotoEditingItemBean> ccShowLists) {
		this.ccShowList = ccShowLists;
	}

}
