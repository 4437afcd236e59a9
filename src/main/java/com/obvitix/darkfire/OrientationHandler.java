/*
 * A single main-thread handler that takes a rotation angle in degrees, sent as arg1 of a message
 * whose what is 888, and sets the matching requested orientation on the activity that
 * MainActivity.initApp stores in activity.
 */
package com.obvitix.darkfire;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

public class OrientationHandler extends Handler {

	public static Activity activity = null;

	private static OrientationHandler mInstance = null;

	// 获取实例
	public static OrientationHandler Instance() {
		if (mInstance == null) {
			mInstance = new OrientationHandler();
		}
		return mInstance;
	}

	// 重写消息处理器
	@Override
	public void handleMessage(Message msg) {
		// 旋转屏幕
		if (msg.what == 888) {
			// 获取屏幕旋转角度
			int rotation = msg.arg1;
			// Each quarter is centred on 90, 180, 270 or 0; e.g. 100 gives reverse landscape and
			// 300 landscape, while exact bounds such as 45 or 0 match no branch and leave the
			// orientation as it was.
			if (rotation > 45 && rotation < 135) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); // 设置Activity的屏幕显示方向
			} else if (rotation > 135 && rotation < 225) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT); // 设置Activity的屏幕显示方向。
			} else if (rotation > 225 && rotation < 315) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设置Activity的屏幕显示方向。
			} else if ((rotation > 315 && rotation < 360) || (rotation > 0 && rotation < 45)) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置Activity的屏幕显示方向。
			}
			
		}
		super.handleMessage(msg);
	}
}
