/*
 * Generated ButterKnife binding for MineQuestionAdapter.ViewHolder. The constructor finds the
 * description, time and answer-count text views by id and assigns them to the holder, and unbind
 * nulls them again.
 */
package cn.com.dradafen.mine.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class MineQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineQuestionAdapter.ViewHolder holder;

  @UiThread
  public MineQuestionAdapter$ViewHolder_ViewBinding(MineQuestionAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // A missing id, or a view that is not a TextView, makes the lookup throw.
    holder.tv_question_desc = Utils.findRequiredViewAsType(source, R.id.tv_question_desc, "field 'tv_question_desc'", TextView.class);
    holder.tv_question_time = Utils.findRequiredViewAsType(source, R.id.tv_question_time, "field 'tv_question_time'", TextView.class);
    holder.tv_question_number = Utils.findRequiredViewAsType(source, R.id.tv_question_number, "field 'tv_question_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineQuestionAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, because the first call drops the holder.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tv_question_desc = null;
    holder.tv_question_time = null;
    holder.tv_question_number = null;
  }
}
