package cn.com.dradafen.circle.baseData.bean;

import java.util.List;

/**
 * Type "1": text with a list of picture URLs.
 */
public class TextImageDataBean extends BaseDataBean {

    private List<String> pic;

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }
}
