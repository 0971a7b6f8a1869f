/*
 * Thread that posts one delayed poll message, 10045 after 30 seconds, to the service's handler and
 * then ends.
 */
package os.imlianlian.telbezo.service;

// 刷新线程
class ReceiveTimerThread extends Thread {

    final MsgReceiveService service;

    ReceiveTimerThread( final MsgReceiveService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        super.run();
        service.handler.sendEmptyMessageDelayed(10045, 30 * 1000);
    }

}
