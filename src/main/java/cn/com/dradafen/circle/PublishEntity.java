package cn.com.dradafen.circle;

import android.text.TextUtils;

import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.circle.bean.TopicConfigBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Draft of a post to publish; Serializable so it can travel in an Intent or be stored. publishId
 * is a fresh random UUID per instance.
 */
public class PublishEntity implements Serializable {
    public String title = "";
    public String content = "";
    public List<TopicConfigBean.TagBean> tagData = new ArrayList<>();
    public List<PublishImage> listImg = new ArrayList<>();
    public CommunityBean communityBean;
    public String date;
    public String gid;
    public BaseDataBean feedData;
    public String publishId = UUID.randomUUID().toString();

    public String getImgParams() {
        return this.getImgParams("|");
    }

    /**
     * Joins the non-empty local paths with the separator; images with no local path are skipped.
     */
    public String getImgParams(String separator) {
        StringBuilder photo = new StringBuilder();
        for (int i = 0; i < listImg.size(); i++) {
            if (!TextUtils.isEmpty(listImg.get(i).getLocalPath())) {
                // The separator goes only between appended paths, so the result never ends with
                // a separator, e.g. paths a, b, empty give "a|b".
                if (photo.length() > 0) photo.append(separator);
                photo.append(listImg.get(i).getLocalPath());
            }
        }
        return photo.toString();
    }

    /**
     * Tag ids joined by "|"; the result ends with a separator when the last tag has an
     * empty id.
     */
    public String getTagParams() {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < tagData.size(); i++) {
            if (!TextUtils.isEmpty(tagData.get(i).getId())) {
                tags.append(tagData.get(i).getId());
                if (i != tagData.size() - 1) tags.append("|");
            }
        }
        return tags.toString();
    }

}
