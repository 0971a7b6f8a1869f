/*
 * Built lazily: initialize adds a text view and a hidden button only once, and showState and
 * setActionButton call it first, so both work on a fresh panel. showState picks the text by type
 * code and the button label by whether the type counts as a retry.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import os.imlianlian.telbezo.R;

/**
 * The panel a list screen shows instead of its list: the empty or error text of a type (the plain
 * empty text until a type is shown), with an action button when a listener is given.
 */
public class EmptyView extends LinearLayout {

	/**
	 * The type of a failed load; its button retries.
	 */
	public static final int TYPE_ERROR = 100;

	/**
	 * A button callback that can stand where a View.OnClickListener is asked for.
	 */
	public interface EmptyListener extends View.OnClickListener {
		/**
		 * Implementers write only onButtonClick; the default onClick forwards to it.
		 */
		void onButtonClick();

		@Override
		default void onClick(View v) {
			onButtonClick();
		}
	}

	TextView messageText;
	Button actionButton;
	private boolean initialized;

	public EmptyView(Context context) {
		super(context);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Builds the panel once, showing the plain empty text.
	 */
	public void initialize() {
		if (initialized) {
			return;
		}
		initialized = true;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		messageText = new TextView(getContext());
		messageText.setGravity(Gravity.CENTER);
		messageText.setTextColor(getResources().getColor(R.color.auxi_text_color));
		// Type 0 has no case of its own, so the default text shows until showState is called.
		messageText.setText(getMessage(0));
		addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		actionButton = new Button(getContext());
		actionButton.setVisibility(GONE);
		addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows the text of type; a listener shows the button (a retry for a failed load or an empty
	 * first page, else a way to the lotteries) that calls it.
	 */
	public void showState(int type, View.OnClickListener listener) {
		initialize();
		messageText.setText(getMessage(type));
		// Types 100, 2 and 4 label the button as a retry; every other type gets the go label.
		boolean retry = type == TYPE_ERROR || type == 2 || type == 4;
		actionButton.setText(retry ? R.string.empty_retry : R.string.empty_go);
		// A null listener hides the button, though the label is still set.
		setActionButton(listener == null ? GONE : VISIBLE, listener);
	}

	/**
	 * Visibility and listener are applied as given, so a caller can show or hide the button
	 * without changing the text.
	 */
	public void setActionButton(int visibility, View.OnClickListener listener) {
		initialize();
		actionButton.setOnClickListener(listener);
		actionButton.setVisibility(visibility);
	}

	private String getMessage(int type) {
		// Codes with no case, such as 8 and 10, fall back to the default text. Types 2 and 6 share
		// one message.
		switch (type) {
		case 1:
			return "您还没有反馈过意见";
		case 2:
		case 6:
			return "您还没有可用的红包";
		case 3:
			return "您还没有中奖记录";
		case 4:
			return "您还没有夺宝记录";
		case 5:
			return "您还没有晒单";
		case 7:
			return "没有待晒单的商品";
		case 9:
			return "暂无往期揭晓";
		case 11:
			return "您还没有添加心愿";
		case 12:
			return "没有找到相关商品";
		case TYPE_ERROR:
			return "加载失败，请检查网络";
		default:
			return "暂无数据";
		}
	}
}
