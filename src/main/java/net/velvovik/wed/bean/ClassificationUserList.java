/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package net.velvovik.wed.bean;

public class ClassificationUserList {

}
