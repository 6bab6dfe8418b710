/*
 * Connects ChooseCityActivity's view fields to views found under the given root and wires two
 * behaviours: each text change in et_city calls searchCity, and clicks on btn_delete call
 * onClickDelete through a debouncing listener. The one-argument constructor uses the activity's
 * window decor view as the root. unbind nulls the fields and detaches both listeners, and it may
 * be called only once.
 */
package com.dravitro.fl.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ChooseCityActivity_ViewBinding implements Unbinder {
    private ChooseCityActivity target;

    /**
     * The edit view, its watcher and the delete button are kept so that unbind can remove exactly
     * the listeners added here.
     */
    private View cityEditView;
    private TextWatcher cityEditViewTextWatcher;
    private View deleteButtonView;

    public ChooseCityActivity_ViewBinding(ChooseCityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseCityActivity_ViewBinding(final ChooseCityActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at bind time with the quoted description if the id is missing
        // or the view has a different type.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source,  R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.et_city, "field 'editText' and method 'searchCity'");
        target.editText = Utils.castView(view, R.id.et_city, "field 'editText'", EditText.class);
        cityEditView = view;
        // Only onTextChanged does any work. It passes the whole current text, so searchCity
        // filters again from scratch on each keystroke.
        cityEditViewTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.searchCity(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(cityEditViewTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'deleteBtn' and method 'onClickDelete'");
        target.deleteBtn = Utils.castView(view, R.id.btn_delete, "field 'deleteBtn'", ImageButton.class);
        deleteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickDelete();
            }
        });
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        ChooseCityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarView = null;
        target.recyclerView = null;
        target.editText = null;
        target.deleteBtn = null;
        target.emptyView = null;

        ((TextView) cityEditView).removeTextChangedListener(cityEditViewTextWatcher);
        cityEditViewTextWatcher = null;
        cityEditView = null;
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
    }
}
