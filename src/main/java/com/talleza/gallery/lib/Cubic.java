/*
 * Cubic ease-out: runs from b at t 0 to b+c at t d.
 */
package com.talleza.gallery.lib;

public class Cubic{
    
    public static float easeOut(float t, float b, float c, float d) {
        return c*((t=t/d-1)*t*t + 1) + b;
    }
}
