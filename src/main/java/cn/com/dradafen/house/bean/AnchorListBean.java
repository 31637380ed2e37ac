/*
 * Flat record joining three things: a video (id, title, length, video and cover URLs), its
 * community (sinaid, name, district, block), and the agent who posted it (id, IM id, name, photo,
 * company, phone, weixin id and photo). Every field is a String with a plain getter and setter. An
 * absent value therefore reads as null, and no field is checked, trimmed or converted.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;

/**
 * 小区视频：视频、所在小区和发布视频的经纪人
 */
public class AnchorListBean implements Serializable {

    /**
     * Video identifier, held as text.
     */
    private String ulive_id;
    private String title;
    /**
     * Length is kept as text, not a number, so sorting or summing durations needs parsing first.
     */
    private String length;
    /**
     * video_url is the playable stream, while img_url is its cover image. The two are set
     * independently, and either may be null.
     */
    private String video_url;
    private String img_url;
    /**
     * Community fields copied into each video entry, so two entries from the same community each
     * carry their own copies.
     */
    private String sinaid;
    private String communityname;
    private String district;
    private String block;
    /**
     * agentid and imid are separate identifiers of the same agent; neither is derived from the
     * other here.
     */
    private String agentid;
    private String imid;
    private String name;
    private String face_photo;
    private String companyname;
    private String mobile;
    /**
     * weixin holds the agent's id text and weixin_photo an image reference for it. Either may be
     * null when the agent has none.
     */
    private String weixin;
    private String weixin_photo;

    public String getUlive_id() {
        return ulive_id;
    }

    public void setUlive_id(String ulive_id) {
        this.ulive_id = ulive_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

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

    public String getSinaid() {
        return sinaid;
    }

    public void setSinaid(String sinaid) {
        this.sinaid = sinaid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFace_photo() {
        return face_photo;
    }

    public void setFace_photo(String face_photo) {
        this.face_photo = face_photo;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixin_photo() {
        return weixin_photo;
    }

    public void setWeixin_photo(String weixin_photo) {
        this.weixin_photo = weixin_photo;
    }
}
