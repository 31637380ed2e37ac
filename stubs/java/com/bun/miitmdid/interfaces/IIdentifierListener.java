// Stand-in for the MSA OAID SDK (com.bun.miitmdid), written from the app's calls: told whether the
// identifier is supported, with its supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupported, IdSupplier supplier);
}
