/*
 * Sets up the app's shared services when the process starts: the image loader, a location client,
 * and the chat library with its event handling. It also holds a friend list that screens can store
 * and read back later.
 */
package net.velvovik.wed;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;

import java.util.List;

import net.velvovik.wed.bean.FriendBean;
import net.velvovik.wed.rongim.util.RongCloudEvent;

public class MApplication extends Application {

    /** The last location found, shared by the screens that send it. */
    public static double lat = 0.0;
    public static double lon = 0.0;

    public LocationClient mLocationClient;
    /**
     * Null until setFriendsList runs; getFriendList returns this same list object.
     */
    private List<FriendBean> friendsList;

    @Override
    public void onCreate() {
        super.onCreate();
        // ImageLoader must be initialised before any screen calls displayImage, so this runs first
        // in onCreate.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        mLocationClient = new LocationClient(this);
        RongIM.init(this);
        RongCloudEvent.init(this);
    }

    public List<FriendBean> getFriendList() {
        return friendsList;
    }

    public void setFriendsList(List<FriendBean> friendsList) {
        this.friendsList = friendsList;
    }
}
