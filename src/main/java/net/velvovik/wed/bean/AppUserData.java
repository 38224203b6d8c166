package net.velvovik.wed.bean;

/**
 * The data of a user answer: the user itself.
 */
public class AppUserData {

    /**
     * One user per answer; the wrapper has no other fields.
     */
    private AppUser appUser;

    public AppUser getAppUser() {
        return appUser;
    }
}
