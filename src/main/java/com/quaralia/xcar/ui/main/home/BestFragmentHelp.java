/*
 * Builds and fills the header shown above the home grid: an image banner, eight post-type slots,
 * and a "more" entry. BestFragment creates it once and adds getHeaderView to the grid. It then
 * calls showBanner and showPostTypes each time it draws a complete home model. showPostTypes
 * stores the model that the click listeners read later, so a tap opens the post list for the type
 * at the tapped slot. Until a model with enough items has arrived, taps only log a warning. The
 * banner field is public so the fragment can stop and start its turning.
 */
package com.quaralia.xcar.ui.main.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.model.HomeBannerModel;
import com.quaralia.xcar.model.PostTypeModel;
import com.quaralia.xcar.ui.post.PostListActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.Constant;
import com.quaralia.xcar.widget.banner.CBViewHolderCreator;
import com.quaralia.xcar.widget.banner.ConvenientBanner;
import com.quaralia.xcar.widget.banner.Holder;
import com.nordarex.witscam.hsgcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps references to the header's child views so later calls can update them without looking them
 * up again. It must be built while the fragment is attached, because inflation uses the fragment's
 * activity.
 */
@SuppressLint("InflateParams")
public class BestFragmentHelp {

    private BestFragment mBestFragment;
    private View headerView;
    private List<ImageView> imageList;
    private List<TextView> textList;
    public ConvenientBanner<HomeBannerModel.HomeBannerImplModel> mConvenientBanner;
    private PostTypeModel mPostTypeModel;

