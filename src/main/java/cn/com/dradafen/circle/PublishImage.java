package cn.com.dradafen.circle;

import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Wraps a picker LocalMedia together with a separately set local path; a new instance has a null
 * local path.
 */
public class PublishImage {


    public PublishImage() {
        this(new LocalMedia());
    }

    public PublishImage(LocalMedia media) {
        this.media = media;
    }

    private LocalMedia media;

    public LocalMedia getMedia() {
        return media;
    }

    /**
     * Which LocalMedia path is shown depends on the l.a() check.
     */
    public String getDisplayPath() {
        return SdkVersionUtils.isQ() ? media.getAndroidQToPath() : media.getPath();
    }

    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setMedia(LocalMedia media) {
        this.media = media;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
