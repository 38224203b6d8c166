package net.velvovik.wed.util;

import java.util.Locale;

/**
 * Upper-case pinyin of a name, whose first letter gives its A-Z index group.
 */
public class HanZi2PinYin {

    /** For example "奥迪" gives "AODI" and "Jeep" gives "JEEP". */
    public static String getPinYin(String text) {
        // Null text gives an empty result, not an exception.
        return PinyinUtils.getPinyin(text).toUpperCase(Locale.ENGLISH);
    }
}
