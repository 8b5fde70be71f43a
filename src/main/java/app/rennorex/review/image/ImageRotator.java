package app.rennorex.review.image;

public class ImageRotator {

   /**
    * Rotate NV21 data.
    *
    * @param src source data.
    * @param width source image's width.
    * @param height source image's height.
    * @return result data.
    */
   public static byte[] rotateNv21(byte[] src, int width, int height) {
      byte[] result = new byte[(int) (width * height * 1.5)];

      int y_size = width * height;
      int uv_width = width / 2;
      int uv_height = height / 2;

      int k = 0;

      for (int j = 0; j < width; j++) {
         for (int i = height - 1; i >= 0; i--) {
            result[k++] = src[i * width + j];
         }
      }

      for (int j = 0; j < width; j += 2) {
         for (int i = uv_height - 1; i >= 0; i--) {
            result[k++] = src[y_size + i * width + j];
            result[k++] = src[y_size + i * width + j + 1];
         }
      }

      return result;
   }
}
