package org.ralnevo.lib.core;

/**
 * The engine's handle on a bound native view: it places, sizes and shows the view through it.
 */
public interface IRalnevoNativeViewListener {
    void setScale(float scale);

    void setFrame(float x, float y, float width, float height);

    float getHeight();

    float getWidth();

    void refresh();

    void setVisibility(boolean visible);
}
