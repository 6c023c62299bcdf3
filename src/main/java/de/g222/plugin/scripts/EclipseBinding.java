/*
 * Declares an empty class with no fields, constructors or methods.
 */
package de.g222.plugin.scripts;

public class EclipseBinding {

}
