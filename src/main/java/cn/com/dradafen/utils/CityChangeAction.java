/*
 * Forwards a confirmed city switch to the original request's LocationCallback, passing the
 * location that prompted the switch dialog.
 */
package cn.com.dradafen.utils;

import com.baidu.location.BDLocation;

class CityChangeAction extends LocationHelper.CityChangeCallback {
    final LocationReceiver receiver;
    final BDLocation location;

    CityChangeAction(LocationReceiver receiver, BDLocation location) {
        this.receiver = receiver;
        this.location = location;
    }

    /**
     * Only a confirmed switch reaches the caller; on cancel the inherited empty onCancel runs, so
     * the LocationCallback gets neither success nor error.
     */
    @Override
    public void onSwitched() {
        if (receiver.owner.callback != null) {
            receiver.owner.callback.onSuccess(location);
        }
    }
}
