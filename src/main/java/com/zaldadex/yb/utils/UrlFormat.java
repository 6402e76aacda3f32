/*
 * Builds absolute API addresses under the portal domain, either a service URL from an entity name
 * and a Method or a controller URL by joining two strings.
 */
package com.zaldadex.yb.utils;

/**
 * api url format
 */
public class UrlFormat {

    public final static String Domain = "http://portal.example/";
    public final static String Doamin_API = Domain + "API/";

    /**
     * format domain url
     */
    public static String Format(String domain, Method method) {
        String methodStr = "";
        switch (method){
            case New:methodStr = "New"; break;
            case Update:methodStr = "Update"; break;
            case Remove:methodStr = "Remove"; break;
            case Search:methodStr = "Search"; break;
            case Tree:methodStr = "Tree"; break;
        }
        return Doamin_API + String.format("Service/%s/%s", methodStr, domain);
    }

    /**
     * format controller url
     */
    public static String FormatController(String controller, String method) {
        return Doamin_API + String.format("%s%s", controller, method);
    }


    /**
     * Service method
     */
    public enum Method {
        New,
        Update,
        Remove,
        Search,
        Tree
    }
}
