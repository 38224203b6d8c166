package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * The event a BC takes part in.
 */
public class JoinActivity implements Serializable {

}
