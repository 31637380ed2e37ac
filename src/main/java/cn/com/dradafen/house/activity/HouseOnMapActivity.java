/*
 * Shows a HouseMapFragment placed into house_map_frame; the activity adds nothing else.
 */
package cn.com.dradafen.house.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.house.list.HouseMapFragment;

public class HouseOnMapActivity extends TitleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null stops saved fragments being restored, so only the fragment committed below
        // exists after recreation.
        super.onCreate(null);
        setContentView(R.layout.activity_house_on_map);


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        HouseMapFragment fragment = new HouseMapFragment();
        transaction.replace(R.id.house_map_frame, fragment);
        transaction.commit();

    }
}
