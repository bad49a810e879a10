/*
 * Wraps a Dialog built from the view_loading layout, with a text line for the prompt. builder must
 * be called first, since every other method uses the dialog and text view it creates. The usual
 * chain is builder, then setPrompt, then show.
 */
package com.quaralia.xcar.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordarex.witscam.hsgcam.R;

/**
 * 加载中对话框（view_loading）：转圈和一行提示文字；按返回键可关闭
 */
public class LoadingDialog {

	private Context context;
	private Dialog dialog;
	private TextView promptText;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public LoadingDialog builder() {
		// Inflated with no parent; the Dialog's window sizes it.
		View view = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
		promptText = (TextView) view.findViewById(R.id.promptText);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// Only taps outside are blocked; the dialog stays cancelable otherwise.
		dialog.setCanceledOnTouchOutside(false);
		return this;
	}

	/**
	 * 提示文字，默认为"加载中"
	 */
	public LoadingDialog setPrompt(String prompt) {
		promptText.setText(prompt);
		return this;
	}

	public LoadingDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
		return this;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
