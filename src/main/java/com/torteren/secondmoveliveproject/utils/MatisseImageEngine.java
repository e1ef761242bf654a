package com.torteren.secondmoveliveproject.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse 选图的图片加载引擎.
 */
public class MatisseImageEngine implements ImageEngine {
}
