package net.velvovik.wed.activity.citylist;

/**
 * A city row of T_city.
 */
public class CityModel {

    /**
     * cityId and cityName come from the T_city row; the list orders and groups rows by nameSort,
     * never by cityName.
     */
    private int cityId;
    private String cityName;
    /**
     * the pinyin name the list sorts and groups by
     */
    private String nameSort;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNameSort() {
        return nameSort;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }
}
