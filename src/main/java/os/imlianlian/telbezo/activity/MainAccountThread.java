package os.imlianlian.telbezo.activity;

	class MainAccountThread extends Thread {

		MainAccountThread(MainActivity activity, String account) {
			this.activity = activity;
			this.account = account;
		}

		final MainActivity activity;
		final String account;

		@Override
		public void run() {
			super.run();
			activity.pollHelper.download(account);
		}

	}
