/*
 * Groups a prize title and note with a list of items, all starting empty. getItems returns the
 * stored list itself, and setItems replaces that reference.
 */
package com.a.a.a.lottery;

import java.util.ArrayList;
import java.util.List;

public class PrizeInfo {

	public List items;
	public String title;
	public String note;

	public PrizeInfo() {
		this.title = "";
		this.note = "";
		this.items = new ArrayList<>();
	}

	public List getItems() {
		return this.items;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
