/*
 * Blends each pixel's red, green and blue toward 255 by percent and keeps its alpha. The result
 * doesn't depend on the pixel's position, so index colour models can be filtered too.
 */
package ellarel.widget.toolkit;

import java.awt.image.RGBImageFilter;

/**
 * Moves every pixel toward white by a percentage, keeping its alpha.
 */
public class BleachImageFilter extends RGBImageFilter {

  private int percent;

  public BleachImageFilter(int percent) {
    this.percent = percent;
    canFilterIndexColorModel = true;
  }

  public int percent() {
    return percent;
  }

  public void percent(int percent) {
    this.percent = percent;
  }

  public int filterRGB(int x, int y, int rgb) {
    int r = bleach((rgb >> 16) & 0xff);
    int g = bleach((rgb >> 8) & 0xff);
    int b = bleach(rgb & 0xff);
    return (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
  }

  private int bleach(int c) {
    // Integer arithmetic: c = 100 at 50 percent gives 100 + 155*50/100 = 177; 0 percent keeps c,
    // and 100 percent gives 255.
    return c + (255 - c) * percent / 100;
  }
}
