/*
 * Declares a public class with no fields, constructors or methods.
 */
package me.MelviFen.ComPassionate;

public class ScreenObject {
}