    public BestFragmentHelp(BestFragment mBestFragment) {
        super();

        this.mBestFragment = mBestFragment;
        // The header is inflated without a parent; the grid takes it as a header view later.
        headerView = LayoutInflater.from(mBestFragment.getActivity()).inflate(R.layout.fragment_best_header_view, null);

        // banner
        mConvenientBanner = (ConvenientBanner<HomeBannerModel.HomeBannerImplModel>) headerView.findViewById(R.id.mConvenientBanner);

        // post types icon & text image
        imageList = new ArrayList<>();
        // Both lists are filled in slot order, so index i matches iconLayout i and
        // mPostTypeModel.items.get(i).
        imageList.add((ImageView)headerView.findViewById(R.id.iconImage0));
        imageList.add((ImageView)headerView.findViewById(R.id.iconImage1));
        imageList.add((ImageView)headerView.findViewById(R.id.iconImage2));
        imageList.add((ImageView)headerView.findViewById(R.id.iconImage3));
        imageList.add((ImageView)headerView.findViewById(R.id.iconImage4));
        imageList.add((ImageView)headerView.findViewById(R.id.iconImage5));
        imageList.add((ImageView)headerView.findViewById(R.id.iconImage6));
        imageList.add((ImageView)headerView.findViewById(R.id.iconImage7));

        // post types icon & text name
        textList = new ArrayList<>();
        textList.add((TextView)headerView.findViewById(R.id.iconText0));
        textList.add((TextView)headerView.findViewById(R.id.iconText1));
        textList.add((TextView)headerView.findViewById(R.id.iconText2));
        textList.add((TextView)headerView.findViewById(R.id.iconText3));
        textList.add((TextView)headerView.findViewById(R.id.iconText4));
        textList.add((TextView)headerView.findViewById(R.id.iconText5));
        textList.add((TextView)headerView.findViewById(R.id.iconText6));
        textList.add((TextView)headerView.findViewById(R.id.iconText7));

        // All eight slots share one listener, which picks the item by the clicked view's id.
        headerView.findViewById(R.id.iconLayout0).setOnClickListener(iconLayoutListener);
        headerView.findViewById(R.id.iconLayout1).setOnClickListener(iconLayoutListener);
        headerView.findViewById(R.id.iconLayout2).setOnClickListener(iconLayoutListener);
        headerView.findViewById(R.id.iconLayout3).setOnClickListener(iconLayoutListener);
        headerView.findViewById(R.id.iconLayout4).setOnClickListener(iconLayoutListener);
        headerView.findViewById(R.id.iconLayout5).setOnClickListener(iconLayoutListener);
        headerView.findViewById(R.id.iconLayout6).setOnClickListener(iconLayoutListener);
        headerView.findViewById(R.id.iconLayout7).setOnClickListener(iconLayoutListener);
        headerView.findViewById(R.id.mainHomeMoreLayout).setOnClickListener(mainHomeMoreLayoutListener);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Each call gives the banner a new holder creator along with the new list. The chained calls
     * then set the indicator drawables, unfocused first and focused second, and centre them
     * horizontally.
     */
    public void showBanner(List<HomeBannerModel.HomeBannerImplModel> hbimList) {

        mConvenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {

            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, hbimList)
            .setPageIndicator(
                new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused })
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    public void showPostTypes(PostTypeModel ptm) {
        // The model is stored before it is checked. A rejected model therefore still replaces the
        // earlier one, and the click listeners then only log until a model with at least
        // POST_TYPE_NUM items arrives.
        mPostTypeModel = ptm;

        if (mPostTypeModel == null || mPostTypeModel.items.isEmpty() || mPostTypeModel.items.size() < Constant.POST_TYPE_NUM) {
            LogUtils.w("Post Type Error !!!");
            return;
        }

        List<PostTypeModel.PostTypeImplModel> ptimList = ptm.items;
        // only Constant.POST_TYPE_NUM text views exist in the header
        for (int i = 0; i < Constant.POST_TYPE_NUM; i++) {
            textList.get(i).setText(ptimList.get(i).name);
        }
    }

    /**
     * One holder per banner page. createView builds the ImageView with a loading background and
     * FIT_XY stretching, and UpdateUI later loads that page's coverPath into the same view. For
     * this reason createView must run before UpdateUI on a given holder.
     */
    public class LocalImageHolderView implements Holder<HomeBannerModel.HomeBannerImplModel> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.image_loading_bg);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, HomeBannerModel.HomeBannerImplModel data) {
            // Glide is bound to the fragment's activity, so the load follows that activity's
            // lifecycle.
            Glide.with(mBestFragment.getActivity()).load(data.coverPath).into(imageView);
        }
    }

    private View.OnClickListener iconLayoutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // This is the same guard as in showPostTypes: a missing or short model is rejected
            // before any index below is read.
            if (mPostTypeModel == null || mPostTypeModel.items.isEmpty() || mPostTypeModel.items.size() < Constant.POST_TYPE_NUM) {
                LogUtils.w("Post Type Error !!!");
                return;
            }

            PostTypeModel.PostTypeImplModel ptm = null;
            // The slot id maps to the item at the same index; for example, iconLayout3 selects
            // items.get(3).
            if (R.id.iconLayout0 == v.getId()) {
                ptm = mPostTypeModel.items.get(0);
            } else if (R.id.iconLayout1 == v.getId()) {
                ptm = mPostTypeModel.items.get(1);
            } else if (R.id.iconLayout2 == v.getId()) {
                ptm = mPostTypeModel.items.get(2);
            } else if (R.id.iconLayout3 == v.getId()) {
                ptm = mPostTypeModel.items.get(3);
            } else if (R.id.iconLayout4 == v.getId()) {
                ptm = mPostTypeModel.items.get(4);
            } else if (R.id.iconLayout5 == v.getId()) {
                ptm = mPostTypeModel.items.get(5);
            } else if (R.id.iconLayout6 == v.getId()) {
                ptm = mPostTypeModel.items.get(6);
            } else if (R.id.iconLayout7 == v.getId()) {
                ptm = mPostTypeModel.items.get(7);
            }

            LogUtils.d("jump to " + ptm.name + "  ; id is: " + ptm.id);
            Intent intent = new Intent(mBestFragment.getActivity(), ClassUtils.getAAClass(PostListActivity.class));
            intent.putExtra("PARAM_POST_TYPE_ID", ptm.id);
            intent.putExtra("PARAM_POST_TYPE_NAME", ptm.name);
            mBestFragment.startActivity(intent);
        }
    };

    private View.OnClickListener mainHomeMoreLayoutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The listener is attached only to mainHomeMoreLayout, so this check matters only if
            // the listener is reused for another view.
            if (R.id.mainHomeMoreLayout != v.getId()) {
                return;
            }

            if (mPostTypeModel == null || mPostTypeModel.items.isEmpty() || mPostTypeModel.items.size() < Constant.POST_TYPE_NUM) {
                LogUtils.w("Post Type Error !!!");
                return;
            }

            // "More" opens the same post type as the last slot, iconLayout7, which is index 7.
            PostTypeModel.PostTypeImplModel ptm = mPostTypeModel.items.get(7);

            Intent intent = new Intent(mBestFragment.getActivity(), ClassUtils.getAAClass(PostListActivity.class));
            intent.putExtra("PARAM_POST_TYPE_ID", ptm.id);
            intent.putExtra("PARAM_POST_TYPE_NAME", ptm.name);
            mBestFragment.startActivity(intent);
        }
    };
}
