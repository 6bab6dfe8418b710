/*
 * Finds the signature screen's title bar, editor and counter views, stores them in the activity's
 * fields and loads the my_word_limit string. unbind clears the view fields afterwards.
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

public class EditSignatureActivity_ViewBinding implements Unbinder {
  private EditSignatureActivity target;

  /**
   * With no root view given, lookups run against the activity window's decor view.
   */
  public EditSignatureActivity_ViewBinding(EditSignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditSignatureActivity_ViewBinding(EditSignatureActivity target, View source) {
    this.target = target;

    // A required lookup throws right away when the id is missing or has the wrong type, and the
    // message names the field.
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'mEditText'", EditText.class);
    target.mWordsLimitTextView = Utils.findRequiredViewAsType(source, R.id.tv_words_limit, "field 'mWordsLimitTextView'", TextView.class);
    Context context = source.getContext();
    // Read through the root view's context, so it uses that context's resources.
    target.STRING_WORDS_LIMIT = context.getResources().getString(R.string.my_word_limit);
  }

  @Override
  public void unbind() {
    EditSignatureActivity target = this.target;
    // A second unbind call throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.mTitleBarView = null;
    target.mEditText = null;
    target.mWordsLimitTextView = null;
  }
}
