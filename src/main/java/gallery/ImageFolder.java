/*
 * Holds the ImageItem list that ImageScanner puts into its single folder.
 */
package gallery;

import java.util.List;

public class ImageFolder {
    public List<ImageItem> images;

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }
}
