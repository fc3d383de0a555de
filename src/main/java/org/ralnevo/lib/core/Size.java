/*
 * A mutable pair of whole-number width and height values.
 */
package org.ralnevo.lib.core;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
