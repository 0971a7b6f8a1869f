/*
 * Builds preset view animations with their duration already set.
 */
package os.imlianlian.telbezo.anim;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil
{
  public static Animation createRotateAnimation(float fromDegrees, float toDegrees, long durationMillis)
  {
    // A pivot at half the view's own width and height rotates it around its center. fillAfter
    // keeps the final angle after the animation ends.
    RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    animation.setDuration(durationMillis);
    animation.setFillAfter(true);
    return animation;
  }

  public static Animation createScaleAnimation(long durationMillis, float toX, float toY)
  {
    // Scales from full size to toX and toY around the center. Without fillAfter, the view returns
    // to its size after the animation ends.
    ScaleAnimation animation = new ScaleAnimation(1.0F, toX, 1.0F, toY, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    animation.setDuration(durationMillis);
    return animation;
  }

  public static Animation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long durationMillis)
  {
    // The deltas are absolute pixel offsets from the view's position, and fillAfter keeps the view
    // at the end point.
    TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
    animation.setDuration(durationMillis);
    animation.setFillAfter(true);
    return animation;
  }
}
