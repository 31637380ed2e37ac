// Stand-in for RongCloud IMKit 4.x (not served): UriFragment, a kit screen configured by a rong:// URI.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class UriFragment extends Fragment {
    public static final String RONG_URI = "RONG_URI";

    public void setUri(Uri uri) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        arguments.putParcelable(RONG_URI, uri);
    }

    /** The URI set on this fragment, else the data of the activity's intent. */
    public Uri getUri() {
        Uri uri = getArguments() != null ? getArguments().getParcelable(RONG_URI) : null;
        if (uri == null && getActivity() != null && getActivity().getIntent() != null) {
            uri = getActivity().getIntent().getData();
        }
        return uri;
    }
}
