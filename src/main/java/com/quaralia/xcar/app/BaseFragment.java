/*
 * Base fragment that cancels its pending xUtils request when destroyed, finds the outermost
 * fragment in its parent chain, and starts activities from a class object.
 */
package com.quaralia.xcar.app;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quaralia.xcar.utils.ClassUtils;

import org.xutils.common.Callback;

public class BaseFragment extends Fragment {

	public Callback.Cancelable mCancelable;
	
	
	@Override
	public void onDestroy() {
		if (mCancelable != null) {
			mCancelable.cancel();
		}
		super.onDestroy();
	}
	
	public Fragment getRootFragment() {
		Fragment rootFragment = this; // 默认
		Fragment ancestor = getParentFragment();
		if (ancestor != null) {
			// Walks up until a fragment has no parent; a fragment that has no parent at all
			// returns itself.
			while (ancestor.getParentFragment() != null) {
				ancestor = ancestor.getParentFragment();
			}
			rootFragment = ancestor;
		}
		return rootFragment;
	}

	/**
	 * Description:启动Activity
	 * 
	 * @param targetActivityCls
	 */
	public void startActivity(Class<?> targetActivityCls) {
		startActivity(new Intent(getActivity(), ClassUtils.getAAClass(targetActivityCls)));
	}
}
