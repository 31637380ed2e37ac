/*
 * Shows a two-column grid of shop photos for the rid and act passed in as arguments.
 * createContentView builds the grid with 5dp spacing, wires taps to open
 * PersonalShopAlbumScanActivity, and posts to the myshop endpoint once. parseAlbums then reads the
 * albumlist array from the response into albumList and toggles the no-data view.
 */
package cn.com.dradafen.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.circle.activity.PersonalShopAlbumScanActivity;
import cn.com.dradafen.circle.adapter.ShopPhotoListAdapter;
import cn.com.dradafen.circle.bean.PersonalShopAlbumBean;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.GridSpacingDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalShopAlbumFragment extends BasicFragment {

    public static PersonalShopAlbumFragment newInstance(String rid, String act) {
        PersonalShopAlbumFragment fragment = new PersonalShopAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid", rid);
        bundle.putString("act", act);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both are read from the arguments in onCreate and sent unchanged as request parameters; they
     * stay null if the fragment was created without arguments.
     */
    private String rid;
    private String act;

    View rootView;
    RecyclerView recyclerView;

    private ShopPhotoListAdapter adapter;
    List<PersonalShopAlbumBean> albumList = new ArrayList<>();


    private static final int SPAN_COUNT = 2;
    private static final int SPACING_DP = 5; // 间距为 5dp

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rid = getArguments().getString("rid");
            act = getArguments().getString("act");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_shop_album, null, false);
        recyclerView = rootView.findViewById(R.id.shop_photo_rv);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The spacing is converted from dp to pixels for the current screen before it is given to
        // the decoration, which uses the same span count as the layout manager.
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(SPAN_COUNT, ScreenUtils.dip2px(getActivity(), SPACING_DP), true);
        recyclerView.addItemDecoration(gridSpacingDecoration);

        adapter = new ShopPhotoListAdapter(getActivity(), albumList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PersonalShopAlbumScanActivity.class);
                // The viewer receives the whole list plus the tapped position. The position
                // indexes albumList directly because the adapter is built on that list and no
                // header is added.
                intent.putExtra("albumBeanList", (Serializable) albumList);
                intent.putExtra("index", position);
                getActivity().startActivity(intent);
            }
        });
        loadAlbums();
        return rootView;
    }

    private void loadAlbums() {
        HttpClient httpClient = new HttpClient(getActivity());
        RequestParams params = new RequestParams();
        params.put("rid", rid);
        params.put("act", act);
        httpClient.post(ApiPaths.prefixWithBaseUrl("appnew_agent/myshop"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                // Parsing happens on every successful response; the failure path only shows the
                // error text and leaves the grid as it was.
                parseAlbums(content);
            }

            @Override
            public void onFailure(int httpCode, String errorMessage) {
                showToast(errorMessage);
            }
        }, true);
    }

    private void parseAlbums(String content) {
        try {
            // If "albumlist" is absent, array is null and the album list is treated as
            // empty.
            JSONArray array = new JSONObject(content).optJSONArray("albumlist");
            // fastjson maps each array element onto PersonalShopAlbumBean by reading the array
            // back from its JSON text.
            List<PersonalShopAlbumBean> bookmarks = array == null ? new ArrayList<PersonalShopAlbumBean>()
                    : JSON.parseArray(array.toString(), PersonalShopAlbumBean.class);
            // The list is replaced rather than appended, so a repeated load never duplicates
            // photos.
            albumList.clear();
            albumList.addAll(bookmarks);
            adapter.setNewData(albumList);
            if(albumList.size()>0){
                hideNoData();
            }else {
                showNoData("太忙了，还没来得及发照片，呜呜~~");
            }
        } catch (JSONException e) {
            // Only org.json errors are caught here; when one occurs, the grid and the no-data view
            // keep their previous state.
            e.printStackTrace();
        }


    }

}
