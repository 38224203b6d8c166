package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * The friendship between the viewer and a user; null when none.
 */
public class Friends implements Serializable {

    /**
     * 1 friends
     */
    private String status;

    /**
     * status is text, so compare it with "1", not the number 1.
     */
    public String getStatus() {
        return status;
    }
}
