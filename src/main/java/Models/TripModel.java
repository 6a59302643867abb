/*
 * Model carrying one field, nid, behind the ITripModel interface.
 */
package Models;

import Interfaces.models.ITripModel;

public class TripModel implements ITripModel {
    public String nid;
}
