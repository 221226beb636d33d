/* Stand-in for the AMap search SDK's RegeocodeAddress: formatted address, city and area code. */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String formatAddress;
    private String city;
    private String adCode;

    RegeocodeAddress(String formatAddress, String city, String adCode) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.adCode = adCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}
