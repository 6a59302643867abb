package WebServices;

import Interfaces.WebServiceAbstract;

import Models.PhotoModel;
import Models.PostMessageModel;

import Repositories.MessageENT;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MessageService<T> extends WebServiceAbstract<T> {

    /** Uploads the photo file; the listener gets a PhotoModel (its fid). */
    public void SendPhoto(String path) {
        Run(HTTPRequests.RequestMethod.POST, StaticWebServiceData.URLApi + "/file", new File(path), PhotoModel.class);
    }

    /** Posts the message (with its SinglePhotoID); the listener gets a PostMessageModel (its nid). An empty tripGuid means the message's own trip. */
    public void Create(MessageENT ent, String tripGuid) {
        Run(HTTPRequests.RequestMethod.POST, StaticWebServiceData.URLApi + "/message", ToWeb(ent, tripGuid), PostMessageModel.class);
    }

    static Map<String, String> ToWeb(MessageENT ent, String tripGuid) {
        Map<String, String> web = new HashMap<>();
        web.put("TripId", tripGuid.equals("") ? ent.TripID : tripGuid);
        web.put("Message", ent.Text);
        web.put("MessageType", ent.MessageType);
        web.put("TimeSend", ent.DateSend + " " + ent.TimeSend);
        web.put("Lat", ent.Lat);
        web.put("Lon", ent.Lon);
        web.put("fid", ent.SinglePhotoID);
        return web;
    }
}
