/* Stand-in for the AMap search SDK's GeocodeResult: the query and the matching addresses. */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private GeocodeQuery query;
    private List<GeocodeAddress> addresses;

    GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        this.query = query;
        this.addresses = addresses;
    }

    public GeocodeQuery getGeocodeQuery() {
        return query;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
