/*
 * Stand-in for Matisse's ImageEngine (the Matisse image picker can't be had here). The stand-in
 * picker hands picking to the system picker, which draws its own thumbnails, so nothing is asked
 * of an engine.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
