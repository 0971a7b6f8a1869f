/*
 * Builds a reusable confirm dialog from one inflated layout whose title, message, two buttons and
 * divider are looked up once in the constructor. Each show method resets visibility and labels,
 * applies its own button layout and listeners, then sets the content view, makes the window full
 * width and shows it. Because the same views are reused, state a method does not reset, such as
 * button colors, backgrounds or message gravity, carries over from the previous call. The left
 * button falls back to dismissListener, which closes the dialog, when no cancel listener is given.
 */
package os.imlianlian.telbezo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import os.imlianlian.telbezo.R;

/**
 * 通用弹出框
 */
public class CommDialog extends Dialog {

    TextView titleText;
    TextView messageText;
    Context context;
    Button leftButton;
    Button rightButton;
    /**
     * Read only by showAdaptive; when true it hides the left button and divider and makes the
     * dialog non-cancelable.
     */
    boolean singleButtonMode;
    ScrollView scrollView;
    // 底层View
    private ViewGroup contentView = null;
    // 下划线
    View dividerLine;
    // 关闭Dialog的监听器
    View.OnClickListener dismissListener = new DialogDismissListener(
            this);

    public CommDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        contentView = (ViewGroup) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.include_comm_dialog, null);
        leftButton = (Button) contentView.findViewById(R.id.btn_dialog1);
        rightButton = (Button) contentView.findViewById(R.id.btn_dialog2);
        titleText = (TextView) contentView.findViewById(R.id.dialog_text);
        messageText = (TextView) contentView.findViewById(R.id.content_text);
        dividerLine = contentView.findViewById(R.id.devide_line);
        scrollView = (ScrollView) contentView.findViewById(R.id.scrollview);
        // measure(0, 0) passes UNSPECIFIED specs, so the scroll view is measured at its natural
        // size before it is attached.
        scrollView.measure(0,0);
       
        singleButtonMode = false;
        this.setCanceledOnTouchOutside(true);
    }

    public void showWithType(View.OnClickListener listener, int dialogType,
                             String message, View.OnClickListener cancelListener) {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        leftButton.setText(R.string.cancel);
        rightButton.setText(R.string.confirm);
        titleText.setVisibility(View.VISIBLE);

        leftButton.setOnClickListener(dismissListener);

        messageText.setGravity(Gravity.CENTER);
        setCancelable(true);
        // -2 shows only the confirm button; 1 shows both buttons with the message; 3 uses fixed
        // text and ignores message; 4 and 5 hide the title and tint both buttons. Any other type
        // keeps the defaults above, leaves the message text as it was and installs no new confirm
        // listener.
        switch (dialogType) {
            case -2:
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(listener);

                leftButton.setVisibility(View.GONE);
                messageText.setText(message);
                break;
            case 1:
                rightButton.setOnClickListener(listener);
                messageText.setText(message);
                break;

            case 3:
                titleText.setText("确认操作");
                rightButton.setOnClickListener(listener);
                messageText.setText("确认清除系统缓存文件?");
                break;

            case 4:

                titleText.setVisibility(View.GONE);
                messageText.setText(message);
                leftButton.setTextColor(Color.parseColor("#4E9EFE"));
                rightButton.setTextColor(Color.parseColor("#4E9EFE"));
                rightButton.setOnClickListener(listener);


                break;
            case 5:

                titleText.setVisibility(View.GONE);
                messageText.setText(message);
                leftButton.setTextColor(Color.parseColor("#4E9EFE"));
                rightButton.setTextColor(Color.parseColor("#4E9EFE"));
                rightButton.setOnClickListener(listener);


                break;
        }
        // Runs after the switch so a supplied cancel listener replaces the dismiss listener for
        // every type.
        if (cancelListener != null) {
            leftButton.setOnClickListener(cancelListener);
        } else {
            leftButton.setOnClickListener(dismissListener);
        }
        // Each show re-attaches the same contentView built in the constructor.
        getWindow().setContentView(contentView);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        show();

    }


    public void showWithLabels(View.OnClickListener clickListener, String message,
                               View.OnClickListener cancelListener, String leftLabel,
                               String rightLabel, String title) {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        leftButton.setText(R.string.cancel);
        rightButton.setText(R.string.confirm);

        if (title != null) {
            // These two titles left-align the message; every other title, or no title, centers it.
            if (title.equals("亲密值说明") || title.equals("恩爱等级说明")) {
                messageText.setGravity(Gravity.LEFT);
            } else {
                messageText.setGravity(Gravity.CENTER);
            }
        } else {
            messageText.setGravity(Gravity.CENTER);
        }
        setCancelable(true);

        if (title == null) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        // Backgrounds are set here because the views are shared and showAdaptive or showSimple may
        // have left other drawables on the buttons.
        leftButton.setBackgroundResource(R.drawable.btn_dialog_comm_left);
        rightButton.setBackgroundResource(R.drawable.btn_dialog_comm_right);

        rightButton.setOnClickListener(clickListener);
        messageText.setText(message);


        if (cancelListener != null) {
            leftButton.setOnClickListener(cancelListener);
        } else {
            leftButton.setOnClickListener(dismissListener);
        }
        // Labels override the cancel and confirm defaults set at the start only when non-null.
        if (leftLabel != null) {
            leftButton.setText(leftLabel);
        }
        if (rightLabel != null) {
            rightButton.setText(rightLabel);
        }

        getWindow().setContentView(contentView);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        show();

    }


    /**
     * rightBottonText is applied as given, with no null fallback. A null title hides the title
     * view and any other title shows it.
     */
    public void showAdaptive(View.OnClickListener listener, String title,
                             String message, String rightBottonText,
                             View.OnClickListener cancelListener, String leftButtonText) {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        if (leftButtonText == null) {
            leftButton.setText(R.string.cancel);
        } else {
            leftButton.setText(leftButtonText);
        }

        // Single-button mode hides the left button and divider, makes the dialog non-cancelable
        // and gives the right button the full-width background.
        if (singleButtonMode) {
            dividerLine.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            setCancelable(false);
            rightButton.setBackgroundResource(R.drawable.btn_dialog_comm);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
            setCancelable(true);
            rightButton.setBackgroundResource(R.drawable.btn_dialog_comm_right);
        }
        // The left background is set in both modes, even when the button is hidden.
        leftButton.setBackgroundResource(R.drawable.btn_dialog_comm_left);

        rightButton.setOnClickListener(listener);

        if (title == null) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        messageText.setText(message);
        rightButton.setText(rightBottonText);

        if (cancelListener != null) {
            leftButton.setOnClickListener(cancelListener);
        } else {
            leftButton.setOnClickListener(dismissListener);
        }
        getWindow().setContentView(contentView);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        show();
    }

    public void showSimple(String message, String rightBottonText,
                           String title, View.OnClickListener listener) {
        // Single-button form: the left button is hidden, and the confirm button closes the dialog
        // unless a listener is given.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        leftButton.setText(R.string.cancel);
        rightButton.setText(R.string.confirm);
        setCancelable(true);
        messageText.setText(message);
        if (rightBottonText != null) {
            rightButton.setText(rightBottonText);
        }

        if (title != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        rightButton.setBackgroundResource(R.drawable.btn_dialog_comm);
        if (listener != null) {
            rightButton.setOnClickListener(listener);
        } else {
            rightButton.setOnClickListener(dismissListener);
        }

        getWindow().setContentView(contentView);
        // Long messages get a scroll view fixed at 700 px high and skip the window setLayout call;
        // shorter ones wrap content. Nothing here resets the scroll view's layout params, so the
        // fixed height stays on later shows.
        if (message.length() >= 405) {//判断message是否不少于405个字
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 700));
        } else {
            getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }

        show();
    }
}
