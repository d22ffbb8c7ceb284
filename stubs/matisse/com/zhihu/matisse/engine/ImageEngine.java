// Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine), not served by any registry: the app's image loader, handed to the picker; the system picker shown by this stand-in draws its own thumbnails, so nothing is called on it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
