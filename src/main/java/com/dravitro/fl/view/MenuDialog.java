/*
 * Bottom-sheet menu dialog built on BaseBottomAnimDialog. The constructors store the title, the
 * list adapter, the cancel-button choice and the listener, and set whether a tap outside cancels
 * the dialog. configView runs when the dialog is created; it fills the title, attaches the adapter
 * to the ListView, and wires item clicks and the cancel view. An item click dismisses the dialog
 * and passes the clicked position to the listener, while cancel only dismisses.
 */
package com.dravitro.fl.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;

import java.util.List;

/**
 * 底部菜单：标题（可空）+ 菜单列表，选中一项后关闭并回调该项下标
 */
public class MenuDialog<T> extends BaseBottomAnimDialog {

    /**
     * A null or empty title hides the title view.
     */
    private final String mTitle;
    /**
     * Used as the ListView adapter; the positions passed to the listener are indexes into it.
     */
    private final CommonAdapter mAdapter;
    private final boolean mShowCancel;
    /**
     * May be null, in which case selections just close the dialog.
     */
    private final IMenuItemSelectListener mListener;

    /**
     * @param menus 菜单文字
     * @param showCancel 是否在底部显示“取消”
     * @param cancelOutside 点击对话框外是否关闭
     */
    public MenuDialog(Context context, String title, List<String> menus, boolean showCancel,
                      boolean cancelOutside, IMenuItemSelectListener listener) {
        // Default items inflate item_member_opt and put each string into tv_title, so the position
        // passed to the listener is the index in menus.
        this(context, title, new CommonAdapter<String>(context, menus, R.layout.item_member_opt) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                helper.setText(R.id.tv_title, item);
            }
        }, showCancel, cancelOutside, listener);
    }

    /**
     * @param adapter 自定义菜单项
     */
    public MenuDialog(Context context, String title, CommonAdapter adapter, boolean showCancel,
                      boolean cancelOutside, IMenuItemSelectListener listener) {
        super(context);
        mTitle = title;
        mAdapter = adapter;
        mShowCancel = showCancel;
        mListener = listener;
        // Set in the constructor so it applies before the dialog is shown.
        setCanceledOnTouchOutside(cancelOutside);
    }

    @Override
    public void configView(View view) {
        TextView titleView = view.findViewById(R.id.tv_menu_title);
        titleView.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        titleView.setText(mTitle);

        ListView listView = view.findViewById(R.id.lv_menu);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The dialog is dismissed first, then the listener gets the clicked adapter
                // position.
                dismiss();
                if (mListener != null) {
                    mListener.menuSelectedItem(position);
                }
            }
        });

        // Cancel only dismisses; the listener is not called.
        View cancelView = view.findViewById(R.id.tv_menu_cancel);
        cancelView.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_menu;
    }
}
