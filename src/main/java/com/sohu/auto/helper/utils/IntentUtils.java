/*
 * Starts and finishes activities with paired slide or fade animations. Each start method wraps an
 * optional Bundle under the extra key "bundle", and uses startActivityForResult only when a
 * request code is given. It then calls overridePendingTransition, which must follow startActivity
 * or finish directly to replace the default animation. Each finish method sets a result only when
 * a result code is given, attaching data only when both are present. It then finishes and plays
 * the matching exit animation. The later methods route to the right-to-left start or the
 * left-to-right finish.
 */
package com.sohu.auto.helper.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sohu.auto.helper.R;

/**
 * @Description: 模拟窗口跳转动画封装类
 */
public class IntentUtils {
	/**
	 * The new screen plays activity_bottom_top_enter_anim_translate, while the screen underneath
	 * takes activity_alpha_fixed as its exit animation.
	 */
	public static void IntentBottomToTop(Activity context, Class<?> cls, Integer requestCode,
			Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		if (requestCode == null) {
			context.startActivity(intent);
		} else {
			context.startActivityForResult(intent, requestCode);
		}
		context.overridePendingTransition(R.anim.activity_bottom_top_enter_anim_translate,
				R.anim.activity_alpha_fixed);
	}

	/**
	 * Mirrors IntentBottomToTop: the closing screen plays activity_top_bottom_exit_anim_translate,
	 * and the revealed one uses activity_alpha_fixed.
	 */
	public static void finishTopToBottom(Activity context, Integer resultCode, Intent data) {
		// A code with null data sets the code alone. A null code ignores data and leaves any
		// result set earlier untouched.
		if (resultCode != null && data != null) {
			context.setResult(resultCode, data);
		} else if (resultCode != null) {
			context.setResult(resultCode);
		}
		context.finish();
		context.overridePendingTransition(R.anim.activity_alpha_fixed,
				R.anim.activity_top_bottom_exit_anim_translate);
	}

	public static void IntentTopToBottom(Activity context, Class<?> cls, Integer requestCode,
			Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		if (requestCode == null) {
			context.startActivity(intent);
		} else {
			context.startActivityForResult(intent, requestCode);
		}
		context.overridePendingTransition(R.anim.activity_top_bottom_enter_anim_translate,
				R.anim.activity_alpha_fixed);
	}

	public static void finishBottomToTop(Activity context, Integer resultCode, Intent data) {
		if (resultCode != null && data != null) {
			context.setResult(resultCode, data);
		} else if (resultCode != null) {
			context.setResult(resultCode);
		}
		context.finish();
		context.overridePendingTransition(R.anim.activity_alpha_fixed,
				R.anim.activity_bottom_top_exit_anim_translate);
	}

	public static void IntentRightToLeft(Activity context, Class<?> cls, Integer requestCode,
			Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		if (requestCode == null) {
			context.startActivity(intent);
		} else {
			context.startActivityForResult(intent, requestCode);
		}
		context.overridePendingTransition(R.anim.activity_right_left_enter_anim_translate,
				R.anim.activity_alpha_fixed);
	}

	/**
	 * Overload for an Intent the caller builds; no bundle is added here, so any extras must
	 * already be on it.
	 */
	public static void IntentRightToLeft(Activity context, Intent intent, Integer requestCode) {
		if (requestCode == null) {
			context.startActivity(intent);
		} else {
			context.startActivityForResult(intent, requestCode);
		}
		context.overridePendingTransition(R.anim.activity_right_left_enter_anim_translate,
				R.anim.activity_alpha_fixed);
	}

	public static void finishLeftToRight(Activity context, Integer resultCode, Intent data) {
		if (resultCode != null && data != null) {
			context.setResult(resultCode, data);
		} else if (resultCode != null) {
			context.setResult(resultCode);
		}
		context.finish();
		context.overridePendingTransition(R.anim.activity_alpha_fixed,
				R.anim.activity_left_right_exit_anim_translate);
	}

	public static void startAlphaIn(Activity context, Class<?> cls, Integer requestCode,
			Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		if (requestCode == null) {
			context.startActivity(intent);
		} else {
			context.startActivityForResult(intent, requestCode);
		}
		context.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
	}

	/**
	 * Uses the same alpha_in/alpha_out pair as startAlphaIn, applied to the finish transition.
	 */
	public static void finishAlphaOut(Activity context, Integer resultCode, Intent data) {
		if (resultCode != null && data != null) {
			context.setResult(resultCode, data);
		} else if (resultCode != null) {
			context.setResult(resultCode);
		}
		context.finish();
		context.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
	}

	/*
	 * The names the other screens of the earlier version use for the same moves: opening a screen
	 * (from the right), closing one with a result (to the right), going home and leaving.
	 */

	public static void startActivity(Activity context, Class<?> cls, Integer requestCode, Bundle bundle) {
		IntentRightToLeft(context, cls, requestCode, bundle);
	}

	public static void startForResult(Activity context, Class<?> cls, Integer requestCode, Bundle bundle) {
		IntentRightToLeft(context, cls, requestCode, bundle);
	}

	public static void launch(Activity context, Class<?> cls, Integer requestCode, Bundle bundle) {
		IntentRightToLeft(context, cls, requestCode, bundle);
	}

	public static void finishWithResult(Activity context, Integer resultCode, Intent data) {
		finishLeftToRight(context, resultCode, data);
	}

	public static void sendResult(Activity context, Integer resultCode, Intent data) {
		finishLeftToRight(context, resultCode, data);
	}

	/**
	 * The int is boxed, so setResult is always called. This finishes the current screen rather
	 * than starting one.
	 */
	public static void startActivityWithCode(Activity context, int resultCode, Intent data) {
		finishLeftToRight(context, resultCode, data);
	}

	public static void exit(Activity context, Integer resultCode, Intent data) {
		finishLeftToRight(context, resultCode, data);
	}

	public static void confirmExit(Activity context, Integer resultCode, Intent data) {
		finishLeftToRight(context, resultCode, data);
	}

	/** Back to the home screen, the garage home (the screens above it close), closing this one with the result. */
	public static void launchHome(Activity context, Integer resultCode, Intent data) {
		// With SINGLE_TOP added to CLEAR_TOP, an existing NewHelperActivity is kept and receives
		// the intent through onNewIntent instead of being recreated.
		Intent home = new Intent(context, com.sohu.auto.helper.modules.home.NewHelperActivity.class);
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(home);
		finishLeftToRight(context, resultCode, data);
	}
}
