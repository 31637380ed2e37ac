/*
 * Holds the video part of a feed item as plain fields. The nested VideoBean keeps two URL strings,
 * and the outer class adds only that one reference to the BaseDataBean fields.
 */
package cn.com.dradafen.circle.baseData.bean;

import java.io.Serializable;

/**
 * Type "2": an item with one video; video is null when the video was removed.
 */
public class VideoDataBean extends BaseDataBean {

    /**
     * Null-check this before reading either URL, because a removed video leaves it null.
     */
    private VideoBean video;

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public static class VideoBean implements Serializable {
        private String video_url;
        private String img_url;

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
