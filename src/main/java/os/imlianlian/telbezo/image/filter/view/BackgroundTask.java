/*
 * Runs the wrapped task and prints any Exception it throws instead of letting it escape run().
 */
package os.imlianlian.telbezo.image.filter.view;

/**
 * 在后台线程中执行裁剪准备工作
 */
class BackgroundTask implements Runnable {
	final CropWorker worker;
	final Runnable task;

	BackgroundTask(CropWorker worker, Runnable task) {
		this.worker = worker;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
