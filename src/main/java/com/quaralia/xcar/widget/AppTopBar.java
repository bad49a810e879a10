/*
 * Title bar built entirely in code. The constructor adds four children: a back image on the left,
 * a centred title, and a right image and right text that share the right edge. It then hides all
 * of them except the title. setMode later switches the side views on or off, and the public fields
 * let callers set images, text and click handlers directly.
 */
package com.quaralia.xcar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordarex.witscam.hsgcam.R;

/**
 * 说明：标题栏，左侧返回图片、居中标题、右侧图片或文字。
 * 未设置模式时只显示标题；高度和背景由布局给出，布局未给出时为 base_app_top_bar_height 和主题色。
 */
public class AppTopBar extends RelativeLayout {

    /**
     * 显示哪些控件
     */
    public enum Mode {
        LEFTIMAGE_TITLE, LEFTIMAGE_TITLE_RIGHTIMAGE, LEFTIMAGE_TITLE_RIGHTTEXT, TITLE_RIGHTIMAGE
    }

    public ImageView leftImage;
    public TextView titleText;
    public ImageView rightImage;
    public TextView rightText;

    public AppTopBar(Context context) {
        this(context, null);
    }

    public AppTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given by the layout or style is kept; the theme colour is applied only when
        // none is set.
        if (getBackground() == null) {
            setBackgroundResource(R.color.app_base_tonal);
        }
        // 12 dp of side padding for the side views, e.g. 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        leftImage = new ImageView(context);
        leftImage.setImageResource(R.drawable.base_top_back_str);
        leftImage.setPadding(padding, 0, padding, 0);
        // 默认返回：关闭所在的页面
        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the click does
                // nothing. Callers can replace this listener through the public leftImage field.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(leftImage, params(ALIGN_PARENT_LEFT));

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        // Centred on the whole bar, not on the space between the side views.
        addView(titleText, params(CENTER_IN_PARENT));

        rightImage = new ImageView(context);
        rightImage.setPadding(padding, 0, padding, 0);
        // rightImage and rightText share the right edge; setMode never shows both at once.
        addView(rightImage, params(ALIGN_PARENT_RIGHT));

        rightText = new TextView(context);
        rightText.setTextColor(Color.WHITE);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightText.setGravity(android.view.Gravity.CENTER);
        rightText.setPadding(padding, 0, padding, 0);
        addView(rightText, params(ALIGN_PARENT_RIGHT));

        // Until setMode is called, only the title is visible.
        leftImage.setVisibility(GONE);
        rightImage.setVisibility(GONE);
        rightText.setVisibility(GONE);
    }

    private LayoutParams params(int rule) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                rule == CENTER_IN_PARENT ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        return lp;
    }

    /** The bar is always the top-bar height: its full-height side images would otherwise take a wrap_content bar to the whole screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                getResources().getDimensionPixelSize(R.dimen.base_app_top_bar_height), MeasureSpec.EXACTLY));
    }

    /**
     * 按模式显示或隐藏左右控件，标题始终显示
     */
    public void setMode(Mode mode) {
        // LEFTIMAGE_TITLE shows only the back image. LEFTIMAGE_TITLE_RIGHTIMAGE adds the right
        // image, and LEFTIMAGE_TITLE_RIGHTTEXT adds the right text. TITLE_RIGHTIMAGE hides the
        // back image and shows the right image.
        leftImage.setVisibility(mode == Mode.TITLE_RIGHTIMAGE ? GONE : VISIBLE);
        rightImage.setVisibility(mode == Mode.LEFTIMAGE_TITLE_RIGHTIMAGE
                || mode == Mode.TITLE_RIGHTIMAGE ? VISIBLE : GONE);
        rightText.setVisibility(mode == Mode.LEFTIMAGE_TITLE_RIGHTTEXT ? VISIBLE : GONE);
    }
}
