/*
 * Worker thread that drives the phone-binding resend countdown: about once a second it lowers the
 * activity's counter and sends message 1 so the UI thread can redraw it.
 */
package os.imlianlian.telbezo.activity.me;

class CountdownThread extends Thread {
    final BindPhoneActivity activity;

    CountdownThread(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void run() {
        super.run();
        // Runs only while countingDown is true; the activity must clear it to stop the loop.
        while (this.activity.countingDown) {
            // The first decrement happens before the first sleep, so the display changes at once
            // when the thread starts.
            this.activity.countdown--;
            this.activity.handler.sendEmptyMessage(1);
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
