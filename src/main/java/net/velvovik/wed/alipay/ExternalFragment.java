/*
 * An empty support-library Fragment subclass that adds no behavior of its own.
 */
package net.velvovik.wed.alipay;

import android.support.v4.app.Fragment;

public class ExternalFragment extends Fragment {

}
