/*
 * Text input dialog. builder() inflates the layout and creates the Dialog at 85% of the screen
 * width; the chained setters configure the title, hint, initial text, input type, length limit and
 * buttons; show() displays it. Every setter uses views found in builder(), so builder() must be
 * called first. The positive button passes the field's text to the OnTextListener, and both
 * buttons then dismiss the dialog.
 */
package com.quaralia.xcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordarex.witscam.hsgcam.R;

/**
 * 说明：带输入框的对话框，确定时把输入的文字交给 OnTextListener
 */
public class AlertEditTextDialog {

    public interface OnTextListener {
        void onText(String text);
    }

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private EditText mEditText;
    private Button btn_neg;
    private Button btn_pos;

    public AlertEditTextDialog(Context context) {
        this.context = context;
    }

    public AlertEditTextDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_edittext_alertdialog, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        mEditText = (EditText) view.findViewById(R.id.mEditText);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertEditTextDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertEditTextDialog setHint(String hint) {
        mEditText.setHint(hint);
        return this;
    }

    public AlertEditTextDialog setText(String text) {
        mEditText.setText(text);
        // Moves the cursor to the end of the new text, e.g. to offset 3 after "abc".
        mEditText.setSelection(mEditText.getText().length());
        return this;
    }

    /**
     * 只给了变体（如 TYPE_TEXT_VARIATION_PASSWORD）时按文本类输入
     */
    public AlertEditTextDialog setInputType(int type) {
        // Zero class bits mean no input class was given. For example, TYPE_TEXT_VARIATION_PASSWORD
        // alone becomes TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, a text password field. A
        // type that already has a class is passed through unchanged.
        if ((type & InputType.TYPE_MASK_CLASS) == 0) {
            type |= InputType.TYPE_CLASS_TEXT;
        }
        mEditText.setInputType(type);
        return this;
    }

    /**
     * 最多可输入的字数
     */
    public AlertEditTextDialog setMaxNumber(int max) {
        // Replaces any filters on the field with one LengthFilter, so calling this twice keeps
        // only the last limit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        return this;
    }

    public AlertEditTextDialog setPositiveButton(String text, final OnTextListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is read when the button is clicked, not when the listener is set. A
                    // null listener just closes the dialog.
                    listener.onText(mEditText.getText().toString());
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertEditTextDialog setNegativeButton(String text) {
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
