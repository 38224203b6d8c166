/*
 * Declares one private id string and defines no methods.
 */
package net.velvovik.wed.bean;

public class JobToJsonStr {
    private String id;

}
