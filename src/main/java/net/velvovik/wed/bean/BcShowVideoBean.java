package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * A BC's show video.
 */
public class BcShowVideoBean implements Serializable {

}
