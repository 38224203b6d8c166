/*
 * Groups the second-level and third-level material lists in one object. The setters keep the given
 * lists themselves, and nothing here ties an entry in one list to the other.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class MaterialList {
    private List<SecondMaterialList> secondMaterialList;
    private List<ThirdMaterialList> thirdMaterialList;

    public List<SecondMaterialList> getSecondMaterialList() {
        return secondMaterialList;
    }

    public void setSecondMaterialList(List<SecondMaterialList> secondMaterialList) {
        this.secondMaterialList = secondMaterialList;
    }

    public List<ThirdMaterialList> getThirdMaterialList() {
        return thirdMaterialList;
    }

    public void setThirdMaterialList(List<ThirdMaterialList> thirdMaterialList) {
        this.thirdMaterialList = thirdMaterialList;
    }
}
