// Stand-in for the MSA OAID SDK (com.bun.miitmdid), written from the app's calls: the source of the
// device's anonymous identifier.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
