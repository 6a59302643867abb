/*
 * Model carrying one field, fid, behind the IPhotoModel interface.
 */
package Models;

import Interfaces.models.IPhotoModel;

public class PhotoModel implements IPhotoModel {
    public String fid;
}
