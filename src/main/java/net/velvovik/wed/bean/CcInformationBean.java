package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * A couple's profile and the viewer's friendship with them.
 */
public class CcInformationBean implements Serializable {

    private CcProperty ccProperty;
    /**
     * The profile and the friendship arrive together in one answer.
     */
    private Friends friends;

    public CcProperty getCcProperty() {
        return ccProperty;
    }

    public Friends getFriends() {
        return friends;
    }
}
