/*
 * Holds only the third-level material list, the same field MaterialList carries, without its
 * second-level list.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class MaterialList2 {
    private List<ThirdMaterialList> thirdMaterialList;

    public List<ThirdMaterialList> getThirdMaterialList() {
        return thirdMaterialList;
    }

    public void setThirdMaterialList(List<ThirdMaterialList> thirdMaterialList) {
        this.thirdMaterialList = thirdMaterialList;
    }
}
