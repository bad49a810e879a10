/*
 * Shows one image whose URL comes in as a fragment argument, loading it with Glide into a
 * PhotoView; tapping the image closes the host activity.
 */
package com.quaralia.xcar.ui.post;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.widget.PhotoView;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_image_detail)
public class ImageDetailFragment extends Fragment {

    /**
     * Filled from the "url" entry that newInstance puts in the arguments Bundle, so the two keys
     * must stay the same.
     */
    @FragmentArg("url")
    String url;

    @ViewById
    PhotoView image;

    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment f = (ImageDetailFragment) ClassUtils.getAAFragment(ImageDetailFragment.class);
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @AfterViews
    public void initData() {
        LogUtils.d("show image url is: " + url);
        image.enable();
        // The same drawable shows while loading and on failure; fitCenter scales the image to fit
        // inside the view.
        Glide.with(getActivity()).load(url).placeholder(R.drawable.image_loading_bg).error(
                R.drawable.image_loading_bg).fitCenter().into(image);
    }

    /**
     * Bound by its name to the view with id image, so any tap on the picture finishes the activity
     * that holds this page.
     */
    @Click
    public void image() {
        getActivity().finish();
    }
}
