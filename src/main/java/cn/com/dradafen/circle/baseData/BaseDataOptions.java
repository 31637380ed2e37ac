package cn.com.dradafen.circle.baseData;

/**
 * Display switches of one feed adapter. The getters keep the names the row binder reads; each
 * setter names what the caller wants to switch and returns this, so calls can be chained.
 */
public class BaseDataOptions {
    /** Bottom bar with praise, reply and share. */
    private boolean showBottom = true;
    /** Line above every row but the first. */
    private boolean showTopLine = true;
    /** User header (avatar, name, badges); when off, the group time shows instead. */
    private boolean showDivider = true;
    /** Full text instead of the first 144 characters. */
    private boolean autoPlay = false;
    /** Selectable text. */
    private boolean muted = false;
    /** Title line. */
    private boolean showBorder = true;
    /** "More" button (share, delete) of one's own items. */
    private boolean showActions = false;
    /** Follow button. */
    private boolean showTitle = true;
    /** "From circle X" label under the row. */
    private boolean compact = false;
    /** "From circle X" label above the text. */
    private boolean loop = false;
    private boolean itemClickable = true;

    public boolean getShowBottom() {
        return showBottom;
    }

    public boolean getShowTopLine() {
        return showTopLine;
    }

    public boolean getShowDivider() {
        return showDivider;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public boolean getMuted() {
        return muted;
    }

    public boolean getShowBorder() {
        return showBorder;
    }

    public boolean getShowActions() {
        return showActions;
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public boolean getCompact() {
        return compact;
    }

    public boolean getLoop() {
        return loop;
    }

    public boolean getItemClickable() {
        return itemClickable;
    }

    /** Shows which circle each item comes from (feeds that mix circles). */
    public BaseDataOptions setEnabled(boolean enabled) {
        this.compact = enabled;
        return this;
    }

    /** An agent's shop page: every item shows which circle it comes from. */
    public BaseDataOptions setInShop(boolean inShop) {
        this.compact = inShop;
        return this;
    }

    /** The user header; off where every item has the same publisher. */
    public BaseDataOptions setShowPublisher(boolean showPublisher) {
        this.showDivider = showPublisher;
        return this;
    }

    public BaseDataOptions setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
        return this;
    }

    public BaseDataOptions setShowFullText(boolean showFullText) {
        this.autoPlay = showFullText;
        return this;
    }

    /** The detail page: selectable text and the circle label above the text. */
    public BaseDataOptions setDetailMode(boolean detailMode) {
        this.muted = detailMode;
        this.loop = detailMode;
        return this;
    }

    public BaseDataOptions setActionsEnabled(boolean actionsEnabled) {
        this.showActions = actionsEnabled;
        return this;
    }

    public BaseDataOptions setFollowEnabled(boolean followEnabled) {
        this.showTitle = followEnabled;
        return this;
    }

    public BaseDataOptions setCommentEnabled(boolean commentEnabled) {
        this.showBottom = commentEnabled;
        return this;
    }
}
