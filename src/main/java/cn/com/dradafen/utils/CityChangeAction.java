package cn.com.dradafen.utils;

import com.baidu.location.BDLocation;

class CityChangeAction extends LocationHelper.CityChangeCallback {
    final LocationReceiver receiver;
    final BDLocation location;

    CityChangeAction(LocationReceiver receiver1, BDLocation location1) {
        receiver = receiver1;
        location = location1;
    }

    @Override
    public void onSwitched() {
        if (receiver.owner.callback != null) {
            receiver.owner.callback.onSuccess(location);
        }
    }
}
