/*
 * Looks up the ten child views of an auction list item by resource id and stores them in the
 * matching fields of an AuctionViewHolder. unbind later sets those fields back to null. The
 * constructor does every lookup at once on the UI thread. unbind works only once per instance,
 * because it drops the stored target and rejects a second call.
 */
package cn.com.dradafen.house.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.CustomRoundAngleImageView;

public class HouseListAdapter$AuctionViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this instance fills. It becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private HouseListAdapter.AuctionViewHolder target;

  @UiThread
  public HouseListAdapter$AuctionViewHolder_ViewBinding(HouseListAdapter.AuctionViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the
    // requested class. The quoted field name only labels that failure message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_auction_title_tv, "field 'titleTv'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_auction_iv, "field 'iv'", CustomRoundAngleImageView.class);
    target.bottomStateTv = Utils.findRequiredViewAsType(source, R.id.item_auction_bottom_state_tv, "field 'bottomStateTv'", TextView.class);
    target.paramsTv = Utils.findRequiredViewAsType(source, R.id.item_auction_params_tv, "field 'paramsTv'", TextView.class);
    target.courtTv = Utils.findRequiredViewAsType(source, R.id.item_auction_court_tv, "field 'courtTv'", TextView.class);
    target.marketPriceTv = Utils.findRequiredViewAsType(source, R.id.item_auction_market_price_tv, "field 'marketPriceTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.item_auction_price_tv, "field 'priceTv'", TextView.class);
    target.priceUnitTv = Utils.findRequiredViewAsType(source, R.id.item_auction_price_unit_tv, "field 'priceUnitTv'", TextView.class);
    // The video icon is an ImageView. The adapter only toggles its visibility and never gives it
    // content.
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.item_auction_video_iv, "field 'videoIv'", ImageView.class);
    target.blockTv = Utils.findRequiredViewAsType(source, R.id.item_auction_block_tv, "field 'blockTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseListAdapter.AuctionViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the holder cannot be released
    // twice.
    this.target = null;

    target.titleTv = null;
    target.iv = null;
    target.bottomStateTv = null;
    target.paramsTv = null;
    target.courtTv = null;
    target.marketPriceTv = null;
    target.priceTv = null;
    target.priceUnitTv = null;
    target.videoIv = null;
    target.blockTv = null;
  }
}
