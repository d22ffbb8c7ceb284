package com.branevia.heard.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to the picker (Matisse): the app's pictures are drawn with Glide, and
 * the picker calls nothing on it.
 */
public class Glide4Engine implements ImageEngine {
}
