/*
 * Renders an integer as a row of inline images, one drawable per character. It builds an HTML
 * string of img tags and resolves each tag's source name to a static field of R.drawable through
 * reflection. The three render methods differ only in how they name sources: a fixed prefix, a
 * fixed prefix with grouping separators drawn as their own image, or a caller-supplied prefix. A
 * separate helper reports whether a view's top edge is unclipped on screen.
 */
package com.dravitro.module.home.utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.dravitro.fl.App;
import com.dravitro.fl.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

public class ViewUtil {

    public static void setAtlasHtmlString(TextView textView, int integer) {
        String numberlique = String.valueOf(integer);
        StringBuilder sb = new StringBuilder();
        char[] nums = numberlique.toCharArray();
        for (char num : nums) {
            // For 305 this appends three tags with sources sign_atlas_3, sign_atlas_0 and
            // sign_atlas_5, and a drawable with each of those names must exist for its digit to be
            // drawn.
            sb.append("<img src=\"sign_atlas_" + num + "\" />");
        }
        android.text.Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;

                try {
                    // Looks up the resource id as a static field named exactly like the source.
                    // Any lookup or load failure is caught and printed, and the getter then
                    // returns null.
                    Field filed = R.drawable.class.getField(source);
                    int i = Integer.parseInt(filed.get(null).toString());
                    drawable = App.getContext().getResources().getDrawable(i);
                    // Bounds must be set, or the image span measures zero size and the digit takes
                    // no space.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return drawable;
            }
        };
        Spanned spanned = android.text.Html.fromHtml(sb.toString(), imgGetter, null);

        textView.setText(spanned);
    }


    public static void setAtlasHtmlString2(TextView textView, int integer) {

        // With a comma separator, 1234567 formats as "1,234,567", and each comma becomes the
        // altas_coins_fenge image between the digit images.
        DecimalFormat decimalFormat=new DecimalFormat(",###");
        String p=decimalFormat.format(integer);//format 返回的是字符串

        StringBuilder sb = new StringBuilder();
        char[] nums = p.toCharArray();
        for (char num : nums) {
            if (','== num){
                sb.append("<img src=\"altas_coins_fenge\" />");
            }else {
                sb.append("<img src=\"sign_atlas_" + num + "\" />");
            }

        }
        android.text.Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;

                try {
                    Field filed = R.drawable.class.getField(source);
                    int i = Integer.parseInt(filed.get(null).toString());
                    drawable = App.getContext().getResources().getDrawable(i);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return drawable;
            }
        };
        Spanned spanned = android.text.Html.fromHtml(sb.toString(), imgGetter, null);

        textView.setText(spanned);
    }
    public static void setAtlasHtmlString(TextView textView, int integer, String preFix) {
        String numberliqure = String.valueOf(integer);
        StringBuilder sb = new StringBuilder();
        char[] nums = numberliqure.toCharArray();
        for (char num : nums) {
            // preFix must match a drawable name prefix exactly, because each character is appended
            // with no separator: prefix "abc_" and 42 give sources abc_4 and abc_2.
            sb.append("<img src=\"" + preFix + num + "\" />");
        }
        android.text.Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;

                try {
                    Field filed = R.drawable.class.getField(source);
                    int i = Integer.parseInt(filed.get(null).toString());
                    drawable = App.getContext().getResources().getDrawable(i);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return drawable;
            }
        };
        Spanned spanned = android.text.Html.fromHtml(sb.toString(), imgGetter, null);

        textView.setText(spanned);
    }

    /**
     * 滚动后view顶部是否未被遮盖
     */
    public static boolean  isVisibleLocal(View view) {
        //获取控件本身的 Rectangle
        Rect rect = new Rect();
        // Only rect.top decides the result; the boolean this call returns is not used.
        view.getLocalVisibleRect(rect);
        //此时rect.top就表示view被遮住的部分，bottom表示view显示的部分。当top值为0时，可认为view没有被遮住(完全显示)；
        // 当top和bottom都不为0时，可认为view被部分遮住；当bottom为0时，可认为view被全部遮住(完全不显示)．
        // 利用这个值，可以判断某个view是否可见（是否被遮住）
       return rect.top == 0;
    }
}
