/*
 * Orders friends by the uppercased pinyin of their nicknames, so friend lists sort by romanized
 * name without regard to letter case.
 */
package net.velvovik.wed.fragment.communicate;

import android.util.Log;

import java.util.Comparator;

import net.velvovik.wed.bean.FriendBean;
import net.velvovik.wed.util.PinyinUtils;

public class MyComparetor implements Comparator<FriendBean> {

    @Override
    public int compare(FriendBean lhs, FriendBean rhs) {

        String lhsname = PinyinUtils.getPinyin(lhs.getNickname()).toUpperCase();
        String rhsname = PinyinUtils.getPinyin(rhs.getNickname()).toUpperCase();
        Log.e(lhsname, rhsname);
        return lhsname.compareTo(rhsname);
    }

}
