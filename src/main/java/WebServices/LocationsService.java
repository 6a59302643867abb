/*
 * Fetches a trip's message locations with a GET to /trip/{tripGuid}/locations, and types the reply
 * as the ArrayList of LocationModel that the class's fixed type parameter names.
 */
package WebServices;

import Interfaces.WebServiceAbstract;

import Models.LocationModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LocationsService extends WebServiceAbstract<ArrayList<LocationModel>> {

    /** The trip's message locations, first posted first. */
    public void GetLocations(String tripGuid) {
        Run(HTTPRequests.RequestMethod.GET, StaticWebServiceData.URLApi + "/trip/" + tripGuid + "/locations", null,
                new TypeToken<ArrayList<LocationModel>>() {}.getType());
    }
}
