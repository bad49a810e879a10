/*
 * Subclass of StoragePieView that ties view binding to inflation. Each constructor calls init_,
 * which briefly makes this instance's notifier the current one and then puts the previous notifier
 * back. onFinishInflate notifies the view-changed listeners only on its first call. The static
 * build methods construct an instance and call onFinishInflate themselves, so a view created in
 * code still gets that one notification.
 */
package com.quaralia.xcar.ui.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoragePieView_ extends StoragePieView implements HasViews {

    /**
     * Guards against a second notification when onFinishInflate is called more than once on the
     * same instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StoragePieView_(Context context) {
        super(context);
        init_();
    }

    public StoragePieView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StoragePieView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Lets binding code find child views through HasViews; the cast is unchecked, so a wrong T
     * fails only where the result is used.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Use these instead of the constructors when creating the view in code, since they also run
     * onFinishInflate.
     */
    public static StoragePieView build(Context context) {
        StoragePieView_ instance = new StoragePieView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static StoragePieView build(Context context, AttributeSet attrs) {
        StoragePieView_ instance = new StoragePieView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StoragePieView build(Context context, AttributeSet attrs, int defStyle) {
        StoragePieView_ instance = new StoragePieView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
