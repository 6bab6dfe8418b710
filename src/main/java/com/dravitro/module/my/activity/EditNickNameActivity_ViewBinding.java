/*
 * Finds the nickname screen's title bar, editor and counter views, stores them in the activity's
 * fields and loads the counter format string. unbind later clears those view fields.
 */
package com.dravitro.module.my.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class EditNickNameActivity_ViewBinding implements Unbinder {
  private EditNickNameActivity target;

  /**
   * Without an explicit root view, it searches the activity window's decor view.
   */
  public EditNickNameActivity_ViewBinding(EditNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditNickNameActivity_ViewBinding(EditNickNameActivity target, View source) {
    this.target = target;

    // A required lookup fails right away if the id is missing or the view has another type, naming
    // the field in the error.
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'mEditText'", EditText.class);
    target.mWordsLimitTextView = Utils.findRequiredViewAsType(source, R.id.tv_words_limit, "field 'mWordsLimitTextView'", TextView.class);
    Context context = source.getContext();
    // The format string is read through the root view's context, so it follows that context's
    // resources and locale.
    target.STRING_WORDS_LIMIT = context.getResources().getString(R.string.my_word_limit);
  }

  @Override
  public void unbind() {
    EditNickNameActivity target = this.target;
    // Calling unbind twice throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mEditText = null;
    target.mWordsLimitTextView = null;
  }
}
