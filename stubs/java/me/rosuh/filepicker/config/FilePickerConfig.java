// Stand-in for AndroidFilePicker (me.rosuh.filepicker), written from the app's calls: the options of
// one file pick, then the start of the pick for a result.
package me.rosuh.filepicker.config;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public final class FilePickerConfig {

    /** Draws the thumbnail of a listed file (or folder) into the row's image view. */
    public interface ImageLoader {
        void loadImage(Context context, ImageView imageView, String path, boolean isDirectory);
    }

    private final Fragment fragment;
    private boolean skipDirWhenSelect;
    private String storageLabel;
    private String storageMediaType;
    private String customRootPath;
    private ImageLoader imageLoader;

    FilePickerConfig(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Only files, not folders, can be chosen. */
    public FilePickerConfig skipDirWhenSelect() {
        this.skipDirWhenSelect = true;
        return this;
    }

    /** The storage to list: its label and its kind (e.g. STORAGE_EXTERNAL_STORAGE). */
    public FilePickerConfig storageType(String label, String storageMediaType) {
        this.storageLabel = label;
        this.storageMediaType = storageMediaType;
        return this;
    }

    /** The root folder listed when the storage kind is STORAGE_CUSTOM_ROOT_PATH. */
    public FilePickerConfig setCustomRootPath(String path) {
        this.customRootPath = path;
        return this;
    }

    public FilePickerConfig imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Opens the chooser; the fragment hears the result under this request code. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_TITLE, storageLabel);
        fragment.startActivityForResult(intent, requestCode);
    }
}
