package os.imlianlian.telbezo.widget;

/**
 * Callback that receives the radio group and the selected radio's id.
 */
public interface OnRadioSelectedListener {
    void onRadioSelected(UniqueRadioGroup group,int radioId);
}
