/*
 * One class carries every row of the question detail list, so all rows share the same twenty-two
 * fields. Nothing here enforces which fields a row of a given itemType fills. itemType is returned
 * through MultiItemEntity.getItemType, which multi-type adapters from
 * BaseRecyclerViewAdapterHelper read to choose a layout for each row. The other accessors are
 * plain getters and setters with no checks.
 */
package cn.com.dradafen.question.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 问题详情页的一行：itemType 1 为问题，2 为回答；best 最佳回答，first 其他回答中的第一条
 */
public class QuestionDetailBean implements Serializable, MultiItemEntity {

    private String id;
    private String title;
    private String content;
    /**
     * user is a String, distinct from username and from the UserInfoBean objects other beans use.
     * This class never derives one from another.
     */
    private String user;
    private String date;
    private String cdate;
    /**
     * answercount is a primitive int, reading 0 when unset, while QuestionListBean and
     * MineQuestionBean hold answercount as a String. Converting between them needs
     * Integer.parseInt or String.valueOf.
     */
    private int answercount;
    /**
     * The tag list is stored and returned by reference, so edits through either side are shared.
     * It is null if never set.
     */
    private List<String> tag;
    private String imid;
    private String rid;
    private String tpl;
    private String role;
    private String username;
    private String headerurl;
    private String phone;
    private String mark;
    private String is_reliable;
    /**
     * is_reliable, is_official and has_bosscomment are Strings rather than booleans. A flag test
     * must compare against the expected text with equals, called on the literal so that a null
     * field gives false instead of an exception.
     */
    private String is_official;
    private String has_bosscomment;
    /**
     * best and first are primitive booleans defaulting to false, so a row is neither until
     * setBest(true) or setFirst(true) is called. Nothing here stops both being true on one row.
     */
    private boolean best;
    private boolean first;
    /**
     * itemType defaults to 0 when never set, and getItemType returns it as is. A row shown before
     * setItemType is called therefore reports type 0 to the adapter.
     */
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public int getAnswercount() {
        return answercount;
    }

    public void setAnswercount(int answercount) {
        this.answercount = answercount;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTpl() {
        return tpl;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeaderurl() {
        return headerurl;
    }

    public void setHeaderurl(String headerurl) {
        this.headerurl = headerurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getIs_reliable() {
        return is_reliable;
    }

    public void setIs_reliable(String is_reliable) {
        this.is_reliable = is_reliable;
    }

    public String getIs_official() {
        return is_official;
    }

    public void setIs_official(String is_official) {
        this.is_official = is_official;
    }

    public String getHas_bosscomment() {
        return has_bosscomment;
    }

    public void setHas_bosscomment(String has_bosscomment) {
        this.has_bosscomment = has_bosscomment;
    }

    public boolean isBest() {
        return best;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    /**
     * This is the method MultiItemEntity requires. It does no mapping: the number stored by
     * setItemType, for example 2, is exactly what the adapter receives.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
