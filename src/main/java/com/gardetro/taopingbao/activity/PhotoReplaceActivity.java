/*
 * Lets the user pick one photo from an album screen and hands it back to the screen that started
 * this one. The embedded album fragment publishes the picked MediaFile as a bus event, and the
 * handler returns it as the result. VIEW_MODE and the title bar's left button track whether the
 * fragment shows one album's contents, so back steps out of that album before leaving the screen.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.fragment.PhotoAlbumFragment;

public class PhotoReplaceActivity extends BaseActivity {

    private PhotoAlbumFragment photoAlbumFragment;

    /**
     * 1 means the album list is shown and back leaves the screen; showBack sets 2, after which
     * back returns to the list and resets it to 1.
     */
    private int VIEW_MODE = 1;

    /**
     * Any MediaFile on the bus ends this screen: the photo goes back under the "photo" key with
     * RESULT_OK, then finish closes the screen.
     */
    com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<MediaFile> selectPhotoRxBusEvent = new com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<MediaFile>() {
        @Override
        public void receiveRxBusEvent(MediaFile photo) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("photo", photo);
            intent.putExtras(bundle);
            PhotoReplaceActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_replace);
        titleBar.setLeftHide();
        photoAlbumFragment = new PhotoAlbumFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fm_photo_replace, photoAlbumFragment).commit();
        // Subscribing after the fragment transaction still comes before any pick, since the commit
        // only runs on a later main-thread pass.
        subscribeEvent(MediaFile.class, selectPhotoRxBusEvent);
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (VIEW_MODE == 2) {
            // If the fragment is null in mode 2, back does nothing and the mode stays 2.
            if (photoAlbumFragment != null) {
                VIEW_MODE = 1;
                photoAlbumFragment.backToAlbum();
                titleBar.setLeftHide();
            }
        } else if(VIEW_MODE == 1) {
            super.onBackPressed();
        }
    }

    public void showBack() {
        VIEW_MODE = 2;
        titleBar.setLeftShow();
    }

}
