/*
 * Orders products by ascending integer price; RechargeOperation uses it to sort the diamond
 * catalog.
 */
package com.telbezo.operation;

import com.a.a.a.lottery.Product;

import java.util.Comparator;

/**
 * 按价格升序排列商品
 */
class CatalogComparator implements Comparator<Product> {

	public int compare(Product cata1, Product cata2) {
		return Integer.valueOf(cata1.getPrice()).compareTo(
				Integer.valueOf(cata2.getPrice()));
	}
}
