/*
 * Holds one house picture entry, which may also describe a video, as public string fields that
 * callers read and write directly, with no methods or checks.
 */
package cn.com.dradafen.bean;

/**
 * 房源图片实体类
 *
 */
public class HousePicBean extends BaseBean {


    private static final long serialVersionUID = 2975238408216727614L;

    public String path;
    public String midd_url;
    public String pic_id;
    public String type;
    public String md5; //原始图片的md5
    public String ext; //扩展名
    public String id; //图片id
    public String utype; //视频类型，为空时不是视频
    public String ulive_id; //视频id
    public String picurl; //图片地址
    public String tourl ; //点击跳转地址
}
