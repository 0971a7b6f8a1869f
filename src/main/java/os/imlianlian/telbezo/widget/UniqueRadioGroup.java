/*
 * Keeps one RadioButton checked among buttons that are direct children or wrapped in child
 * layouts. RadioHierarchyListener is installed as the group's own hierarchy listener. An outside
 * hierarchy listener is stored as its delegate instead of replacing it. checkedChangeListener,
 * checking and checkedId are package state shared with RadioCheckedListener, and setCheckedId
 * records a choice and reports it.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may also sit one level down, each wrapped in its own layout: checking
 * one button unchecks the others and reports its id to the listener.
 */
public class UniqueRadioGroup extends LinearLayout {

	boolean checking;
	/**
	 * -1 while no button is checked.
	 */
	int checkedId = -1;
	CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private RadioHierarchyListener hierarchyListener;
	private OnRadioSelectedListener selectedListener;

	public UniqueRadioGroup(Context context) {
		super(context);
		init();
	}

	public UniqueRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		checkedChangeListener = new RadioCheckedListener(this);
		hierarchyListener = new RadioHierarchyListener(this);
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	@Override
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
		// The internal listener stays installed; the caller's one is only chained as its delegate.
		hierarchyListener.delegate = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// a button checked in the layout is the initial choice
		for (int i = 0; i < getChildCount(); i++) {
			// Only the first RadioButton inside each child is looked at; if several are checked,
			// the last one wins.
			View child = getChildAt(i);
			RadioButton rb = child instanceof RadioButton ? (RadioButton) child
					: child instanceof ViewGroup ? findRadioButton((ViewGroup) child) : null;
			if (rb != null && rb.isChecked()) {
				checkedId = rb.getId();
			}
		}
	}

	public void setOnStateChangeListener(OnRadioSelectedListener listener) {
		selectedListener = listener;
	}

	void setCheckedStateForView(int id, boolean checked) {
		// Searches the whole subtree; an id that isn't a RadioButton is ignored.
		View view = findViewById(id);
		if (view instanceof RadioButton) {
			((RadioButton) view).setChecked(checked);
		}
	}

	void setCheckedId(int id) {
		checkedId = id;
		if (selectedListener != null) {
			selectedListener.onRadioSelected(this, id);
		}
	}

	/**
	 * The first RadioButton inside group, or null.
	 */
	RadioButton findRadioButton(ViewGroup group) {
		// Depth first in child order, so a button deep in an earlier child wins over a direct one
		// in a later child.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				return (RadioButton) child;
			}
			if (child instanceof ViewGroup) {
				RadioButton rb = findRadioButton((ViewGroup) child);
				if (rb != null) {
					return rb;
				}
			}
		}
		return null;
	}
}
