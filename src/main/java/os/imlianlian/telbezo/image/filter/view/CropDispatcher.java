/*
 * Hands worker.cropTask to worker.handler, so that task runs on the handler's looper thread.
 */
package os.imlianlian.telbezo.image.filter.view;

/**
 * 后台准备完成后，回到界面线程创建裁剪框
 */
class CropDispatcher implements Runnable {
	final CropWorker worker;

	CropDispatcher(CropWorker worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		worker.handler.post(worker.cropTask);
	}
}
