/*
 * Describes one local image by its path, with a selected flag that starts false and changes only
 * through setSelected.
 */
package gallery;

/**
 * 本地图片集对象
 */
public class ImageItem {
    public String path;
    public boolean selected = false;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setId(String id) {

    }

    public void setPreviewPath(String path) {

    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
