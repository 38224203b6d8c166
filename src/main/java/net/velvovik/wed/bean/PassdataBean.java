/*
 * Carries a property id together with the selected value ids for that property.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class PassdataBean{
    private String propertyId;
    private List<Valuesids> valuesIds;

    //传入多选数据回去
    public PassdataBean(String propertyId, List<Valuesids> valuesIds) {
        this.propertyId = propertyId;
        this.valuesIds = valuesIds;
    }

    /**
     * Leaves valuesIds null, so readers must check for null before iterating it.
     */
    public PassdataBean(String propertyId) {
        this.propertyId = propertyId;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public PassdataBean() {
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public List<Valuesids> getValuesIds() {
        return valuesIds;
    }

    public void setValuesIds(List<Valuesids> valuesIds) {
        this.valuesIds = valuesIds;
    }
}
