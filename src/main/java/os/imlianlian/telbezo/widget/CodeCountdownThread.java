/*
 * Background ticker for the resend countdown: once a second it lowers secondsLeft and then posts
 * message 1, looping until the handler clears counting.
 */
package os.imlianlian.telbezo.widget;

class CodeCountdownThread extends Thread {
    final RegistViewVerfityCode codeView;

    CodeCountdownThread(RegistViewVerfityCode codeView){
        this.codeView = codeView;
    }

    @Override
    public void run() {
        super.run();
        while(codeView.counting){
            // The decrement comes before the post, so a start of 60 first shows 59.
            codeView.secondsLeft--;
            codeView.countdownHandler.sendEmptyMessage(1);
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
