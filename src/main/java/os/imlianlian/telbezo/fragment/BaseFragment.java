package os.imlianlian.telbezo.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Tab页面的基类：根视图、屏幕宽高和加载状态
 */
public class BaseFragment extends Fragment {
	View rootView;
	int displayWidth;
	int displayHeight;
	boolean isLoading;
}
