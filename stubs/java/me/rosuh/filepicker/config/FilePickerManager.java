// Stand-in for AndroidFilePicker (me.rosuh.filepicker), written from the app's calls. Plain: the
// picker is opened for a result with the system's document chooser; the paths a picker chose are
// read back from here (none unless a picker put them).
package me.rosuh.filepicker.config;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {

    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private final List<String> dataList = new ArrayList<>();

    private FilePickerManager() {
    }

    /** A new picker set-up for this fragment; the last chosen paths are forgotten. */
    public FilePickerConfig from(Fragment fragment) {
        dataList.clear();
        return new FilePickerConfig(fragment);
    }

    /** The paths the picker chose. */
    public List<String> obtainData() {
        return new ArrayList<>(dataList);
    }
}
