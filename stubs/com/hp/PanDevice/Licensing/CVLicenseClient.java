package com.hp.PanDevice.Licensing;

import com.hp.cssi.Licensing.LicenseServerException;

import java.util.Vector;

// Stand-in for the licence server client of the management platform (not available): there is no
// licence server here, so the client always refuses; its constructor throws, and no licence is
// ever reported.
public class CVLicenseClient {

  public CVLicenseClient(String host) throws LicenseServerException {
    throw new LicenseServerException("No license server available for host " + host);
  }

  // Vector of CVLicenseDataStrings, one per licence the server reports.
  public Vector getVALicenseDataStrings() throws LicenseServerException {
    throw new LicenseServerException("No license server available");
  }
}
