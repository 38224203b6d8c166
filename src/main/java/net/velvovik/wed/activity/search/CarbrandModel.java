package net.velvovik.wed.activity.search;

/**
 * A row of job_property_value, picked in the brand list. Sorts by pinyin, the "#" group last.
 */
public class CarbrandModel implements Comparable<CarbrandModel> {

    /**
     * Kept as text, as the ids in the "idselect" extra are.
     */
    private String carId;
    private String carName;
    private String pinyin;
    /**
     * The group initial, "A" to "Z" or "#".
     */
    private String firstPinyin;
    private boolean select;

    public String getCarId() {
        return carId;
    }

    /**
     * Takes the int column but keeps its text, so ids compare with equals against the string ids
     * of the "idselect" extra.
     */
    public void setCarId(int carId) {
        this.carId = String.valueOf(carId);
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstPinyin() {
        return firstPinyin;
    }

    public void setFirstPinyin(String firstPinyin) {
        this.firstPinyin = firstPinyin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int compareTo(CarbrandModel another) {
        // Any "#" item sorts after every lettered one. Items on the same side sort by full pinyin,
        // so both pinyin values must be set before sorting.
        boolean hash = "#".equals(firstPinyin);
        boolean anotherHash = "#".equals(another.firstPinyin);
        if (hash != anotherHash) {
            return hash ? 1 : -1;
        }
        return pinyin.compareTo(another.pinyin);
    }
}
