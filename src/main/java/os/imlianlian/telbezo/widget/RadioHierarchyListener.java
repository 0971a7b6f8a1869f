/*
 * Watches children added to or removed from the radio group, so that each radio, direct or wrapped
 * in a child layout, gets the group's shared checked listener when added and loses it when
 * removed. Every event is then passed to an optional delegate.
 */
package os.imlianlian.telbezo.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

class RadioHierarchyListener implements android.view.ViewGroup.OnHierarchyChangeListener{
    final UniqueRadioGroup group;
    /**
     * Optional outer listener, called after this listener's own handling.
     */
    ViewGroup.OnHierarchyChangeListener delegate;

    RadioHierarchyListener(UniqueRadioGroup group){
        this.group = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == group && child instanceof RadioButton) {
            // A radio without an id gets its hash code as its id, since the group tracks the
            // checked radio by id.
            if (child.getId() == View.NO_ID) {
                child.setId(child.hashCode());
            }
            RadioButton rb = (RadioButton)child;
            rb.setOnCheckedChangeListener(group.checkedChangeListener);
        }else if(parent == group && child instanceof ViewGroup){
            // Layout children are searched with findRadioButton, and the radio it returns is the
            // one that gets wired.
            RadioButton rb = group.findRadioButton((ViewGroup)child);
            if(rb.getId() == View.NO_ID){
                rb.setId(rb.hashCode());
            }
            rb.setOnCheckedChangeListener(group.checkedChangeListener);
        }

        // The delegate runs for every child, radio or not.
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Clearing the listener stops a removed radio from changing the group's checked id.
        if (parent == group && child instanceof RadioButton) {
            ((RadioButton)child).setOnCheckedChangeListener(null);
        }else if(parent == group && child instanceof ViewGroup){
            RadioButton rb = group.findRadioButton((ViewGroup)child);
            rb.setOnCheckedChangeListener(null);
        }

        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }

}
