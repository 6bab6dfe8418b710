/*
 * Shows a game's rules page in a full-width dialog. onCreate inflates the layout, binds mWebview
 * through ButterKnife, and loads a page whose name comes from the game type. The close button
 * dismisses the dialog, and onDismiss stops, empties and destroys the web view.
 */
package com.dravitro.module.game.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;
import com.dravitro.fl.view.BaseDialog;

public class GameExplainDialog extends BaseDialog implements DialogInterface.OnDismissListener{
    public static final String DOU_DI_ZHU = "doudizhu";
    public static final String PAO_DE_KUAI = "paodekuai";
    X5WebView mWebview;

    private String gameType;

    public GameExplainDialog(Context context, String gameType) {
        super(context, R.style.dialogStyle);
        this.gameType = gameType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_explain);
        // Binding must run before initView, which reads mWebview.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The game type fills %s, so DOU_DI_ZHU requests a page named doudizhu.html.
        mWebview.loadUrl(String.format("http://rules.example/rule/leitai/%s.html",gameType));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mWebview.stopLoading();
        mWebview.removeAllViews();
        mWebview.destroy();
    }

    /**
     * Called by the close button listener that the view binding installs.
     */
    public void onViewClicked() {
        dismiss();
    }
}
