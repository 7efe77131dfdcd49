// Stand-in for ImagePreview's (cc.shinichi.library) ImageInfo bean: one image to preview. Working replacement.
package cc.shinichi.library.bean;

public class ImageInfo {
    private String originUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
