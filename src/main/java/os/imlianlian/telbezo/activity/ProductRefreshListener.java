/*
 * Starts a product reload on pull-to-refresh; requestType is set to 1 first so it is already in
 * place when requestProducts runs.
 */
package os.imlianlian.telbezo.activity;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;

class ProductRefreshListener implements PtrHandler {
	final ShowByProductActivity activity;

	ProductRefreshListener(ShowByProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.requestType = 1;
		activity.requestProducts();
	}
}
