package os.imlianlian.telbezo.anim;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil
{
  public static Animation createRotateAnimation(float paramFloat1, float paramFloat2, long paramLong)
  {
    RotateAnimation localRotateAnimation = new RotateAnimation(paramFloat1, paramFloat2, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    localRotateAnimation.setDuration(paramLong);
    localRotateAnimation.setFillAfter(true);
    return localRotateAnimation;
  }

  public static Animation createScaleAnimation(long paramLong, float paramFloat1, float paramFloat2)
  {
    ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, paramFloat1, 1.0F, paramFloat2, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    localScaleAnimation.setDuration(paramLong);
    return localScaleAnimation;
  }

  public static Animation createTranslateAnimation(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, long paramLong)
  {
    TranslateAnimation localTranslateAnimation = new TranslateAnimation(paramFloat1, paramFloat2, paramFloat3, paramFloat4);
    localTranslateAnimation.setDuration(paramLong);
    localTranslateAnimation.setFillAfter(true);
    return localTranslateAnimation;
  }
}
