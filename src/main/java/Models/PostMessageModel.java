/*
 * Model carrying one field, nid, behind the IPostMessageModel interface.
 */
package Models;

import Interfaces.models.IPostMessageModel;

public class PostMessageModel implements IPostMessageModel {
    public String nid;
}
