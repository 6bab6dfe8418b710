/*
 * Connects EditSignatureActivity's three view fields to its layout and loads the counter's format
 * string from the resources of the source view's context. unbind nulls the view fields once and
 * throws if called again; the string field keeps its value.
 */
package com.dravitro.fl.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class EditSignatureActivity_ViewBinding implements Unbinder {
  private EditSignatureActivity target;

  @UiThread
  public EditSignatureActivity_ViewBinding(EditSignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSignatureActivity_ViewBinding(EditSignatureActivity target, View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'mEditText'", EditText.class);
    target.mWordsLimitTextView = Utils.findRequiredViewAsType(source, R.id.tv_words_limit, "field 'mWordsLimitTextView'", TextView.class);
    // The string is resolved from the same context as the bound views.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.STRING_WORDS_LIMIT = res.getString(R.string.my_word_limit);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSignatureActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mEditText = null;
    target.mWordsLimitTextView = null;
  }
}
