/*
 * Collects integer status codes as constants and turns them into user-facing messages. Standard
 * HTTP codes sit beside custom ones in the 888 to 905 range, the catch-all 8888, and negative
 * codes for connection failures. parseCode is the only logic here: a switch from code to text. It
 * returns an empty string for any code without a case, including every 2xx constant and 402, 415,
 * 429 and 431.
 */
package com.ixnovik.androidv8sdklibrary.network;

import java.io.Serializable;

/**
 * <h1>QUResponseCode  </h1>
 * <p>
 * This holds all the status code constants
 */
public class QUResponseCode implements Serializable {

    // 2xx: Success
    public static final int SUCCESS = 200;
    public static final int CREATED = 201;
    public static final int ACCEPTED = 202;
    public static final int NON_AUTHORITATIVE_INFORMATION = 203;
    public static final int NO_CONTENT = 204;

    // 3xx: Redirect
    public static final int REDIRECT_FOUND = 302;
    public static final int REDIRECT_SEE_OTHER = 303;
    /**
     * 304 is named NO_UPDATE_FOUND here, and parseCode reports it as no updates rather than as a
     * redirect.
     */
    public static final int NO_UPDATE_FOUND = 304;
    public static final int USE_PROXY = 305;
    public static final int TEMPORARY_REDIRECT = 307;
    public static final int PERMANENT_REDIRECT = 308;

    // 4xx: Client Error
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int PAYMENT_REQUIRED = 402;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int NOT_ACCEPTABLE = 406;
    public static final int PROXY_AUTHENTICATION_REQUIRED = 407;
    public static final int REQUEST_TIMEOUT = 408;
    /**
     * 409 is named ITEM_ALREADY_EXISTS here, and parseCode words its message the same way.
     */
    public static final int ITEM_ALREADY_EXISTS = 409;
    public static final int UNSUPPORTED_MEDIA_TYPE = 415;
    public static final int REQUEST_HEADER_FIELDS_TOO_LARGE = 431;
    public static final int TOO_MANY_REQUESTS = 429;

    // 5xx: Server Error
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int NOT_IMPLEMENTED = 501;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;
    public static final int HTTP_VERSION_NOT_SUPPORTED = 505;
    public static final int NETWORK_AUTHENTICATION_REQUIRED = 511;

    // Non-standard/Custom
    public static final int REFRESH = 888;
    public static final int SAVED_LOCALLY = 889;
    public static final int MULTIPART_ENCODING_ERROR = 890;
    public static final int INVALID_URL = 891;
    public static final int ALIAS_ALREADY_IN_USE = 900;
    public static final int NETWORK_NOT_REACHABLE = 901;
    public static final int JSON_CONVERSION_ERROR = 902;
    public static final int VALIDATION_FAILED = 903;
    public static final int HOST_UNREACHABLE = 904;
    public static final int PRESENTATION_TYPE_MISSING = 905;
    /**
     * 8888 lies outside every standard range and is the one code whose message embeds the number.
     */
    public static final int UNKNOWN = 8888;

    /**
     * Negative codes sit outside the HTTP range. parseCode gives -1001 the same text as 408 and
     * maps the other three to the host-not-found message.
     */
    public static final int ERROR_REQUEST_TIMEDOUT = -1001;
    public static final int ERROR_UNSUPPORTED_URL = -1002;
    public static final int ERROR_CANNOT_FIND_HOST = -1003;
    public static final int ERROR_CANNOT_CONNECT_TO_HOST = -1004;

    /**
     * @return specific error messages is returned based on the status code, or an empty string for unknown codes
     */
    public static String parseCode(int statusCode) {
        // Codes with no case fall to default and yield "", so an empty result means the code has
        // no message.
        switch (statusCode) {
            // 3xx: Redirect
            case REDIRECT_FOUND:
            case REDIRECT_SEE_OTHER:
                return "The target resource resides temporarily under a different URI." +
                        "Use Location header field for changed location";
            case NO_UPDATE_FOUND:
                return "No updates found";
            case USE_PROXY:
                return "The requested resource must be accessed through the proxy.";
            case TEMPORARY_REDIRECT:
                return "The requested resource resides temporarily under a different URI.";
            case PERMANENT_REDIRECT:
                return "The request and all future requests should be repeated using another URI";

            // 4xx: Client Error
            case BAD_REQUEST:
                return "Bad request.";
            case UNAUTHORIZED:
                return "You need to be logged in to make this request.";
            case FORBIDDEN:
                return "The request is forbidden.";
            case NOT_FOUND:
                return "This item was not found.";
            case METHOD_NOT_ALLOWED:
                return "A request method is not supported for the requested resource.";
            case NOT_ACCEPTABLE:
                return "Server cannot send data in a format requested in the Accept header.";
            case PROXY_AUTHENTICATION_REQUIRED:
                return "The client must first authenticate itself with the proxy.";
            case REQUEST_TIMEOUT:
                return "Request timed out.";
            case ITEM_ALREADY_EXISTS:
                return "This item already exists.";

            // 5xx: Server Error
            case INTERNAL_SERVER_ERROR:
                return "Oops, seems like something went wrong on our server. Please contact support to report this issue.";

            case NOT_IMPLEMENTED:
                return "The server does not support the functionality required to fulfill the request.";

            case BAD_GATEWAY:
                return " The server, while acting as a gateway or proxy, received an invalid response from the upstream server it accessed " +
                        "in attempting to fulfill the request. ";

            case SERVICE_UNAVAILABLE:
                return "The server is currently unable to handle the request due to a temporary overload or scheduled maintenance.";

            // 504 reuses the 500 wording rather than a timeout text.
            case GATEWAY_TIMEOUT:
                return "Oops, seems like something went wrong on our server. Please contact support to report this issue.";

            case HTTP_VERSION_NOT_SUPPORTED:
                return "The server does not support the HTTP protocol version that was used in the request message.";

            case NETWORK_AUTHENTICATION_REQUIRED:
                return "Client needs to authenticate to gain network access";

            //Non-standard/Custom.
            case REFRESH:
                return "Refresh data.";

            case SAVED_LOCALLY:
                return "Presentation saved locally.";

            case MULTIPART_ENCODING_ERROR:
                return "Multipart encoding error.";

            case INVALID_URL:
                return "Invalid domain url.";

            case ALIAS_ALREADY_IN_USE:
                // The message keeps a %s placeholder that parseCode does not fill. It needs
                // String.format with the alias before display, or the literal %s shows.
                return "This alias %s is already in use. Please choose another.";

            case NETWORK_NOT_REACHABLE:
                return "No Network connection.";

            case JSON_CONVERSION_ERROR:
                return "Unable to convert to JSONString.";

            case VALIDATION_FAILED:
                return "Presentation validation failed/Mandatory items missing.";

            case PRESENTATION_TYPE_MISSING:
                return "Presentation type does not exist";

            case UNKNOWN:
                // statusCode is appended, so 8888 yields a message ending in (Error code = 8888).
                return "We could not process your request right now. Please check your connection and try again or contact Support to report this issue.(Error code = " + statusCode + ")";

            case ERROR_REQUEST_TIMEDOUT:
                return "Request timed out.";

            // 904 and the three negative connection codes -1002, -1003 and -1004 share one
            // host-not-found message.
            case HOST_UNREACHABLE:
            case ERROR_UNSUPPORTED_URL:
            case ERROR_CANNOT_FIND_HOST:
            case ERROR_CANNOT_CONNECT_TO_HOST:
                return "Server with the specified hostname could not be found.";

            default:
                return "";
        }

    }
}
