/*
 * UI-thread side of the verification-code resend countdown: each message 1 from the countdown
 * thread updates the resend label's text, colour and enabled state from the seconds left.
 */
package os.imlianlian.telbezo.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class CodeCountdownHandler extends Handler {
    final RegistViewVerfityCode codeView;

    CodeCountdownHandler(RegistViewVerfityCode codeView){
        this.codeView = codeView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1){
            // While seconds remain, the label shows the count, is greyed and disabled, and
            // counting stays true so the thread keeps looping.
            if(codeView.secondsLeft > 0){
                codeView.countText.setText("（"+codeView.secondsLeft+"）重新获取");
                codeView.countText.setTextColor(Color.parseColor("#9A9A9A"));
                codeView.countText.setEnabled(false);
                codeView.counting = true;
            }else{
                codeView.countText.setText("重新获取");
                codeView.countText.setTextColor(Color.parseColor("#D63B3C"));
                codeView.countText.setEnabled(true);
                codeView.counting = false;
                codeView.countdownHandler.removeMessages(1);
            }
        }
    }
}
