// Stand-in for RongCloud IMKit 4.x (not served): IUnReadMessageObserver, told the unread total of some conversation types.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
