/*
 * Public holder that pairs one gasket with one long and has no behavior.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

public class satyavan {
    public gasket lighthouse;
    public long geology;
}
