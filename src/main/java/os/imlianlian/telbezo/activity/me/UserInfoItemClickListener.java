/*
 * Avatar action list click handler: it makes a new ImgHandler for a head upload, starts photo
 * picking or the camera, and closes the action dialog.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.lottery.UploadType;

import os.imlianlian.telbezo.image.ImgHandler;

class UserInfoItemClickListener implements AdapterView.OnItemClickListener {
    final UserInfoActivity activity;

    UserInfoItemClickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new handler replaces the last one on every tap, so the activity always holds the
        // handler for the latest choice.
        this.activity.imgHandler = new ImgHandler(this.activity, UploadType.userHead);
        // Row 0 picks from the gallery and row 1 uses the camera; any other row only closes the
        // dialog.
        switch (position) {
            case 0:
                this.activity.imgHandler.pickPhoto();
                break;
            case 1:
                this.activity.imgHandler.takePhoto();
                break;
        }
        // Runs for every row, so the dialog closes whatever was chosen.
        this.activity.actionDialog.dismiss();
    }
}
