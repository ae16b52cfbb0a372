package belreto;

import javax.microedition.lcdui.Image;

/**
 * Image helpers for the screens' banners.
 */
public class CustomImage {

  /**
   * Returns a new image width pixels wide, its height scaled in the same proportion. Each pixel is
   * taken from the matching place of the source.
   */
  public static Image resizeImage(Image src, int width) {
    int srcWidth = src.getWidth();
    int srcHeight = src.getHeight();
    int height = srcHeight * width / srcWidth;
    int[] srcRgb = new int[srcWidth * srcHeight];
    int[] rgb = new int[width * height];

    src.getRGB(srcRgb, 0, srcWidth, 0, 0, srcWidth, srcHeight);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        rgb[y * width + x] = srcRgb[(y * srcHeight / height) * srcWidth + x * srcWidth / width];
      }
    }
    return Image.createRGBImage(rgb, width, height, true);
  }

}
