package com.hp.PanDevice.Licensing;

// Stand-in for the licence server client of the management platform (not available): the texts
// of one software licence as the licence server reports them.
public class CVLicenseDataStrings {
  public String productName;
  public String featureDescription;
  public String numLTUs;
  public String expirationDate;
  public String daysLeft;
}
