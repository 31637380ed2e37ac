/*
 * Pairs an image-picker LocalMedia with a separately set local path so a picked image can travel
 * inside a serialized object. Serialization writes the local path the default way and then the
 * media as raw parcel bytes. Reading restores them in that same order and rebuilds the media from
 * the bytes.
 */
package cn.com.dradafen.circle;

import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.entity.LocalMedia;

import android.os.Parcel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PublishImage implements Serializable {


    public PublishImage() {
        this(new LocalMedia());
    }

    public PublishImage(LocalMedia media) {
        this.media = media;
    }

    /**
     * Transient so default serialization skips it; writeObject and readObject carry it instead.
     */
    private transient LocalMedia media;

    public LocalMedia getMedia() {
        return media;
    }

    /**
     * On Android Q and later the media's Q-specific path is shown instead of its plain path.
     */
    public String getDisplayPath() {
        return SdkVersionUtils.isQ() ? media.getAndroidQToPath() : media.getPath();
    }

    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setMedia(LocalMedia media) {
        this.media = media;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The picker's LocalMedia is only Parcelable: it is kept as its parcel's bytes. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        Parcel parcel = Parcel.obtain();
        media.writeToParcel(parcel, 0);
        out.writeObject(parcel.marshall());
        parcel.recycle();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end, so it is reset before CREATOR reads the
        // media.
        parcel.setDataPosition(0);
        media = LocalMedia.CREATOR.createFromParcel(parcel);
        parcel.recycle();
    }
}
