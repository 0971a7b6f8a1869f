/*
 * Hides flyImage when its animation ends, so the image is visible only while the animation runs;
 * the start and repeat callbacks do nothing.
 */
package os.imlianlian.telbezo.fragment;

import android.view.View;
import android.view.animation.Animation;

class TelbeZoAnimationListener
	implements android.view.animation.Animation.AnimationListener
{
	final TelbeZoFragment fragment;

	TelbeZoAnimationListener(TelbeZoFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onAnimationEnd(Animation animation)
	{
		fragment.flyImage.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation)
	{
	}

	public void onAnimationStart(Animation animation)
	{
	}
}
