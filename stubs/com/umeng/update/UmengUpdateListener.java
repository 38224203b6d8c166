// Stand-in for Umeng update (com.umeng.update.UmengUpdateListener): receives the answer of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
