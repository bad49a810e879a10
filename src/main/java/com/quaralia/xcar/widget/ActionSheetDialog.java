/*
 * Builds a menu dialog anchored to the bottom of the screen. Construct it with a Context, call
 * builder() to inflate the layout and create the Dialog, then chain addSheetItem calls and show().
 * builder() must run first, because every other method uses the dialog or the content layout it
 * creates. Items are TextViews appended to lLayout_content; clicking one reports its index to its
 * listener and then dismisses the dialog, as the cancel view also does.
 */
package com.quaralia.xcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.witscam.hsgcam.R;

/**
 * 说明：从底部滑出的选项菜单，每项点击后关闭，底部有取消
 */
public class ActionSheetDialog {

    /**
     * Text colour choices for items; each constant carries the color resource id that addSheetItem
     * reads.
     */
    public enum SheetItemColor {
        Blue(R.color.actionsheet_blue);

        private final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which 选项的序号，从 0 开始
         */
        void onClick(int which);
    }

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // A minimum width equal to the screen width, together with MATCH_PARENT on the window,
        // makes the sheet span the whole display.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Pins the window to the bottom-left, so with full width it sits along the bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // The index is the child count before this item is added, so items are numbered 0, 1, 2 in
        // the order they are added. It is captured once and is not changed by later additions.
        final int which = lLayout_content.getChildCount();
        TextView item = new TextView(context);
        item.setText(name);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(context.getResources().getColor(color.colorRes));
        item.setBackgroundResource(R.drawable.actionsheet_middle_selector);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the sheet still closes.
                if (listener != null) {
                    listener.onClick(which);
                }
                dialog.dismiss();
            }
        });
        float density = context.getResources().getDisplayMetrics().density;
        // Each item is 45 dp tall, e.g. 90 px at density 2.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density));
        // 项之间留 1px，露出底色作为分隔线
        lp.topMargin = which == 0 ? 0 : 1;
        lLayout_content.addView(item, lp);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
