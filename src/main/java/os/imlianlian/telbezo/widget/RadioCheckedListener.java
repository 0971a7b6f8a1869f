/*
 * Keeps a single radio checked across the group: on any change, it unchecks the previously
 * recorded radio and then records the new one's id.
 */
package os.imlianlian.telbezo.widget;

import android.widget.CompoundButton;

class RadioCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener{
    final UniqueRadioGroup group;

    RadioCheckedListener(UniqueRadioGroup group){
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checking flag makes any callback raised while the old radio is being unchecked
        // return at once.
        if (!group.checking) {
            group.checking = true;

            if (group.checkedId != -1) {
                group.setCheckedStateForView(group.checkedId, false);
            }

            group.checking = false;

            int id = buttonView.getId();
            group.setCheckedId(id);
        }
    }
}
