/*
 * Holds a BC's identity certification: the name, the id number, the front and back id images, and
 * the review status. It is Serializable so it can pass between screens.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * A BC's identity certification.
 */
public class BcAuthenticationBean implements Serializable {

    private String id;
    private String realname;
    private String idNumber;
    private String idFront;
    private String idBack;
    /**
     * 1 under review, 2 passed, 3 refused
     */
    private String authStatus;

    public String getId() {
        return id;
    }

    public String getRealname() {
        return realname;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdFront() {
        return idFront;
    }

    public String getIdBack() {
        return idBack;
    }

    public String getAuthStatus() {
        return authStatus;
    }
}
