/*
 * Click listener that finishes the GuideActivity it was built with, so any click on the view it is
 * attached to closes that activity.
 */
package jp.co.jalbevex.appinstaller;

import android.view.View;

/*
 * アクティビティを終了するだけのListener
 */
final class CloseActivityListener implements View.OnClickListener {
	/** ガイドアクティビティ */
	final GuideActivity activity;

	/**
	 * もっとも基本的なListener
	 * @param activity アクティビティ
	 */
	CloseActivityListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
